package app.vod.data

import app.logging.TaggedLogger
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
        private val log: TaggedLogger = LoggerFactory.newLogger("SFVodAssetsSaver")
    }

    private val assetStore by lazy { get2<VodSeriesApi.TrackerSeriesApi>() }
    private val seasonStore by lazy { get2<EpisodeApi.AbstractSeasonSource>() }
    private val episodeStore by lazy { get2<VodExtraApi.FallbackApi>() }
    private val assetFileStore by lazy { get2<VodAssetsApi.ByIdsApi>() }

    private suspend fun writeAssetTree(
        request: VodAssetLoader.AssetData,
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

        // No seasons means no season write is started.
        if (saveSeasons && request.seasons.isNotEmpty()) {
            asyncList.add(async(log, {}) {
                assetStore.fetchSeasons(
                    request.asset.id,
                    request.seasons.map { it.season })
            })
        }

        if (saveEpisodes) {
            // The episodes of every season are written in one batch; with no seasons nothing is
            // written even when saveEpisodes is true.
            val episodes = request.episodes
            if (episodes.isNotEmpty()) {
                asyncList.add(async(log, {}) {
                    seasonStore.save(episodes)
                })
            }
        }

        // Waits for every job started above, so the call returns only after all the saves it
        // launched have finished; the jobs themselves run concurrently.
        asyncList.forEach { it.await() }
    }

    /**
     * Save a page of list rows with the extras their details are fetched with.
     */
    suspend fun saveList(request: VodAssetLoader.AssetListData) {
        val asyncList = mutableListOf<Deferred<*>>()

        if (request.assets.isNotEmpty()) {
            asyncList.add(async(log, {}) {
                assetFileStore.touchAll(request.assets)
            })
        }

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
    suspend fun saveAssetTree(
        request: VodAssetLoader.AssetData,
        renewAssets: Boolean = true,
        renewSeasons: Boolean = true,
        renewEpisodes: Boolean = true,
    ) {
        // The key is the asset id with the renew flags; the season list is not part of it.
        val key = "${request.asset.id}|$renewAssets|$renewSeasons|$renewEpisodes"
        fetchCoalesced(key) {
            writeAssetTree(request, renewAssets, renewSeasons, renewEpisodes)
        }
    }

    /**
     * The seasons loaders' form: the seasons and episodes are always written, the asset row only
     * for a library or favorite update.
     */
    suspend fun save(asset: VodAssetLoader.AssetData, isLibraryOrFavoriteUpdate: Boolean) =
        saveAssetTree(asset, renewAssets = isLibraryOrFavoriteUpdate)
}
