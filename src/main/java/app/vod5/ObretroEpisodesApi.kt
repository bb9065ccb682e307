/*
 * Loads one season's episodes from the Obretro CMS and returns only those whose episode index
 * falls inside the requested offset window. It first looks up the season, then the parent asset
 * for the series. Only after both are found does it request the episodes and map them against the
 * two. If the season or the parent asset is missing, it returns an empty list. Episodes outside
 * the window go to the asset-info service to be saved, not dropped. Dependencies are resolved
 * lazily on first use.
 */
package app.vod5

import app.api3.ApiMethod
import app.api3.ObretroApi
import app.logging.LoggerFactory
import app.obretro.data.ObretroEpisodeListResponse
import app.vod.seasons.VodSeriesApi
import app.vod11.SeasonRequest
import app.vod12.EpisodeListMapper
import app.vod12.VodAssetInfoLoader
import app.vod4.VodAssetsApi
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import app.tracing.bm

class ObretroEpisodesApi : EpisodeApi.VodServiceBase() {	

	companion object {
		private val logger = LoggerFactory.newLogger("VodEpisodesApi_Velora_Obretro")
	}

	private val episodeMapper by lazy {
		resolve(EpisodeListMapper::class)
	}
	private val cmsClient by lazy {
		resolve(ObretroApi::class)
	}
	private val bvoRepository by lazy {
		resolve(VodAssetsApi.ByIdsApi::class)
	}
	private val episodeSource by lazy {
		resolve(VodSeriesApi.TrackerSeriesApi::class)
	}
	private val episodeFilter by lazy {
		resolve(VodAssetInfoLoader::class)
	}

	override suspend fun loadSeasonEpisodes(
		seasonId: String,
		options: VodOptions?,
		tag: CmsVodServiceTag
	): List<VodAssetDbo> = logger.bm("get", { emptyList() }) {
		yield()
		val seriesCmsId = SeasonRequest.parse(seasonId)

		// Ищем сериал для запрашиваемого сезона
		val season: SeasonBuilder =
			episodeSource.fetchItem(seasonId)
				?: return@bm emptyList()

		// Rebuilds the request with the nativemgg tag and the series id, so the parent asset is
		// fetched by series rather than by season.
		val fetchSeasonRequest = SeasonRequest(
			CmsVodServiceTag.nativemgg,
			seriesCmsId.seriesId
		).toString()
		val query = options?.query ?: ""
		val parentBvo: VodAssetDbo = bvoRepository.getByIdWithOptions(fetchSeasonRequest, query, update = false)
			?: return@bm emptyList()
		val seasonEpisodes =
			cmsClient.request(
				ApiMethod.Vod.VideoEpisodes, mapOf(
					// seasonId is the season's SeriesRequest: the season is its id (series_id names the series)
					"id" to seriesCmsId.id
				), "",
				true, ObretroEpisodeListResponse.serializer()
			)

		val bvoList = episodeMapper.mapEpisodes(seasonEpisodes, season, parentBvo)

		val startOffset = options?.startOffset ?: 0
		// Without options the window is 0 until 1000, covering indices 0 through 999; with
		// startOffset 10 and endOffset 20, indices 10 through 19 are kept.
		val endOffset = options?.endOffset ?: 1000
		val range = startOffset.until(endOffset)

		// Эпизоды вне запрошенного диапазона не возвращаем, а сохраняем
		val (chosenOnes, rejected) = bvoList.episodes.partition {
			it.episodeIndex in range
		}
		// Skips the save call when every episode is in range.
		if (rejected.isEmpty()) {
			return@bm chosenOnes
		}
		val service = episodeFilter.service
		bvoList.episodes = rejected
		service.saveEpisodes(bvoList)
		return@bm chosenOnes
	}
}
