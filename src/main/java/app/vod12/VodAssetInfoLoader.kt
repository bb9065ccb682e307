/*
 * Looks up an asset's stored external extra, builds an ApiRequest from its fetch method, path and
 * params, runs a caller-supplied block with it, and saves the extra once the block returns. The
 * companion builds such an extra from an asset, with a series episode pointing at its series.
 */
package app.vod12

import app.api3.ApiRequest
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.VodAssetDbo

class VodAssetInfoLoader : VodUtils() {

    /**
     * Resolved on first access through getInstance, so the saver is looked up only when it is
     * used.
     */
    private val serviceLazy = lazy { getInstance(VodAssetSaver::class) }
    val service: VodAssetSaver
        get() = serviceLazy.value

    suspend fun <T> loadAssetInfo(assetId: String, block: suspend (ApiRequest) -> T?): T? {
        val externalExtra = extraService.getById(assetId) ?: return null
        val extra = VodExternalExtra.from(externalExtra) ?: return null

        // Returns null without calling the block if the method or path is null or empty; the !! on
        // the next line relies on this check.
        if (extra.assetFetchMethod.isNullOrEmpty() || extra.assetFetchPath.isNullOrEmpty()) return null

        // The default authority of the Obretro API, as its own requests use.
        val request = ApiRequest(extra.assetFetchMethod!!, null, null, extra.assetFetchPath!!, "vod_get_by_id", extra.assetsFetchParams, 6, null)

        return try {
            val resp = block(request)
            // Saved only after the block returns; a thrown exception skips saving.
            saveVodExtra(externalExtra)
            resp
        } catch (e: CloudException) {
            // The CloudException is rethrown after handling, so callers still see it.
            handleUnsupportedMethod(assetId, e)
            throw e
        }
    }

    companion object RequestFactory {
        fun createRequest(asset: VodAssetDbo, assetFetchPath: String? = null, assetFetchMethod: String = "GET"): VodExternalExtra {
            // A null or empty path falls back to "video/info".
            val path = assetFetchPath?.takeIf { it.isNotEmpty() } ?: "video/info"
            val seasonRequest = SeasonRequest.parse(asset.id)
            val parentId = if (seasonRequest.hasSeries()) seasonRequest.seriesId else seasonRequest.id

            if (parentId.isNullOrEmpty()) throw IllegalArgumentException("invalid id")

            // For a series, the stored asset id is rebuilt from the service tag and series id, so
            // its episodes share one id.
            val id = if (seasonRequest.hasSeries()) SeasonRequest(seasonRequest.serviceTag, seasonRequest.seriesId).toString() else asset.id
            val params = mapOf("id" to parentId)

            return VodExternalExtra(assetId = id, assetFetchPath = path, assetFetchMethod = assetFetchMethod, assetsFetchParams = params)
        }
    }
}
