/*
 * Builds a list of VOD service descriptions by pairing each tag from the services repository with
 * display settings that a keyed config source supplies as a JSON map. The suspend method records
 * its run as a child benchmark element, restores the previous element on every exit, and returns
 * an empty list for any non-cancellation exception. Dependencies are looked up lazily on first
 * use.
 */
package api.vod.info

import app.base2.ApiBase
import benchmark.BenchmarkContext
import com.selnolix.model.vod.service.CmsVodServiceInfo
import app.config.ConfigSource
import format.Json
import java.util.concurrent.CancellationException
import app.json2.JsonMapper
import kotlinx.coroutines.yield
import kotlinx.serialization.serializer
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.vod2.VodServicesRepository
import app.vod11.VodUtils

class VodServiceInfoApi : ApiBase() {
    private val serviceApi by lazy { get(VodServicesRepository::class) }

    private val userProvider by lazy { get(ConfigSource.KeyedSource::class) }

    private val cmsApi by lazy { get(AuthSettingsBase.SettingsStore::class) }

    val jsonSerializer: Json by lazy { cmsApi.primaryStore.forType(Any::class.java).newBuilder().build() }

    // Measures the call and falls back to an empty list when it fails.
    suspend fun get(): List<CmsVodServiceInfo> {
        // The fallback is a non-null lambda, so ordinary exceptions always take the warning path
        // and yield an empty list.
        val fallback: (() -> List<CmsVodServiceInfo>)? = { emptyList() }
        val methodName = "get"
        val context = BenchmarkContext.current()
        val parent = context.currentElement
        val element = parent.child(logger.fullTag, methodName)
        // Making the child element current lets any measured calls nested in this work attach
        // under it until the finally block restores the parent.
        context.currentElement = element
        val start = element.start()
        try {
            // The suspension point lets a pending cancellation surface before the repository is
            // read, and the catch block rethrows it.
            yield()
            val ourServices = serviceApi.getAllTags()
            if (ourServices.isNullOrEmpty()) {
                return emptyList()
            }

            // Absent or undecodable config turns into an empty map, so each service then relies
            // only on its own fields and its tag value.
            val vodServicesInfo = JsonMapper.decodeStringOrFallback(
                userProvider.fetchValue("vod_services_info")?.value,
                serializer<Map<String, VodServiceInfoConfig>>()
            ) { emptyMap() } ?: emptyMap()

            return ourServices.map {
                val tag = it.serviceTag
                // Keys are tried in the order getTagKeys returns them, and the first one present
                // in the map wins.
                val info = VodUtils.getTagKeys(tag).firstNotNullOfOrNull { key -> vodServicesInfo[key] }
                val liveMode = it.isLiveMode
                val autoPlay = it.isAutoPlay
                var title: String? = it.language
                // For example, if language is "" and the config title is null, the title falls
                // through to tag.value.
                if (title.isNullOrEmpty()) {
                    title = info?.title
                }
                if (title.isNullOrEmpty()) {
                    title = tag.value
                }
                var posterUrl: String? = it.posterUrl
                if (posterUrl.isNullOrEmpty()) {
                    posterUrl = info?.description
                }
                val brandingEnabled = info?.isAssetBrandingEnabled ?: false
                CmsVodServiceInfo(
                    serviceTag = tag,
                    isLiveMode = liveMode,
                    isAutoPlay = autoPlay,
                    title = title ?: "",
                    description = posterUrl ?: "",
                    logoUrlInfo = CmsVodServiceInfo.UrlInfo.create(it.seriesId, info?.iconUrl),
                    posterUrlInfo = CmsVodServiceInfo.UrlInfo.create(it.genre, info?.thumbnailUrl),
                    landscapeUrlInfo = CmsVodServiceInfo.UrlInfo.create(it.rating, info?.landscapeThumbnail),
                    splashUrlInfo = CmsVodServiceInfo.UrlInfo.create(it.resumePoint, info?.bigThumbnailUrl),
                    playbackSplashUrlInfo = CmsVodServiceInfo.UrlInfo.create(info?.playbackSplashUrl),
                    isAssetBrandingEnabled = brandingEnabled,
                )
            }
        } catch (e: Exception) {
            // Cancellation is neither logged nor replaced by the fallback, so coroutine
            // cancellation still propagates.
            if (e !is CancellationException) {
                if (fallback != null) {
                    logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, methodName)
                } else {
                    logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, methodName)
                }
            }
            if (fallback == null || e is CancellationException) {
                throw e
            }
            return fallback()
        } finally {
            // This also runs on the early empty-list return.
            element.finish(start)
            context.currentElement = parent
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("VodServiceInfoApi")
    }
}
