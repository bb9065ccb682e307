/*
 * Sets the favorite state of one VOD asset from values in the bundle.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi

class FavoriteToggleAction : UnitBundleLoader() {

    private val repository: VodFavoritesApi.FavoriteRefresher by lazy {
        get(
            VodFavoritesApi.FavoriteRefresher::class
        )
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        // A missing asset_id becomes an empty string and a missing "is" flag becomes false, and
        // setFavorite receives these values unchanged.
        repository.setFavorite(
            bundle.getString("asset_id", ""),
            bundle.getBoolean("is", false)
        )
    }
}
