/*
 * Declares a closed family of VOD favorites APIs whose base operations do nothing: Unit-returning
 * calls are no-ops and lookups return null. Of the three nested open subclasses, only
 * FavoriteRefresher adds members; its refreshTag awaits refreshAsync, which by default is already
 * complete.
 */
package com.selnolix.central.v2.api.vod_favorites

import app.base2.ApiBase
import app.base2.CachePriority
import app.vod3.VodTagItem
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Subclasses may only be declared in this package and module, so the hierarchy is fixed at compile
 * time.
 */
sealed class VodFavoritesApi : ApiBase() {

    open suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) = Unit

    open suspend fun clearFavorites(serviceTag: CmsVodServiceTag?) = Unit

    open suspend fun deleteFavoriteById(id: String) = Unit

    open suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? = null

    open suspend fun getFavoriteById(serviceTag: CmsVodServiceTag, assetId: String): VodTagItem? = null

    open suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority) = Unit

    open suspend fun setFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) = Unit

    /**
     * Adds nothing, so every call falls through to the base no-op defaults; StubVodFavoritesApi
     * below behaves the same.
     */
    open class DefaultVodFavoritesApi : VodFavoritesApi() {

    }

    open class FavoriteRefresher : VodFavoritesApi() {

        open fun reset() {}

        // Returns an already completed result.
        open fun refreshAsync(serviceTag: CmsVodServiceTag? = null): Deferred<Unit> = CompletableDeferred(Unit)

        // Waits for refreshAsync of the tag.
        open suspend fun refreshTag(serviceTag: CmsVodServiceTag) = refreshAsync(serviceTag).await()

        open suspend fun syncFavorites(serviceTag: CmsVodServiceTag, sync: Boolean): List<VodAssetDbo>? = null

        /**
         * Overrides cannot redeclare default arguments, so Force stays the default source in every
         * subclass.
         */
        open suspend fun setFavorite(assetId: String, favorite: Boolean, source: CachePriority = CachePriority.Force) = Unit

        open suspend fun removeFavoriteAsync(assetId: String): VodTagItem? = null
    }

    open class StubVodFavoritesApi : VodFavoritesApi() {

    }

}
