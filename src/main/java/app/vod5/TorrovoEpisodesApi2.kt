/*
 * Loads one season's episodes for the garnevex service. The season id yields a series id, and the
 * whole series detail is fetched through a callback that makes the typed network call. The result
 * is converted into an asset tree, saved, and the matching season's episodes are cut to the
 * requested page. Other failures are logged and become an empty list, while cancellation is
 * rethrown.
 */
package app.vod5

import api.garnevex.GarneVexApi
import app.ext.safeSubList
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.data.VodAssetLoader
import app.vod.data.VodRepository
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import garnevex.GarneVexVodAssetInfo
import app.tracing.withBenchmark

class TorrovoEpisodesApi2 : EpisodeApi.VodServiceBase() {

    private val storage by lazy { get<GarneVexApi>() }
    private val client by lazy { get<VodRepository>() }
    private val repository by lazy { get<VodAssetLoader>() }

    override suspend fun fetchEpisodes(
        seasonId: String,
        options: VodOptions?,
        tag: CmsVodServiceTag?
    ): List<VodAssetDbo>? = withBenchmark(logger, "get") {
        // With startOffset 20 and pageSize 10, a season of 25 episodes yields episodes 21 to 25.
        // Null options return the whole season, and a missing detail or season yields an empty
        // list.
        try {
            // If parsing the season id throws, the catch below handles it like any other failure.
            val id = SeriesRequest.of(seasonId)
            // The request key names the whole series rather than the season, so one fetch brings
            // every season and the right one is picked by id afterwards.
            client.fetchVodDetail(SeasonRequest(CmsVodServiceTag.garnevex, id.seriesId).toString()) {
                // Decodes the response with the asset info serializer.
                storage.sendTyped(it, serializer = GarneVexVodAssetInfo.serializer())
            }
                ?.let { repository.loadAsset(it) }
                ?.apply { client.vodService.saveAssetTree(this) }
                ?.seasons
                ?.find { it.season.id == seasonId }
                ?.episodes
                ?.let { if (options != null) it.drop(options.startOffset).take(options.pageSize) else it }
                .orEmpty()
        }
        catch (error: Exception) {
            // Cancellation is rethrown so coroutine cancellation is not swallowed, since the
            // kotlinx CancellationException is an alias of this class.
            if (error !is CancellationException) {
                if (EmptyEpisodesSupplier.instance != null) {
                    logger.warnCauseFormat(error, "Handled exception in %s.%s()", logger.fullTag, "get")
                }
                else logger.errorCauseFormat(error, "Unhandled exception in %s.%s()", logger.fullTag, "get")
            } else throw error
            // The supplier turns a handled failure into an empty result.
            EmptyEpisodesSupplier.instance?.invoke() ?: throw error
        }
    }

    /**
     * Supplies the empty episode list returned after a handled failure.
     */
    class EmptyEpisodesSupplier: () -> List<VodAssetDbo> {
        override fun invoke(): List<VodAssetDbo> = emptyList()
        companion object {
            val instance = EmptyEpisodesSupplier()
        }
    }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_GarneVex")
    }
}
