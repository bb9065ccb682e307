package vod.history

import android.os.Bundle
import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.base2.CachePriority
import app.clock.TimeSync
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.api.VodCategoriesCmsApi
import app.vod.assets.TorrovoVodCategoryExtra
import app.vod.assets.TorrovoVodCategoryType
import app.vod.assets.VodItemLoader
import app.vod11.SeasonRequest
import app.vod3.WatchProgress
import app.vod4.VodAssetsApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import history.vod.HistoryVodAssetInfo
import kotlinx.coroutines.yield
import app.tracing.traced
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implementation to fetch watch progress from VOD services for Torrovo TV.
 */
internal class TorrovoVodHistoryApi : VodServiceOperations.TaggedServiceOperations() {
	override val logger: TaggedLogger = LoggerFactory.forTag("VodHistoryApi_Cms_Torrovo")

	private val historyStore by inject<VodAssetsApi.ByIdsApi>()
	private val historyClient by inject<VodCategoriesCmsApi>()
	private val cmsService by inject<VodServiceOperations.ServiceCacheOperations>()
	private val playerService by inject<TorrovoApi>()
	private val tagService by inject<VodItemLoader>()

	/**
	 * API model which represents list of playback items.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Torrovo_CmsService.HistoryListResponse")
	private class HistoryListResponse(
		private val items: List<HistoryVodAssetInfo>? = listOf(),
	) {
		// A null list from the server is treated as empty.
		val itemList: List<HistoryVodAssetInfo> get() = items ?: emptyList()
	}

	/**
	 * Loads watch progress from Torrovo TV playback category.
	 *
	 * @param tag VOD service type or specific instance
	 * @return Watch progress for available playback list
	 */
	override suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> {
		return traced(logger, "fetch", { emptyList() }) {
			yield()
			val cacheInfo = historyClient
				.findCategory(tag) { it == TorrovoVodCategoryType.Playback }
				?.let { TorrovoVodCategoryExtra.from(it.cacheInfo) }
			// Without a Playback category or its fetch command there is nothing to request, so no
			// network call is made.
			val command = cacheInfo?.itemsFetchCommand2 ?: return@traced emptyList()

			// Getting list of watch progress
			val response = playerService.send(
				ApiCommand(command.method, command.path, true, "vod_history", command.params, true),
				serializer = HistoryListResponse.serializer(),
			)
			// Invalid entries are dropped before loading, so indices into history match the loaded
			// assets.
			val history = response.itemList.filter { it.isValid() }
			if (history.isEmpty()) return@traced emptyList()

			// Loading full information for assets which were watched
			val assets = tagService.loadEpisodes(history, tag)
			if (assets.isNullOrEmpty()) return@traced emptyList()
			historyStore.touchAll(assets)

			// Calculating timestamp for fake sorting
			val start = TimeSync.instance.currentTime
			assets.mapIndexed { index, asset ->
				val item = history[index]
				WatchProgress().apply {
					this.status = CachePriority.Cms
					this.tag = tag
					this.title = asset.id
					this.id = asset.id

					this.position = item.assetDetails.position
					this.percent = WatchProgress.calculate(position, item.assetDetails.duration)
					// Descending values keep the server order when sorted later, e.g. 3 assets at
					// start 1000 give 1003, 1002, 1001.
					this.duration = assets.size + start - index
				}
			}
		}
	}

	/**
	 * The position the player reported goes to the middleware, in seconds, as the catalogue's
	 * details screen of the middle generation sends it; the Playback list that [fetchTagData] reads
	 * answers it back.
	 */
	override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) {
		traced(logger, "add", {}) {
			yield()
			val id = SeasonRequest.fromUriString(dbo.id).id.orEmpty()
			if (id.isEmpty()) return@traced
			playerService.send(
				ApiCommand("POST", "v3/vod/${dbo.tag.value}/asset/$id/position", true, "vod_history", emptyMap<String, String>(), true),
				mapOf("position" to dbo.position.toString()),
			)
		}
	}

	/**
	 * Loads watch progress information for episodes of a series.
	 *
	 * @param tag VOD service information
	 * @param assetId Asset identifier whose id is used as series tag of the results
	 * @param historyId Identifier whose id is matched against the series tag of the entries
	 * @return Watch progress entries which belong to the series of [historyId]
	 */
	override suspend fun fetchHistoryEntry(
		tag: CmsVodServiceTag,
		assetId: String,
		historyId: String,
	): List<WatchProgress> {
		return traced(logger, "fetchBySeriesId", { emptyList() }) {
			yield()
			// A missing or empty series id in either argument yields an empty result.
			val assetSeries = SeasonRequest
				.fromUriString(assetId)
				.id
				?.takeIf { it.isNotEmpty() }
				?: return@traced emptyList()

			val entrySeries = SeasonRequest
				.fromUriString(historyId)
				.id
				?.takeIf { it.isNotEmpty() }
				?: return@traced emptyList()

			cmsService
				.fetchTagAll(tag)
				.mapNotNull {
					SeasonRequest
						.fromUriString(it.title)
						.takeIf { request -> request.hasSeries }
						?.takeIf { request -> request.seriesId == entrySeries }
						?.let { request ->
							setFullTag(assetSeries, it, request)
							it
						}
				}
		}
	}

	/**
	 * Adds series tag to inner watch progress level so that the app can keep track of this value.
	 *
	 * @param outerSeries Series tag of the outer watch progress model
	 * @param value Watch progress to update
	 * @param inner Season request which is parsed inner value itself
	 */
	private fun setFullTag(
		outerSeries: String,
		value: WatchProgress,
		inner: SeasonRequest,
	) {
		// An existing id is kept; only a missing one is built from the parsed entry, with the
		// series taken from assetId.
		if (!value.hasId()) {
			value.id = SeasonRequest(
				inner.serviceTag,
				inner.id,
				inner.seasonId,
				outerSeries,
			).toString()
		}
	}
}
