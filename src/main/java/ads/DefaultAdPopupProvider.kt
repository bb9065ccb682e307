/*
 * Default popup provider for fallbackTo, always giving no popup config.
 */
package ads

import ads2.AdPopupConfig

internal object DefaultAdPopupProvider : () -> AdPopupConfig? {
  override operator fun invoke(): AdPopupConfig? = null
}
