/*
 * Returns the cached overlay converted with toAdsConfig, ignoring the bundle.
 */
package app.vod.handler

import android.os.Bundle
import ads.OverlayStore
import app.base2.ObjectBundleLoader

class SyncStatusFetch : ObjectBundleLoader() {

    private val repository: OverlayStore.CachedOverlayStore by lazy {
        get(
            OverlayStore.CachedOverlayStore::class
        )
    }

    override suspend fun fetchObject(bundle: Bundle): Any? {
        // If getOverlay returns null, the ?. operator skips toAdsConfig and null is returned.
        return repository.getOverlay()?.toAdsConfig()
    }
}
