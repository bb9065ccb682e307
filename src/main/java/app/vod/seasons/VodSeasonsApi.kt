/*
 * Loads the seasons of a VOD series, either by rebuilding the series' asset details or by finding
 * a single season by its id. Each call is timed as a child benchmark node. Any failure other than
 * cancellation is logged and turned into an empty result. findSeason parses its id to get the
 * series id, builds a season request URI from it and loads the seasons through getSeasons. It
 * passes them to seasonStore and picks the one whose id matches.
 */
package app.vod.seasons

import app.api2.TorrovoApi
import benchmark.BenchmarkElement
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.assets.TorrovoVodUtils
import app.vod.assets.VodAssetDetailsLoader
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod8.VodAssetDetailInfo
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

open class VodSeasonsApi : VodSeriesApi.DefaultSeriesApi() {

    protected open val logger: TaggedLogger = LoggerFactory.forTag("VodSeasonsApi_Ktv_CmsS")

    /**
     * These dependencies are resolved through get2 only on first use, not when the object is
     * built.
     */
    protected val cache: TorrovoApi by lazy { get2(TorrovoApi::class) as TorrovoApi }
    protected val vodApi: TorrovoVodUtils by lazy { get2(TorrovoVodUtils::class) as TorrovoVodUtils }
    protected val seasonStore: VodSeriesApi.TrackerSeriesApi by lazy { get2(VodSeriesApi.TrackerSeriesApi::class) }
    protected val tagService: VodAssetDetailsLoader by lazy { get2(VodAssetDetailsLoader::class) as VodAssetDetailsLoader }

    override suspend fun loadSeasons(seriesId: String, tag: CmsVodServiceTag): List<SeasonBuilder> {
        val log = logger
        // Because the fallback is set, any non-cancellation exception is logged as a warning and
        // becomes an empty list.
        val fallback: (() -> List<SeasonBuilder>)? = { emptyList() }
        // The call is measured as a child of the coroutine's current benchmark node.
        val element = BenchmarkElement.current()
        val parent = element.node
        val benchmark = parent.child(log.fullTag, "get")
        // Nested calls attach their timings under this node until finally puts the parent back.
        element.node = benchmark
        val start = benchmark.now()
        try {
            // Lets a pending cancellation surface before any lookup starts.
            yield()
            val details = vodApi.getVodById(seriesId) { request ->
                cache.send(request, serializer = VodAssetDetailInfo.serializer())
            } ?: return emptyList()

            val assets = tagService.buildAssetDetails(details, tag)
            // Saving comes before mapping, so a failure while saving is caught and gives an empty
            // list.
            vodApi.saveDetails(assets)
            return assets.seasons.map {
                it.season
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, "get")
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, "get")
                }
            }
            // Cancellation is rethrown without logging so the coroutine stops as requested.
            if (fallback == null || e is CancellationException) {
                throw e
            }
            return fallback()
        } finally {
            benchmark.stop(start)
            element.node = parent
        }
    }

    override suspend fun findSeason(id: String, tag: CmsVodServiceTag): SeasonBuilder? {
        val log = logger
        val fallback: (() -> SeasonBuilder?)? = { null }
        val element = BenchmarkElement.current()
        val parent = element.node
        val benchmark = parent.child(log.fullTag, "get")
        element.node = benchmark
        val start = benchmark.now()
        try {
            yield()
            val seriesRequest = SeriesRequest.parse(id)
            val uri = SeasonRequest(tag, seriesRequest.seriesId).toString()
            val seasons = getSeasons(uri, tag)
            // The store gets the whole season list for this URI before it is filtered.
            seasonStore.fetchSeasons(uri, seasons)
            // Gives null when none of the series' seasons has exactly this id.
            return seasons.firstOrNull { it.id == id }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, "get")
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, "get")
                }
            }
            if (fallback == null || e is CancellationException) {
                throw e
            }
            return fallback()
        } finally {
            benchmark.stop(start)
            element.node = parent
        }
    }
}
