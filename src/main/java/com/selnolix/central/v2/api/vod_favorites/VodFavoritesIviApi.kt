package com.selnolix.central.v2.api.vod_favorites

import api.request.ApiRequest
import api.request.IviApi
import app.vod4.VodAssetsApi
import app.base2.CachePriority
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.vod.ivi.IviVodAssetInfo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.logging.LoggerFactory
import app.vod11.SeasonRequest
import api.response.ApiResponse
import app.vod3.VodTagItem
import app.tracing.runAsync
import app.tracing.traced
import app.ivi.vod.VodAssetRepository
import app.ivi.vod.VodInfoLoader

/**
 * [VodFavoritesIviApi] keeps the Video-on-Demand (VOD) favorites of the Ivi service.
 */
class VodFavoritesIviApi : VodFavoritesApi.DefaultVodFavoritesApi() {

    private val apiClient by lazy<IviApi> { get() }

    private val favoritesStore by lazy<VodAssetsApi.ByIdsApi> { get() }

    private val assetStore by lazy<VodAssetRepository> { get() }

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? {
        // Failures are logged and answered by the fallback result.
        return traced(LOG, "fetch", { null }) {
            // Without auth arguments an empty list is returned rather than the null fallback, so
            // no request is sent.
            val authInfo = apiClient.authArguments() ?: return emptyList()

            // Only the window from index 0 to 99 is requested, so favorites past it are not
            // returned.
            val args = mapOf(
                "session" to authInfo.sessionId,
                "from" to "0",
                "to" to "99"
            )
            val presets = ApiRequest.RequestPresets.Favourites
            val response = apiClient.sendRequest(presets = presets, requestArguments = args, fieldPaths = IviVodAssetInfo.fieldPaths(), responseType = ApiResponse.serializer(ListSerializer(IviVodAssetInfo.serializer())))
            val vodInfoLoader = assetStore
            val assetsDataResponse = vodInfoLoader.loadAssetsData(response)
            val assets = assetsDataResponse.assetsData.map { assetData -> assetData.asset }
            // touchAll runs only when at least one asset was loaded.
            if (assets.isNotEmpty()) {
                favoritesStore.touchAll(assets)
            }
            // Every item is tagged as CMS with Cms priority, whatever serviceTag was passed.
            assets.map { asset ->
                VodTagItem().also {
                    it.id = asset.id
                    it.tag = CmsVodServiceTag.cms()
                    it.status = CachePriority.Cms
                }
            }
        }
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        traced(LOG, "add", {}) {
            val authInfo = apiClient.authArguments() ?: return
            // One request per favorite is started at once, and all are awaited before returning.
            list.map { favorite -> runAsync(LOG, {}) {
                // The asset type is needed for the request, so a favorite with no stored asset is
                // skipped without a request.
                val asset = favoritesStore.getById(favorite.id, forceRefresh = false) ?: return@runAsync
                val args = mapOf(
                    "asset_type" to VodInfoLoader.assetTypeParam(asset.assetType),
                    "session" to authInfo.sessionId
                )
                val id = SeasonRequest.of(favorite.id)
                val payload = "id=${id.toQuery()}"
                val presets = ApiRequest.RequestPresets.AddFavourite
                apiClient.sendRequest(presets = presets,
                    requestArguments = args,
                    requestBody = payload,
                    contentType = "application/x-www-form-urlencoded",
                    responseType = ApiResponse.serializer(String.serializer()))
            } }.forEach { it.await() }
        }
    }

    override suspend fun removeFavorite(
        serviceTag: CmsVodServiceTag,
        assetId: String,
        source: CachePriority
    ) {
        traced(LOG, "remove", {}) {
            val asset = favoritesStore.getById(assetId, forceRefresh = false)
            // An asset missing from the store means no asset type, so nothing is removed.
            val storedAsset = asset ?: return
            val authInfo = apiClient.authArguments() ?: return
            val args = mapOf(
                "asset_type" to VodInfoLoader.assetTypeParam(storedAsset.assetType),
                "session" to authInfo.sessionId
            )
            // The body is form-encoded to match the content type sent with it.
            val key = "id=${SeasonRequest.of(assetId).toQuery()}"
            val presets = ApiRequest.RequestPresets.DeleteFavourite
            apiClient.sendRequest(presets = presets,
                requestArguments = args,
                requestBody = key,
                contentType = "application/x-www-form-urlencoded",
                responseType = ApiResponse.serializer(String.serializer()))
        }
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("VodFavoritesApi_Acme_Ivi")
    }

}
