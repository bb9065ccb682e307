/*
 * Takes the asset id from the bundle and passes it to removeFavoriteAsync. It reports true only
 * when that call returns a non-null result.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.BundleFlagTask
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi

class VodFavoriteChecker : BundleFlagTask() {
    //region Dependencies
    private val vodFavoritesApi: VodFavoritesApi.FavoriteRefresher by lazyInject()
    //endregion Dependencies


    //region Overridden Methods
    override suspend fun fetchFlag(bundle: Bundle): Boolean {
        val assetId = bundle.getString("asset_id", "")
        return vodFavoritesApi.removeFavoriteAsync(assetId) != null
    }
    //endregion Overridden Methods
}
