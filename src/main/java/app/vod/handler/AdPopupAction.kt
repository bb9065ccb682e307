/*
 * Loads an ad popup from a Bundle by reading an id, a counter and a timestamp, looking up the
 * matching entry in the cached overlay store and converting it to an AdPopup, or returning null
 * when nothing matches.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import ads.OverlayStore
import com.selnolix.model.ads.AdPopup

class AdPopupAction : ObjectBundleLoader() {

    private val lazyService = lazy { get(OverlayStore.CachedOverlayStore::class) }

    private fun getService(): OverlayStore.CachedOverlayStore = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): AdPopup? {

        val argumentValue = arguments.getString("id")

        // A null or empty id returns null before the store is resolved.
        if (argumentValue.isNullOrEmpty()) {

            return null
        }

        val counter = arguments.getInt("counter", 0)
        val timestamp = arguments.getLong("timestamp", 0)

        return getService().store(argumentValue, counter, timestamp)?.createPopup()
    }

}
