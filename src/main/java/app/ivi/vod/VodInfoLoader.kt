/*
 * Builds asset info requests from the fetch settings stored in an asset's extra, and maps between
 * AssetType and the API's object type names. fetchVodInfo reads the extra, turns its method, path
 * and params into an ApiRequest, and passes that request to the caller's block. It saves the extra
 * only after the block returns. buildInfoRequest produces a VodExternalExtra with an asset id,
 * fetch path, method and a single id parameter.
 */
package app.ivi.vod

import android.net.Uri
import api.request.ApiRequest
import app.asset2.AssetType
import app.vod.ivi.IviVodAssetInfo
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.VodAssetDbo

class VodInfoLoader : VodUtils() {

    /**
     * Resolved on the first read of dataSource, not when the loader is created.
     */
    private val dataSourceLazy = lazy { get(BaseDetailsFragment::class) }
    val dataSource get() = dataSourceLazy.value

    suspend fun <T> fetchVodInfo(id: String, block: suspend (ApiRequest) -> T): T? {
        // No stored extra, an extra that does not parse, or an empty method or path makes the
        // result null without calling block.
        val extra = extraService.getById(id) ?: return null
        val externalExtra = VodExternalExtra.fromExtra(extra) ?: return null
        val fetchMethod = externalExtra.assetFetchMethod?.takeIf { it.isNotEmpty() } ?: return null
        val assetFetchPath = externalExtra.assetFetchPath?.takeIf { it.isNotEmpty() } ?: return null
        // The path gets a mobileapi/ prefix, so videoinfo/v7 becomes mobileapi/videoinfo/v7.
        val request = ApiRequest(
            authorityConfigKey = fetchMethod,
            path = "mobileapi/$assetFetchPath",
            tag = "vod_get_by_id",
            params = externalExtra.assetsFetchParams
        )
        // Cloud errors are reported for this id before being rethrown
        return try {
            // Only a CloudException is reported; any other exception from block propagates without
            // being reported.
            val result = block(request)
            // Saving happens only after block returns, so a fetch that throws saves nothing.
            saveVodExtra(extra)
            result
        } catch (e: CloudException) {
            handleFetchError(id, e)
            throw e
        }
    }

    companion object {

        /**
         * A null or empty url gives an empty string. Otherwise ivi_poster=1 is appended after ? or
         * & depending on whether a query already exists.
         */
        fun addPosterParam(url: String?): String =
            if (!url.isNullOrEmpty()) Uri.parse(url).buildUpon().appendQueryParameter("ivi_poster", "1").toString() else ""

        /** The asset_type path parameter of the favourite requests. */
        fun assetTypeParam(type: AssetType) = toApiName(type)

        /**
         * Movies and episodes share the name video. Every type other than Series maps to an empty
         * string.
         */
        fun toApiName(type: AssetType) = when (type) {
            AssetType.Movie,
            AssetType.Episode -> "video"

            AssetType.Series -> "compilation"
            else -> ""
        }

        /**
         * Reverses toApiName for the two known names; any other objectType gives
         * AssetType.Unknown.
         */
        fun toAssetType(info: IviVodAssetInfo) = when (info.objectType) {
            "video" -> {
                val episodeNumber = info.episodeNumber
                when {
                    // A video is an Episode only when it carries an episode number (-1 when it has none).
                    episodeNumber >= 0 -> AssetType.Episode
                    else -> AssetType.Movie
                }
            }

            "compilation" -> AssetType.Series
            else -> AssetType.Unknown
        }

        /**
         * Without an assetPath, the path is chosen by type: Movie uses videoinfo/v7, Series and
         * Episode use compilationinfo/v7, and any other type throws.
         */
        fun buildInfoRequest(asset: VodAssetDbo, assetPath: String? = null, fetchMethod: String = "GET"): VodExternalExtra {
            val fetchPath = when {
                assetPath.isNullOrEmpty() -> when (asset.assetType) {
                    AssetType.Movie -> "videoinfo/v7"
                    AssetType.Series,
                    AssetType.Episode -> "compilationinfo/v7"
                    else -> throw IllegalArgumentException("invalid asset type")
                }
                else -> assetPath
            }
            // A season sends its own id as the id parameter; otherwise the series id is sent.
            val request = SeasonRequest.fromId(asset.id)
            val id = if (request.isSeason) request.id else request.seriesId
            return when {
                // A null or empty id throws, so no extra is built without an id parameter.
                id.isNullOrEmpty() -> throw IllegalArgumentException("invalid id")
                else -> {
                    // For a season, the asset id is rebuilt from the prefix and id; otherwise the
                    // stored asset id is kept unchanged.
                    val assetId = if (request.isSeason) SeasonRequest(request.prefix, request.id).toString() else asset.id
                    VodExternalExtra(assetId, fetchPath, fetchMethod, mapOf("id" to id))
                }
            }
        }

        // Bounds of the block of ten that contains the given page
        fun pageRange(page: Int) = (page / 10)
            .let { it * 10 to (it + 1) * 10 - 1 }
    }
}
