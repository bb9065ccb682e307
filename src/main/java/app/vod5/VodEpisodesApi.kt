package app.vod5

import api.request.ApiRequest
import api.request.IviApi
import app.ivi.vod.EpisodesLoader
import app.ivi.vod.VodInfoLoader
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.ivi.IviVodAssetInfo
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod4.VodAssetsApi
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer
import benchmark.TraceContext

class VodEpisodesApi : EpisodeApi.VodServiceBase() {

    private val contentApi: IviApi by inject()
    private val catalogStore: VodAssetsApi.ByIdsApi by inject()
    private val episodeRepository: EpisodesLoader by inject()

    protected val episodeCache: VodInfoLoader by inject()

    /**
     * Returns only the season's episodes whose episodeIndex lies in the requested window, and an
     * empty list on any exception.
     */
    override suspend fun fetchEpisodes(
        seasonId: String,
        options: VodOptions?,
        tag: CmsVodServiceTag
    ): List<VodAssetDbo> {
        // Measure this call in its own span and restore the parent span afterwards
        val traceContext = TraceContext.current()
        val parentSpan = traceContext.activeSpan
        // The finally block finishes this span and restores the parent on every exit, including
        // the early empty-list return.
        val span = parentSpan.createChild(logger.fullTag, "get")
        traceContext.activeSpan = span
        val startTime = span.begin()
        try {
            try {
                // Lets cancellation take effect before any catalog or network work starts.
                yield()

                val requestInfo = SeriesRequest.forSeason(seasonId)
                val containerSerialized =
                    SeasonRequest(CmsVodServiceTag.ivi, requestInfo.seriesId)
                        .toString()
                val entry = catalogStore.fetchAsset(
                    containerSerialized,
                    options?.query ?: "",
                    paged = options != null
                )

                // If there is no catalog entry for the series, there are no episodes to return.
                val existingEntry = entry ?: return emptyList()

                // Negative offsets are clamped to 0 before paging.
                val startOffset = (options?.startOffset ?: 0).coerceAtLeast(0)
                val limit = VodInfoLoader.pageRange(startOffset).first
                // endOffset is exclusive, so it becomes an inclusive index: endOffset 40 gives 39.
                // Without options, 1000 is used.
                val to = options?.let { (it.endOffset - 1).coerceAtLeast(0) } ?: 1000
                val limitAndOffset = VodInfoLoader.pageRange(to).second

                val newOptions = VodOptions(limit, limitAndOffset)
                // "to" is sent as an inclusive index, hence endOffset minus one.
                val parameters = mapOf(
                    "id" to requestInfo.seriesId,
                    "season" to requestInfo.id,
                    "from" to newOptions.startOffset.toString(),
                    "to" to (newOptions.endOffset - 1).toString()
                )
                val fieldServiceTags = IviVodAssetInfo.Companion.fieldPaths()

                val episodes = contentApi.sendRequest(
                    ApiRequest.Ivi.VideoFromCompilation,
                    parameters,
                    fieldServiceTags,
                    serializer = BenchmarkElement.serializer(
                        ListSerializer(IviVodAssetInfo.Companion.serializer())
                    )
                )

                val seasonInfo = episodeRepository.loadEpisodes(
                    episodes,
                    seasonId,
                    existingEntry,
                    newOptions
                )

                // This is a half-open window. For example, offsets 20 and 40 keep indices 20
                // through 39, and index 40 goes to the cache.
                val optionRange = (options?.startOffset ?: 0)..<(options?.endOffset ?: 1000)

                // partition puts predicate matches first, so notApproved holds the out-of-range
                // episodes.
                val (notApproved, approved) =
                    seasonInfo.episodes.partition { it.episodeIndex !in optionRange }

                // Episodes outside the requested range are stored for later pages
                if (notApproved.isNotEmpty()) {
                    val dataSource = episodeCache.dataSource

                    // seasonInfo is overwritten before saving, so only out-of-range episodes are
                    // stored.
                    seasonInfo.episodes = notApproved
                    dataSource.saveCatalogEntry(seasonInfo)
                }

                return approved
            } catch (e: Exception) {
                // Cancellation is not logged, but it still returns an empty list.
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "get")
                }
                return emptyList()
            }
        } finally {
            span.finish(startTime)
            traceContext.activeSpan = parentSpan
        }
    }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_Ivi")
    }
}
