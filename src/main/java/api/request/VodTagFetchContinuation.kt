/*
 * Loads favorites for the default service tag through the API's favorites service.
 */
package api.request

import com.selnolix.model.vod.service.CmsVodServiceTag

private suspend fun fetchVodTag(api: IviApi) {
    IviApi.favoritesServiceOf(api).loadFavorites(CmsVodServiceTag.defaultTag())
}
