/*
 * Runs a genre search against the VOD API: query, paging and a tag-derived service value go out as
 * one VOD search command, and the decoded items are mapped into asset records. Failures yield an
 * empty list, but cancellation propagates.
 */
package app.vod.search

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.assets.TorrovoVodSearchParser
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException
import app.vod8.VodAssetSearchInfo
import app.vod11.VodUtils
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

open class KtvVodSearchApi : VodSearchService.VodSearchFallback() {

    /**
     * Open so subclasses log under their own tag; it is only read inside methods, so the override
     * applies.
     */
    protected open val logger: TaggedLogger = LoggerFactory.newLogger("VodSearchApi_Ktv_CmsS")

    /**
     * Resolved on first use, then reused by every search on this instance.
     */
    protected val requestClient: TorrovoApi by lazy { get<TorrovoApi>() }
    protected val resultMapper: TorrovoVodSearchParser by lazy { get<TorrovoVodSearchParser>() }

    override suspend fun searchVodList(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag
    ): List<VodAssetDbo> = executeElementForList("searchByGenre") {

        // Request arguments are built before the API client is resolved
        val args = mapOf(
            "genre" to query,
            "offset" to options.startOffset.toString(),
            "limit" to options.pageSize.toString(),
            "service" to VodUtils.serviceParam(tag)
        )

        val response: VodSearchResponse = requestClient.send(
            command = ApiCommand.VOD_SEARCH,
            params = args,
            serializer = VodSearchResponse.serializer()
        )

        resultMapper.fetchSearchItems(response.items, tag)
    }

    /** Runs a search; a failure is logged and answered with an empty list. */
    protected suspend inline fun <T> executeElementForList(method: String, block: () -> List<T>): List<T> {
        return try {
            // Gives up the thread and throws if the coroutine is already cancelled, before any
            // request is made.
            yield()
            block()
        } catch (e: Exception) {
            // Cancellation is rethrown so callers stop instead of receiving an empty list; other
            // errors log the tag and the method name, e.g. "searchByGenre".
            if (e !is CancellationException) logger.warnCause(e, "Handled exception in %s.%s()", logger.fullTag, method) else throw e
            emptyList()
        }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_search.VodSearchApi_Torrovo_CmsService.VodSearchResponse")
    private class VodSearchResponse(
        @SerialName("items")
        private val itemsOrNull: List<VodAssetSearchInfo>? = emptyList()
    ) {
        /**
         * An explicit null for items decodes as null and a missing key takes the default; both
         * read as an empty list here.
         */
        val items: List<VodAssetSearchInfo>
            get() = itemsOrNull.orEmpty()
    }
}
