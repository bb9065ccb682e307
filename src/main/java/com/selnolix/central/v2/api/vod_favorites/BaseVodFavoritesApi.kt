package com.selnolix.central.v2.api.vod_favorites

import app.base2.ApiBase
import app.base2.CachePriority
import com.selnolix.model.vod.service.CmsVodServiceTag
import ed.w_2

/**
 * Sealed, so only the nested classes can extend it. Every member is a no-op by default: writes
 * return Unit and lookups return null, so a subclass that overrides nothing reports no favorites.
 */
sealed class BaseVodFavoritesApi : ApiBase() {

    open suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<Any>) = Unit

    open suspend fun clearFavorites(serviceTag: CmsVodServiceTag) = Unit

    open suspend fun deleteFavoriteById(id: String) = Unit

    open suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): Any? = null

    open suspend fun getFavoriteById(serviceTag: CmsVodServiceTag, assetId: String): Any? = null

    open suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority) = Unit

    open suspend fun setFavorites(serviceTag: CmsVodServiceTag, list: List<Any>) = Unit

    open class DefaultVodFavoritesApi : BaseVodFavoritesApi() {

    }

    open class FavoriteRefresher : BaseVodFavoritesApi() {

        open fun reset() {}

        // Returns an already completed result.
        open fun refreshAsync(serviceTag: CmsVodServiceTag? = null) = w_2.a(Unit)

        open suspend fun syncFavorites(serviceTag: CmsVodServiceTag, sync: Boolean): Any? = null

        /**
         * With no source given, the change uses CachePriority.Force.
         */
        open suspend fun favorite(assetId: String, favorite: Boolean, source: CachePriority = CachePriority.Force) = Unit

        open suspend fun removeFavoriteAsync(assetId: String): Any? = null
    }

    open class StubVodFavoritesApi : BaseVodFavoritesApi() {

    }

}
