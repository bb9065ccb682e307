package app.vod11

import app.asset2.ErrorCode
import app.base2.ApiBase
import app.vod3.VodExtra
import app.vod6.VodExtraApi
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

/**
 * Base of the VOD loaders that fetch an asset through its stored [VodExternalExtra], and the
 * helpers for VOD expiry times, image urls and service keys.
 */
open class VodUtils : ApiBase() {

    /** The combined extras store: memory first, then the database. */
    protected val extraService: VodExtraApi by lazy { get(VodExtraApi.FallbackApi::class.java) }

    val vodExtraApi: VodExtraApi
        get() = extraService

    /** Writes the extra back with a fresh timestamp once it has served a request. */
    suspend fun saveVodExtra(extra: VodExtra) {
        extra.timestamp = currentTimeMillis()
        extraService.put(listOf(extra))
    }

    /** A fetch method that the server no longer supports is dropped with its extra. */
    suspend fun handleUnsupportedMethod(id: String, e: CloudException) {
        if (e.code == ErrorCode.UnsupportedMethod.code) {
            extraService.deleteById(id)
        }
    }

    suspend fun handleFetchError(id: String, e: CloudException) = handleUnsupportedMethod(id, e)

    companion object INSTANCE {
        private val PAGE_TTL_MILLIS = TimeUnit.DAYS.toMillis(1)
        private val SERVICE_TTL_MILLIS = TimeUnit.HOURS.toMillis(1)

        fun currentTimeMillis(): Long = System.currentTimeMillis()
        fun currentTime(): Long = currentTimeMillis()

        fun getPageTtlMillis(): Long = PAGE_TTL_MILLIS
        fun getServiceTtlMillis(): Long = SERVICE_TTL_MILLIS

        /** Expiry of a catalogue page, its assets and their extras. */
        fun pageExpiry(): Long = currentTimeMillis() + PAGE_TTL_MILLIS
        fun extraExpiry(): Long = pageExpiry()
        fun nextExpirationTime(): Long = pageExpiry()
        fun expirationTime(): Long = pageExpiry()

        /** Expiry of service-level data: search results, episode lists. */
        fun serviceExpiry(): Long = currentTimeMillis() + SERVICE_TTL_MILLIS

        /** Image urls keep the service's own address; a scheme-relative one gets https. */
        fun resolveUrl(url: String?, tag: CmsVodServiceTag): String = when {
            url.isNullOrEmpty() -> ""
            url.startsWith("//") -> "https:$url"
            else -> url
        }

        fun toPosterUrl(url: String?, tag: CmsVodServiceTag): String = resolveUrl(url, tag)
        fun toBackdropUrl(url: String?, tag: CmsVodServiceTag): String = resolveUrl(url, tag)
        fun toSmallImageUrl(url: String?, tag: CmsVodServiceTag): String = resolveUrl(url, tag)

        /** The value a request carries for the service; empty for the null tag. */
        fun serviceParam(tag: CmsVodServiceTag): String = if (tag.hasValue) tag.value else ""
        fun serviceTagValue(tag: CmsVodServiceTag): String = serviceParam(tag)
        fun serviceName(tag: CmsVodServiceTag): String = serviceParam(tag)

        /** Config key of a service, "vod_<tag>", like the epg_* keys; null for the null tag. */
        fun serviceKey(tag: CmsVodServiceTag): String? = if (tag.hasValue) "vod_${tag.value}" else null
        fun toSeasonUrl(tag: CmsVodServiceTag): String = serviceKey(tag) ?: "vod"

        /** Keys under which the server's per-service config may stand, most specific first. */
        fun getTagKeys(tag: CmsVodServiceTag): List<String> = listOfNotNull(serviceKey(tag), serviceParam(tag).takeIf { it.isNotEmpty() })
        fun keysFor(tag: CmsVodServiceTag): List<String> = getTagKeys(tag)

        fun findTag(companion: CmsVodServiceTag.Companion, source: String?): CmsVodServiceTag = companion.fromValue(source ?: "")
        fun CmsVodServiceTag.Companion.parse(tag: String?): CmsVodServiceTag = fromValue(tag ?: "")
        fun CmsVodServiceTag.Companion.tagOf(tag: String?): CmsVodServiceTag = fromValue(tag ?: "")
        fun CmsVodServiceTag.Companion.tagForHost(source: String?): CmsVodServiceTag = fromValue(source ?: "")
    }
}
