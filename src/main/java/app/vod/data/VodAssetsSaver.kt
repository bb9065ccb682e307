package app.vod.data

import app.logging.Logger
import app.logging.LoggerFactory
import app.tracing.async
import app.vod11.CoalescingLoader
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import app.vod6.VodExtraApi
import app.vod.seasons.VodSeriesApi
import kotlinx.coroutines.Deferred

class VodAssetsSaver : CoalescingLoader() {

    companion object {
        private val log: Logger = LoggerFactory.newLogger("SFVodAssetsSaver")
    }

    private val assetStore by lazy { get2<VodSeriesApi.TrackerSeriesApi>() }
    private val seasonStore by lazy { get2<EpisodeApi.AbstractSeasonSource>() }
    private val episodeStore by lazy { get2<VodExtraApi.FallbackApi>() }
    private val assetFileStore by lazy { get2<VodAssetsApi.ByIdsApi>() }

    private suspend fun saveAssetTree(
        request: BitrateSettings2.AssetSaveRequest,
        saveAsset: Boolean,
        saveSeasons: Boolean,
        saveEpisodes: Boolean,
    ) {
        val asyncList = mutableListOf<Deferred<*>>()
        if (saveAsset) {
            asyncList.add(async(log, {}) {
                assetFileStore.touchAll(listOf(request.asset))
            })
        }

        // No seasons means no season fetch is started.
        if (saveSeasons && request.seasons.isNotEmpty()) {
            asyncList.add(async(log, {}) {
                assetStore.fetchSeasons(
                    request.asset.id,
                    request.seasons.map { it.season })
            })
        }

        if (saveEpisodes) {
            // Episodes are fetched by season id, so with no seasons nothing is fetched even when
            // saveEpisodes is true.
            val seasonIds = request.seasons.map { it.id }.toList()
            if (seasonIds.isNotEmpty()) {
                asyncList.add(async(log, {}) {
                    seasonStore.fetchEpisodes(seasonIds)
                })
            }
        }

        // Waits for every job started above, so the call returns only after all the saves it
        // launched have finished; the jobs themselves run concurrently.
        asyncList.forEach { it.await() }
    }

    /**
     * Save seasons only
     */
    suspend fun saveSeasons(request: BitrateSettings2.SeasonsSaveRequest) {
        val asyncList = mutableListOf<Deferred<*>>()

        // Always started, even when ids is empty.
        asyncList.add(async(log, {}) {
            assetFileStore.touchAll(request.ids)
        })

        if (request.extras.isNotEmpty()) {
            asyncList.add(async(log, {}) {
                episodeStore.put(request.extras.map { it.buildRequest() })
            })
        }
        asyncList.forEach { it.await() }
    }

    /**
     * Save all nodes in tree, coalescing concurrent saves of the same asset.
     */
    suspend fun saveAssetScoped(
        request: BitrateSettings2.AssetSaveRequest,
        renewAssets: Boolean = true,
        renewSeasons: Boolean = true,
        renewEpisodes: Boolean = true,
    ) {
        // The key is the asset id alone; the renew flags and the season list are not part of it.
        val key = request.asset.id
        fetchCoalesced(key) {
            saveAssetTree(request, renewAssets, renewSeasons, renewEpisodes)
        }
    }

    /**
     * Save episodes
     */
    suspend fun saveItems(request: BitrateSettings2.ItemSaveRequest) {
        val asyncList = mutableListOf<Deferred<*>>()

        // With no extras nothing is launched and the call returns at once.
        if (request.extras.isNotEmpty()) {
            asyncList.add(async(log, {}) {
                episodeStore.put(request.extras.map { it.buildRequest() })
            })
        }

        asyncList.forEach { it.await() }
    }
}
