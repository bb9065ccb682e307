/*
 * Default policy provider for fallbackTo, always giving no playback state.
 */
package ads

import ads2.AdsPlaybackState

internal object DefaultAdsPolicyProvider : () -> AdsPlaybackState? {
  override operator fun invoke(): AdsPlaybackState? = null
}
