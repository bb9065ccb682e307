/*
 * Runs one paged text search against the Obretro search endpoint and turns the returned video list
 * into asset records, using service tags fetched for a fixed tag. The search runs inside a
 * benchmark child element, and the parent element is restored afterwards. The client, mapper and
 * tag fetcher are resolved lazily on first use. Cancellation propagates; any other exception
 * becomes an empty list. The nested response classes read a missing or null "data" or "video_list"
 * as empty.
 */
package app.vod.search

import app.api3.Endpoints
import app.api3.ObretroApi
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.logging.LoggerFactory
import obretro.ObretroBaseResponse
import app.obretro.data.ObretroVodAssetBaseInfo
import app.vod11.ServiceTagFetcher
import app.vod12.VodAssetLoader

/**
 * Searches the Obretro catalogue and maps the hits to VodAsset objects.
 */
internal class TorrovoObretroVodSearchApi : VodSearchService.VodSearchFallback() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first searches share one resolved
     * instance.
     */
    private val httpClient: ObretroApi by lazy {
        resolve(ObretroApi::class)
    }
    private val resultMapper by lazy {
        resolve(VodAssetLoader::class)
    }
    private val tagResolver by lazy {
        resolve(ServiceTagFetcher::class)
    }

    override suspend fun searchVods(query: String, options: VodOptions, tag: CmsVodServiceTag): List<VodAssetDbo> {
        // Any failure is logged and answered with an empty result
        val fallback: (() -> List<VodAssetDbo>)? = { emptyList() }
        val benchmark = BenchmarkElement.current()
        // Saved so the finally block can put it back as the current element once this search ends.
        val parent = benchmark.currentElement
        val element = parent.child(LOG.fullTag, "search")
        benchmark.currentElement = element
        val startTime = element.start()
        return try {
            try {
                // Lets a cancelled caller stop here before any network work; the resulting
                // CancellationException is rethrown below.
                yield()
                // Paging comes straight from options, e.g. startOffset 40 and pageSize 20 send
                // offset "40" and limit "20".
                val requestParams = mapOf(
                    "text" to query,
                    "offset" to options.startOffset.toString(),
                    "limit" to options.pageSize.toString()
                )
                val response = httpClient.send(
                    Endpoints.Obretro.Search,
                    requestParams,
                    "",
                    true,
                    VodSearchResponse.serializer()
                )
                // The tag parameter is not used here; tags are always fetched for nativemgg.
                val serviceTag = CmsVodServiceTag.nativemgg
                val tagMap = tagResolver.fetchServiceTags(serviceTag)
                // Empty, not null, when the response lacks data or video_list, so the mapper
                // always gets a list.
                val vodInfos = response.data.items
                resultMapper.loadAssetList(vodInfos, tagMap).assets
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    // fallback is always non-null here, so ordinary exceptions take the warning
                    // path and return the empty list.
                    if (fallback != null) {
                        LOG.warnCauseFormat(e, "Handled exception in %s.%s()", LOG.fullTag, "search")
                    } else {
                        LOG.errorCauseFormat(e, "Unhandled exception in %s.%s()", LOG.fullTag, "search")
                    }
                }
                // Cancellation is rethrown so coroutine cancellation is not swallowed.
                if (fallback == null || e is CancellationException) {
                    throw e
                }
                fallback()
            }
        } finally {
            // Runs on success, fallback and rethrow alike, so the current element never stays
            // pointed at this search.
            element.finish(startTime)
            benchmark.currentElement = parent
        }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_search.VodSearchApi_Torrovo_Obretro.VodSearchResponse")
    private class VodSearchResponse : ObretroBaseResponse() {
        /**
         * The default covers an absent key, and the getter covers an explicit null.
         */
        @SerialName("data")
        private val _data: VodSearchList? = VodSearchList.EMPTY

        val data: VodSearchList
            get() = _data ?: VodSearchList.EMPTY
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_search.VodSearchApi_Torrovo_Obretro.VodSearchList")
    private class VodSearchList {
        /**
         * Handled the same way as data: an absent or null list reads as empty.
         */
        @SerialName("video_list")
        private val _items: List<ObretroVodAssetBaseInfo>? = emptyList()

        val items: List<ObretroVodAssetBaseInfo>
            get() = _items ?: emptyList()

        companion object {
            val EMPTY = VodSearchList()
        }
    }

    companion object {
        /**
         * One tagged logger shared by every instance; its fullTag also names the benchmark
         * element.
         */
        private val LOG = LoggerFactory.newLogger("VodSearchApi_Torrovo_Obretro")
    }
}
