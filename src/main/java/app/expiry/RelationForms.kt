package app.expiry

import api.request.ApiRequest
import api.request.IviApi
import api.response.ApiResponse
import app.asset2.AssetType
import app.epg12.EpgAssetEntity
import app.epg6.EpgRepository
import app.ivi.vod.VodAssetRepository
import app.vod.ivi.IviVodAssetInfo
import app.vod4.PelleLixService2
import com.selnolix.model.AssetId
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.serialization.builtins.ListSerializer

/** The asset type under the name the relation caches read it. */
internal val AssetId.type: AssetType get() = assetType

/** The ivi partner's recommendations for an asset, built into assets. */
internal suspend fun PelleLixService2.getRelatedItems(id: String): List<VodAssetDbo> {
    val items = get(IviApi::class).sendRequest(
        ApiRequest.Presets.RecommendationRequest.INSTANCE,
        mapOf("id" to id),
        IviVodAssetInfo.FIELDS,
        responseType = ApiResponse.serializer(
            ListSerializer(IviVodAssetInfo.serializer())
        ),
    )
    return get(VodAssetRepository::class).loadAssets(items).map { it.asset }
}

/**
 * Drops the repository's stored episodes, the given ones among them, so that they are loaded
 * afresh when next asked for.
 */
internal suspend fun EpgRepository.EnrichingEpgRepository.removeEpisodes(episodes: List<EpgAssetEntity>) {
    if (episodes.isNotEmpty()) clear(clearLive = false, clearEpisodes = true, clearEpg = false)
}
