/*
 * Another supplier of ImaAdsConfigDbo whose invoke always returns null, never a config.
 */
package ads

import ads2.ImaAdsConfigDbo

object NullTokenSupplier : ()->ImaAdsConfigDbo? {
    override fun invoke(): ImaAdsConfigDbo? { return null }
}
