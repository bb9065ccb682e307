/*
 * Prepares and runs detail requests for VOD assets, and turns server strings into local values.
 * fetchVodDetail loads the stored extra for an id and builds an ApiEndpoint under "tv/" from it.
 * The caller's block sends the request. On success the extra is saved again; on a CloudException,
 * handleUnsupportedMethod runs first and the exception is then rethrown. Companion helpers map
 * type strings to AssetType, convert timestamps without a zone to epoch milliseconds, and build
 * the VodExternalExtra that holds a fetch path and method.
 */
package app.vod.data

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.asset2.AssetType
import app.common.TimeZoneMonitor
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import app.vod3.VodExtra
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.VodAssetDbo
import java.text.SimpleDateFormat
import java.util.Locale

class VodRepository : VodUtils() {
    val vodService: VodAssetsSaver by lazy { get(VodAssetsSaver::class) }
    private val apiClient: GarneVexApi by lazy { get(GarneVexApi::class) }

    /**
     * 将相对 URL 拼接为完整的 https URL；url 为空时返回空字符串。
     */
    suspend fun buildUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }

        // No separator is inserted, so url is appended to the host exactly as given.
        val host = apiClient.resolveHost()
        // A host given with its scheme, like the configured middleware address, keeps it (as GarneVexApi.sendRequest does).
        return if (host.contains("://")) "$host$url" else "https://$host$url"
    }

    /**
     * 解析 [VodExtra]，并通过 [block] 发起详情请求。
     *
     * - 成功：重新保存本地记录后返回 `block` 的结果。
     * - 失败（[CloudException]）：先交给 handleUnsupportedMethod 处理，再重新抛出异常。
     *
     * @param id     资源 id
     * @param block  通过传入的 [ApiEndpoint] 实际发请求
     * @return block 的返回结果；缺少所需数据时返回 null
     * @throws CloudException 请求失败时透传
     */
    suspend fun <T : Any> fetchVodDetail(
        id: String,
        block: suspend (ApiEndpoint) -> T?
    ): T? {
        // Each guard returns null without calling block, so a missing extra, path or method looks
        // the same to the caller as a block that returned null.
        val vodExtra = vodExtraApi.getById(id) ?: return null
        val external = VodExternalExtra.fromExtra(vodExtra) ?: return null

        val method = external.assetFetchMethod?.takeIf { it.isNotEmpty() } ?: return null
        val pathSuffix = external.assetFetchPath?.takeIf { it.isNotEmpty() } ?: return null
        val api = ApiEndpoint(
            method = method,
            path = "tv/$pathSuffix",
            tag = "vod_get_by_id",
            params = external.assetsFetchParams,
        )
        try {
            val result = block(api)
            // 请求成功后重新保存本地记录
            saveVodExtra(vodExtra)
            return result
        } catch (e: CloudException) {
            handleUnsupportedMethod(id, e)
            throw e
        }
    }

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

        /**
         * A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
         * the current zone is read every time.
         */
        private fun newDateFormat(): SimpleDateFormat {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            // 服务器返回的日期不带时区，使用当前时区解析。
            format.timeZone = TimeZoneMonitor.getInstance().currentZone
            return format
        }

        /**
         * Matching is exact and case-sensitive; null or any other string gives Unknown.
         */
        fun parseAssetType(value: String?): AssetType = when (value) {
            "Product.Movie" -> AssetType.Movie
            "Product.Series" -> AssetType.Series
            "Product.Season" -> AssetType.Season
            "Episode" -> AssetType.Episode
            else -> AssetType.Unknown
        }

        /** Unix 毫秒，为空或解析失败返回 0 */
        fun parseTimestamp(value: String?): Long {
            if (value.isNullOrEmpty()) return 0L
            return try {
                // parse reads from the start and ignores any text after the seconds, while a
                // malformed value throws and yields 0.
                newDateFormat().parse(value).time
            } catch (_: Exception) {
                0L
            }
        }

        fun buildRequest(
            asset: VodAssetDbo,
            assetFetchPath: String? = null,
            fetchMethod: String = "GET",
        ): VodExternalExtra {
            val assetId = asset.id
            val parsed = SeasonRequest.parse(assetId)
            // For an id that carries a series, the series id is used both for the path and,
            // through SeasonRequest, for the stored id; otherwise asset.id is kept.
            val id = if (parsed.hasSeries) parsed.seriesId else parsed.id
            if (id.isNullOrEmpty()) throw IllegalArgumentException("invalid id")
            val parseId =
                if (parsed.hasSeries) SeasonRequest(parsed.serviceTag, parsed.seriesId).toString() else asset.id
            // A non-empty explicit path wins; otherwise a Movie with id "42" gives "movie/42",
            // Series and Episode use "series/", and other types throw.
            val fetchPath = if (!assetFetchPath.isNullOrEmpty()) {
                assetFetchPath!!
            } else {
                val name = when (asset.assetType) {
                    AssetType.Movie -> "movie/"
                    AssetType.Series,
                    AssetType.Episode -> "series/"

                    else -> throw IllegalArgumentException("invalid asset type")
                }
                "$name$id"
            }

            return VodExternalExtra(
                parseId,
                fetchPath,
                fetchMethod
            )
        }
    }
}
