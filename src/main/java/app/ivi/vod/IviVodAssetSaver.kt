/*
 * Writes asset, season, catalog and extras data through four lazily resolved repositories. Each
 * write path starts one traced async job for each non-empty part and collects the Deferreds, then
 * awaits them, so the suspend call returns only after every started job completes.
 * saveCatalogEntry and saveAsset pass through fetchCoalesced with a string key built from the
 * request, while saveAssetData calls the repositories directly.
 */
package app.ivi.vod

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import app.vod11.CoalescingLoader
import app.vod.seasons.VodSeriesApi
import app.vod5.EpisodeApi
import app.vod6.VodExtraApi
import app.vod4.VodAssetsApi
import kotlinx.coroutines.Deferred
import app.ivi.vod.EpisodesLoader as CatalogSaveModels
import app.ivi.vod.VodAssetRepository as AssetSaveModels

class IviVodAssetSaver : CoalescingLoader() {

    /**
     * Resolved on first access, so a repository that is never used is never looked up; this one
     * serves both saveAssetData and saveAssetAndSeasons.
     */
    private val assetRepository: VodSeriesApi.TrackerSeriesApi by lazy {
        resolve(VodSeriesApi.TrackerSeriesApi::class)
    }

    private val catalogRepository: EpisodeApi.AbstractSeasonSource by lazy {
        resolve(EpisodeApi.AbstractSeasonSource::class)
    }

    private val playbackRepository: VodExtraApi.FallbackApi by lazy {
        resolve(VodExtraApi.FallbackApi::class)
    }

    private val seasonRepository: VodAssetsApi.ByIdsApi by lazy {
        resolve(VodAssetsApi.ByIdsApi::class)
    }

    suspend fun saveAssetData(data: AssetSaveModels.AssetListData) {
        val updates = mutableListOf<Deferred<Unit>>()

        if (data.extras.isNotEmpty()) {
            updates += AsyncTracer.runAsync(logger, EmptyDataAction) {
                playbackRepository.put(data.extras.map { it.buildRequest() })
            }
        }

        // Emptiness here depends only on the number of assets: two assets with empty season lists
        // still give two pairs, so fetchList is called.
        val seasonPairs = data.assetsData.map { it.asset.id to it.seasons }
        if (seasonPairs.isNotEmpty()) {
            updates += AsyncTracer.runAsync(logger, EmptyListAction) {
                assetRepository.fetchList(seasonPairs)
            }
        }

        // All writes are started first, then awaited one by one
        updates.forEach { it.await() }
    }

    suspend fun saveCatalogEntry(request: CatalogSaveModels.AssetSaveRequest) {
        // For example, id 7 with bounds 0 to 20 gives the key "7:0-20".
        fetchCoalesced("${request.id}:${request.bounds.start}-${request.bounds.end}") {
            saveCatalog(request)
        }
    }

    /**
     * With the defaults, asset id 5 gives the key "5:true:true".
     */
    suspend fun saveAsset(assetData: AssetSaveModels.AssetData, saveAsset: Boolean = true, saveSeasons: Boolean = true) {
        // Keyed by asset id and both flags, so calls asking for different writes are not merged.
        fetchCoalesced("${assetData.asset.id}:$saveAsset:$saveSeasons") {
            saveAssetAndSeasons(assetData, saveAsset, saveSeasons)
        }
    }

    /**
     * When items is empty, no job is started and the method returns at once without calling save.
     */
    private suspend fun saveCatalog(request: CatalogSaveModels.AssetSaveRequest) {
        val updates = mutableListOf<Deferred<Unit>>()

        if (request.items.isNotEmpty()) {
            updates += AsyncTracer.runAsync(logger, EmptyCatalogAction) {
                catalogRepository.save(request.items)
            }
        }

        // If an await throws, the loop stops and the remaining deferreds are not awaited here.
        updates.forEach { it.await() }
    }

    private suspend fun saveAssetAndSeasons(assetData: AssetSaveModels.AssetData, saveAsset: Boolean, saveSeasons: Boolean) {
        val updates = mutableListOf<Deferred<Unit>>()

        if (saveAsset) {
            updates += AsyncTracer.runAsync(logger, EmptyAssetAction) {
                seasonRepository.touchAll(listOf(assetData.asset))
            }
        }

        // With saveAsset false and saveSeasons true but no seasons, no job starts at all.
        if (saveSeasons && assetData.seasons.isNotEmpty()) {
            updates += AsyncTracer.runAsync(logger, EmptySeasonAction) {
                assetRepository.fetchSeasons(assetData.asset.id, assetData.seasons)
            }
        }

        updates.forEach { it.await() }
    }

    companion object {
        /**
         * A single logger is shared by all instances and passed to every runAsync call.
         */
        private val logger: TaggedLogger = LoggerFactory.newLogger("IviVodAssetSaver")
    }
}
