/*
 * Supplier object whose invoke always returns null instead of an AdsPlaybackState.
 */
package ads

import ads2.AdsPlaybackState

object NullSessionSupplier: ()->AdsPlaybackState? {
    override fun invoke(): AdsPlaybackState? { return null }
}
