/*
 * Supplier object whose invoke always returns null instead of an AdPopupConfig.
 */
package ads

import ads2.AdPopupConfig

object NullValueSupplier: ()->AdPopupConfig? {
    override fun invoke(): AdPopupConfig? { return null }
}
