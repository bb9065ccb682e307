/*
 * Returns the favorites of the VOD service named by the bundle's service_tag, passing its sync
 * flag (false when absent). A missing or empty tag gives an empty list.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import com.selnolix.model.vod.service.CmsVodServiceTag

class FavoritesHandler : ListBundleLoader() {
    private val service by lazy {
        resolve<VodFavoritesApi.FavoriteRefresher>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        val tagValue = bundle.getString("service_tag")
        if (tagValue.isNullOrEmpty()) return emptyList()

        val tag = CmsVodServiceTag.fromValue(tagValue)
        val sync = bundle.getBoolean("sync", false)

        // A null result from syncFavorites passes through as null, not as an empty list.
        return service.syncFavorites(tag, sync)?.map { it.toParcelable() }
    }
}
