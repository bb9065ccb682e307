/*
 * Keeps a user's VOD favorites in sync with a remote service reached through ObretroApi.
 * fetchFavorites takes one page of the list, resolves the entries into assets through
 * VodAssetLoader using the service tags for the default tag, and passes non-empty results to
 * touchAll. It then turns each asset into a VodTagItem. addFavorites and removeFavorite send one
 * request per video id, and all three wrap their work in runTraced on the shared companion logger.
 */
package com.selnolix.central.v2.api.vod_favorites

import app.api3.ApiRequest
import app.api3.ObretroApi
import app.tracing.runAsyncSafely
import app.base2.CachePriority
import app.logging.LoggerFactory
import app.tracing.runTraced
import app.vod11.VodRequest
import app.vod11.ServiceTagFetcher
import app.vod12.VodAssetLoader
import app.vod3.VodTagItem
import app.vod4.VodAssetsApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obretro.ObretroBaseResponse
import app.obretro.data.ObretroVodAssetBaseInfo

class VodFavoritesApiTorrovoObretro : VodFavoritesApi.DefaultVodFavoritesApi() {

    @Serializable
    private class VodFavoriteListResponse(
        @SerialName("data") private val _data: VodFavoriteList? = VodFavoriteList.EMPTY
    ) : ObretroBaseResponse() {
        /**
         * The default only applies when the key is missing, so this getter also covers an explicit
         * JSON null for "data".
         */
        val data: VodFavoriteList get() = _data ?: VodFavoriteList.EMPTY
    }

    @Serializable
    private class VodFavoriteList(
        @SerialName("video_list") private val _items: List<ObretroVodAssetBaseInfo>? = emptyList()
    ) {
        /**
         * Also maps a JSON null "video_list" to an empty list, so callers never see null.
         */
        val videoList: List<ObretroVodAssetBaseInfo> get() = _items ?: emptyList()

        companion object {
            // One shared empty instance serves as both the constructor default and the null
            // fallback.
            val EMPTY = VodFavoriteList()
        }
    }

    private val cmsService by module<ObretroApi>()
    private val settings by module<VodAssetsApi.ByIdsApi>()
    private val favoritesRepository by module<VodAssetLoader>()
    private val userProfile by module<ServiceTagFetcher>()

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? {
        // Failures are logged and yield null
        return log.runTraced("fetch", { null }) {
            // Only one page is requested (limit 100, offset 0), so favorites beyond the first 100
            // are not returned.
            val response = cmsService.send(
                ApiRequest.Endpoints.Favorites.instance, mapOf("limit" to "100", "offset" to "0"),
                "", true, VodFavoriteListResponse.serializer()
            )
            val options = userProfile.fetchServiceTags(CmsVodServiceTag.defaultTag)
            val assets = favoritesRepository.loadAssetList(response.data.videoList, options).assets
            if (assets.isNotEmpty()) {
                settings.touchAll(assets)
            }
            assets.map {
                VodTagItem().apply {
                    id = it.id
                    // Every item gets Cms priority and the default tag, whatever serviceTag was
                    // passed in.
                    status = CachePriority.Cms
                    tag = CmsVodServiceTag.defaultTag
                }
            }
        }
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        log.runTraced("add", {}) {
            // Start all requests first, then wait for each of them
            list.map { item ->
                log.runAsyncSafely({}) {
                    // The request sends the id parsed from the item id by VodRequest, not the raw
                    // item id.
                    cmsService.send(
                        ApiRequest.Endpoints.FavoriteAdd.instance,
                        mapOf("video_id" to VodRequest.parse(item.id).id),
                        "", true, ObretroBaseResponse.serializer()
                    )
                }
            }.forEach { it.await() }
        }
    }

    override suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority) {
        log.runTraced("remove", {}) {
            // The asset id goes through the same VodRequest parsing as in addFavorites.
            cmsService.send(
                ApiRequest.Endpoints.FavoriteDelete.instance,
                mapOf("video_id" to VodRequest.parse(assetId).id),
                "", true, ObretroBaseResponse.serializer()
            )
        }
    }

    companion object {
        private val log = LoggerFactory.forTag("VodFavoritesApi_Torrovo_Obretro")
    }
}
