/*
 * Resolves an ads popup policy by id from the cached overlay store and converts it with toPolicy;
 * a missing or empty id, or no stored entry, gives null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import ads.OverlayStore
import com.selnolix.model.ads.AdsPopupPolicy

class AdsPolicyAction : ObjectBundleLoader() {

    /**
     * The store is resolved on first use only, so a call that returns early never creates it.
     */
    private val lazyService = lazy { get(OverlayStore.CachedOverlayStore::class) }

    private fun getService(): OverlayStore.CachedOverlayStore = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): AdsPopupPolicy? {

        val argumentValue = arguments.getString("id")

        if (argumentValue.isNullOrEmpty()) {

            return null
        }

        return getService().findById(argumentValue)?.toPolicy()
    }
}
