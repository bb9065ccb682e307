/*
 * Loads a series' seasons by fetching asset info through ObretroApi, mapping it with service tags
 * into season details, and saving those details. findSeason builds a season request string, reuses
 * loadSeasons with it, passes the resulting list to TrackerSeriesApi, and picks the season whose
 * id matches. Both methods install a child benchmark for their duration and restore the previous
 * one in finally. Exceptions other than cancellation are logged and turned into an empty list or
 * null, while cancellation is rethrown.
 */
package app.vod.seasons

import app.api3.ObretroApi
import app.obretro.data.VodAssetInfoResponse
import app.logging.LoggerFactory
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.ServiceTagFetcher
import app.vod12.VodAssetInfoLoader
import app.vod12.VodAssetLoader
import benchmark.BenchmarkElement
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

/**
 * Torrovo. Obretro
 */
class VodSeasonsApi2 : VodSeriesApi.DefaultSeriesApi() {

    companion object {
        private val log = LoggerFactory.forTag("VodSeasonsApi_Torrovo_Obretro")
    }

    /**
     * Each dependency is resolved lazily on first access, so resolution happens only once a method
     * actually uses it.
     */
    private val storage: ObretroApi by lazy { resolve<ObretroApi>() }
    private val config: TrackerSeriesApi by lazy { resolve<TrackerSeriesApi>() }
    private val contentRepository: VodAssetInfoLoader by lazy { resolve<VodAssetInfoLoader>() }
    private val tagRequester: ServiceTagFetcher by lazy { resolve<ServiceTagFetcher>() }
    private val itemMapper: VodAssetLoader by lazy { resolve<VodAssetLoader>() }

    override suspend fun loadSeasons(seriesId: String, tag: CmsVodServiceTag): List<SeasonBuilder> {
        val benchmarkElement = BenchmarkElement.current()
        val oldBenchmark = benchmarkElement.correctBenchmark
        val correctBenchmark = oldBenchmark.child(log.fullTag, "get")
        // Makes the child benchmark current for nested calls; the finally block restores the
        // previous one, so nesting unwinds even when loading fails.
        benchmarkElement.setFreshBenchmark(correctBenchmark)
        val startTime = correctBenchmark.start()
        try {
            // Suspension point that lets an already cancelled coroutine stop before any request is
            // sent.
            yield()
            // A null loader result or null data returns an empty list early, skipping tag fetching
            // and saving.
            val info = contentRepository.loadAssetInfo(seriesId) { request ->
                storage.send(
                    request,
                    emptyMap(),
                    "",
                    true,
                    VodAssetInfoResponse.serializer()
                )
            }?.data ?: return emptyList()
            // Tags are always fetched for nativemgg, whatever tag the caller passed.
            val serviceTags = tagRequester.fetchServiceTags(CmsVodServiceTag.nativemgg)
            val details = itemMapper.loadAssetDetails(info, serviceTags)
            contentRepository.service.saveAsset(details)
            return details.seasons
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation propagates; any other exception
            // is logged and swallowed.
            if (e !is CancellationException) {
                log.warnCauseFormat(e, "Handled exception in %s.%s()", log.fullTag, "get")
            } else throw e
            return EmptyList()
        } finally {
            correctBenchmark.complete(startTime)
            benchmarkElement.setFreshBenchmark(oldBenchmark)
        }
    }

    override suspend fun findSeason(id: String, tag: CmsVodServiceTag): SeasonBuilder? {
        val benchmarkElement = BenchmarkElement.current()
        val oldBenchmark = benchmarkElement.correctBenchmark
        val correctBenchmark = oldBenchmark.child(log.fullTag, "get")
        benchmarkElement.setFreshBenchmark(correctBenchmark)
        val startTime = correctBenchmark.start()
        try {
            yield()
            // The id is reduced to its series id and wrapped in a nativemgg season request, whose
            // string form is then used as the series id for loadSeasons.
            val request = SeasonRequest(
                CmsVodServiceTag.nativemgg,
                SeriesRequest.of(id).seriesId
            ).toString()
            val list = loadSeasons(request, tag)
            config.fetchSeasons(request, list)
            // Returns null when no loaded season has exactly the requested id.
            return list.firstOrNull { it.id == id }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                log.warnCauseFormat(e, "Handled exception in %s.%s()", log.fullTag, "get")
            } else throw e
            return NullVodItemProvider()
        } finally {
            correctBenchmark.complete(startTime)
            benchmarkElement.setFreshBenchmark(oldBenchmark)
        }
    }
}
