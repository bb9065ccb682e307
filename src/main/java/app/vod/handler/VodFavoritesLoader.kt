/*
 * Maps the favorites from the fallback favorites API to Parcelables. A null from loadFavorites is
 * returned as null, so it stays distinct from an empty favorites list.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import com.selnolix.central.v2.api.vod_favorites.mixed.VodFavoritesMixedApi.FallbackApi

class VodFavoritesLoader : ListBundleLoader() {

    private val service by lazy {
        serviceOf(FallbackApi::class)
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        val items = service.loadFavorites()
            ?: return null
        return items.map { it.toParcelable() }
    }
}
