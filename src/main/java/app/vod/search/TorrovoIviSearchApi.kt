/*
 * Acts as a VOD search fallback: it sends the query to the IviApi search preset and turns the
 * parsed response into asset records. The whole call runs inside a benchmark measurement under the
 * logger's tag. A blank query returns an empty list without any request. Any failure other than
 * cancellation is logged and also yields an empty list, while cancellation propagates to the
 * caller.
 */
package app.vod.search

import api.request.IviApi
import api.request.ApiRequest
import api.response.IviResponse
import app.ivi.vod.VodAssetRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.ivi.IviVodAssetInfo
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer
import java.util.concurrent.CancellationException

class TorrovoIviSearchApi : VodSearchService.VodSearchFallback() {

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("VodSearchApi_Torrovo_Ivi")
    }

    /**
     * Both dependencies are resolved on first use, so constructing the class does not touch the
     * resolver.
     */
    private val service by lazy { resolve(IviApi::class) }
    private val mapper by lazy { resolve(VodAssetRepository::class) }

    override suspend fun searchVods(query: String, options: VodOptions, tag: CmsVodServiceTag): List<VodAssetDbo> {
        return BenchmarkElement.fromContext().measured(logger.fullTag, "search") {
            try {
                // Lets a cancelled coroutine stop before any request is built; the resulting
                // CancellationException is rethrown below.
                yield()
                if (query.isBlank()) {
                    emptyList()
                } else {
                    // The end offset is reduced by one, so startOffset 0 and endOffset 20 are sent
                    // as from=0 and to=19.
                    val params = mapOf(
                        "query" to query,
                        "from" to options.startOffset.toString(),
                        "to" to (options.endOffset - 1).toString()
                    )
                    service.request(
                        ApiRequest.RequestPresets.Search,
                        params,
                        IviVodAssetInfo.requestedFields(),
                        response = IviResponse.serializer(ListSerializer(IviVodAssetInfo.serializer()))
                    ).let {
                        // The repository processes the parsed list, and only each entry's asset is
                        // kept in the result.
                        mapper.loadAssetList(it)
                    }.assetsData.map { it.asset }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown; other failures yield the empty fallback result
                if (e !is CancellationException) {
                    logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "search")
                } else throw e
                emptyList()
            }
        }
    }

}
