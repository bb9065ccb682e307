/*
 * Fetches one season's episodes. The season id is resolved to a series, and that series must
 * already exist in catalogStore. contentApi is then asked for the offset window, and
 * episodeRepository turns the reply into season info. Episodes whose index lies outside the
 * caller's range are saved through episodeCache's data source, and only in-range episodes are
 * returned.
 */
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
import api.response.IviResponse
import app.tracing.traced
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer

class VodEpisodesApi : EpisodeApi.VodServiceBase() {

    private val contentApi: IviApi by inject()
    private val catalogStore: VodAssetsApi.ByIdsApi by inject()
    private val episodeRepository: EpisodesLoader by inject()

    protected val episodeCache: VodInfoLoader by inject()

    override suspend fun fetchEpisodes(
        seasonId: String,
        options: VodOptions?,
        tag: CmsVodServiceTag?
    ): List<VodAssetDbo> =
        // Any failure is logged as handled (cancellation unlogged) and gives an empty list.
        traced(logger, "get", { emptyList() }) {
            // Lets cancellation end the call before any lookup starts.
            yield()

            // Splits the season id into series and season ids; the series id keys both the catalog
            // lookup and the request.
            val requestInfo = SeriesRequest.forSeason(seasonId)
            val containerSerialized =
                SeasonRequest(CmsVodServiceTag.ivi, requestInfo.seriesId)
                    .toString()
            // Looks up the series entry under the serialized ivi season request, passing the pin
            // code; with no entry the call returns an empty list without any network request.
            val existingEntry = catalogStore.getByIdWithOptions(containerSerialized, options?.pinCode)
                ?: return@traced emptyList()

            // Negative offsets are clamped to 0. endOffset is exclusive, so it becomes an
            // inclusive index: endOffset 40 gives 39. Without options, 1000 is used.
            val from = (options?.startOffset ?: 0).coerceAtLeast(0)
            val to = options?.let { (it.endOffset - 1).coerceAtLeast(0) } ?: 1000
            // One page covering from..to, so the request asks the whole window at once.
            val newOptions = VodOptions(from, to)
            val parameters = mapOf(
                "id" to requestInfo.seriesId,
                "season" to requestInfo.id,
                "from" to newOptions.startOffset.toString(),
                "to" to (newOptions.endOffset - 1).toString()
            )
            val fieldServiceTags = IviVodAssetInfo.Companion.fieldPaths()

            val episodes = contentApi.request(
                ApiRequest.Ivi.VideoFromCompilation,
                parameters,
                fieldServiceTags,
                response = IviResponse.serializer(ListSerializer(IviVodAssetInfo.serializer()))
            )

            val seasonInfo = episodeRepository.loadEpisodes(
                episodes,
                seasonId,
                existingEntry,
                newOptions
            )

            // Uses the unclamped offsets, defaulting to 0 and 1000. For example, startOffset 20
            // and endOffset 40 give 20..39, so episodes 20 through 39 count as requested.
            val optionRange = (options?.startOffset ?: 0)..<(options?.endOffset ?: 1000)

            // partition puts matching items first, so approved holds the in-range episodes.
            val (notApproved, approved) =
                seasonInfo.episodes.partition { it.episodeIndex !in optionRange }

            // Episodes outside the requested range are stored for later pages
            if (notApproved.isNotEmpty()) {
                val dataSource = episodeCache.dataSource

                // Replaced before saving so the stored entry holds only the out-of-range episodes;
                // the returned list is unaffected.
                seasonInfo.episodes = notApproved
                dataSource.saveCatalogEntry(seasonInfo)
            }

            approved
        }

    companion object {
        /**
         * Logger that traced in fetchEpisodes uses.
         */
        private val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_Ivi")
    }
}
