/*
 * Loads the seasons of one series and finds a single season among them, both as suspend calls.
 * loadSeasons hands fetchVodInfo a lambda that sends the request through IviApi with the
 * asset-info fields and serializer, then turns any response into SeasonBuilder items with
 * buildRequests. findSeason derives a request key from the id, reuses loadSeasons, saves the list
 * through putSeasons and picks the matching season. Both methods time themselves as benchmark
 * nodes, log and swallow errors other than cancellation, and always restore the previous node.
 */
package app.vod.seasons

import api.request.ApiRequest
import api.request.IviApi
import api.response.ApiResponse
import app.ivi.vod.VodInfoLoader
import app.ivi.vod.VodRequestFactory
import app.logging.LoggerFactory
import app.vod.ivi.IviVodAssetInfo
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import benchmark.BenchmarkElement
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class IviVodSeasonsApi : VodSeriesApi.DefaultSeriesApi() {

    companion object {

        private val logger = LoggerFactory.forTag("VodSeasonsApi_Torrovo_Ivi")
    }

    /**
     * Each dependency is resolved through instance() on first access and reused afterwards.
     */
    private val requestApi: IviApi by lazy { instance(IviApi::class) }

    private val configProvider: VodSeriesApi.TrackerSeriesApi by lazy { instance(VodSeriesApi.TrackerSeriesApi::class) }

    private val cacheStore: VodInfoLoader by lazy { instance(VodInfoLoader::class) }

    private val fileStore: VodRequestFactory by lazy { instance(VodRequestFactory::class) }

    override suspend fun loadSeasons(
        seriesId: String,
        tag: CmsVodServiceTag,
    ): List<SeasonBuilder> {
        // Track the call as a child benchmark node for its duration
        val benchmark = BenchmarkElement.fromContext()
        // The parent is kept so finally can restore it; when findSeason calls loadSeasons, the
        // inner node nests under findSeason's node.
        val parent = benchmark.currentNode
        val node = parent.child(logger.fullTag, "get")
        benchmark.currentNode = node
        val start = node.start()
        try {
            // yield throws if the coroutine is already cancelled, before any request is made.
            yield()
            val response = cacheStore.fetchVodInfo(seriesId) { request: ApiRequest ->
                requestApi.send(
                    request,
                    fields = IviVodAssetInfo.requestFields(),
                    serializer = ApiResponse.serializer(IviVodAssetInfo.serializer()),
                )
            }
            // A null response yields an empty list.
            return response?.let { fileStore.buildRequests(it) }.orEmpty()
        } catch (e: Exception) {
            // Cancellation is rethrown so callers still see it; any other exception is logged and
            // becomes an empty result.
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "get")
            } else throw e
            return emptyList()
        } finally {
            // Runs on success, failure and cancellation, so the benchmark node is never left
            // pointing here.
            node.finish(start)
            benchmark.currentNode = parent
        }
    }

    override suspend fun findSeason(
        id: String,
        tag: CmsVodServiceTag,
    ): SeasonBuilder? {
        // Track the call as a child benchmark node for its duration
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentNode
        val node = parent.child(logger.fullTag, "get")
        benchmark.currentNode = node
        val start = node.start()
        try {
            yield()
            val seriesId = SeriesRequest.of(id).seriesId
            val requestKey =
                SeasonRequest(CmsVodServiceTag.ivi, seriesId).toString()
            // The built request key, not the bare series id, is passed as loadSeasons' seriesId.
            val items = loadSeasons(requestKey, tag)
            // Stored even when empty, which includes the case where loadSeasons failed.
            configProvider.putSeasons(requestKey, items)
            // Returns null when no season has this exact id.
            return items.firstOrNull { it.id == id }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "get")
            } else throw e
            return null
        } finally {
            node.finish(start)
            benchmark.currentNode = parent
        }
    }
}
