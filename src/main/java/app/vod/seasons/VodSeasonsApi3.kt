/*
 * Fetches a series from the GarneVex endpoint, maps it to an asset, saves it, and returns its
 * seasons; finding a season reloads its whole series and picks the match. loadSeasons does the
 * fetch, map and save, and findSeason calls it with a GarneVex series id built from the season id.
 * Both run inside traceCall, with an empty list or null as the fallback result.
 */
package app.vod.seasons

import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import app.logging.LoggerFactory
import api.garnevex.GarneVexApi
import garnevex.GarneVexVodAssetInfo
import app.vod.data.VodAssetLoader
import app.vod.data.VodRepository
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.tracing.traceCall

class VodSeasonsApi3 : VodSeriesApi.DefaultSeriesApi() {

    private val requestClient: GarneVexApi by inject()

    private val repository: VodRepository by inject()

    private val seasonsSource: VodSeriesApi.TrackerSeriesApi by inject()

    private val filmMapper: VodAssetLoader by inject()

    override suspend fun loadSeasons(
        seriesId: String,
        tag: CmsVodServiceTag
    ): List<SeasonBuilder> = logger.traceCall("get", { emptyList() }) {
        yield()
        // The lambda sends the request for the endpoint; a null result becomes an empty list
        // through orEmpty.
        repository.fetchVodDetail(seriesId) { endpoint ->
            requestClient.sendTyped(
                endpoint,
                serializer = GarneVexVodAssetInfo.serializer(),
            )
        }?.let { info ->
            val aggregate = filmMapper.loadAsset(info)
            // The asset is saved, marked as not a library or favorite update, before its seasons
            // are returned.
            repository.vodService.save(
                asset = aggregate,
                isLibraryOrFavoriteUpdate = false
            )
            aggregate.seasons.map { it.season }
        }.orEmpty()
    }

    override suspend fun findSeason(
        id: String,
        tag: CmsVodServiceTag
    ): SeasonBuilder? = logger.traceCall("get", { null }) {
        yield()
        val seriesRequest = SeriesRequest.fromId(id)
        // The series is looked up by the id its GarneVex row was saved under: the garnevex tag
        // with the series id that the season id carries.
        val remoteId = SeasonRequest(
            CmsVodServiceTag.garnevex,
            seriesRequest.seriesId
        ).toString()
        val seasons = loadSeasons(remoteId, tag)
        // The tracker source gets the loaded list before the match is searched.
        seasonsSource.fetchSeasons(remoteId, seasons)
        // Null when no season's id equals the given id.
        seasons.firstOrNull { it.id == id }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("VodSeasonsApi_Tellora_GarneVex")
    }
}
