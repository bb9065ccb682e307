package app.vod12

import app.expiry.ExpiringCache
import app.logging.LoggerFactory
import app.tracing.async
import app.vod.assets.VodAssetDetailsLoader
import app.vod.seasons.VodSeriesApi
import app.vod11.CoalescingLoader
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import com.selnolix.model.vod.VodAssetDbo
import app.vod6.VodExtraApi
import kotlinx.coroutines.Deferred

/**
 * Coalescing saver for VOD asset data.
 *
 * Routes asset loader models to the appropriate typed saver:
 * - The asset itself → [VodAssetsApi.ByIdsApi]
 * - Season list → [VodSeriesApi.TrackerSeriesApi]
 * - Episode list → [EpisodeApi.AbstractSeasonSource]
 * - Tags lists → [VodExtraApi.FallbackApi]
 * - Related asset pointers → [ExpiringCache.ValidityCache]
 *
 * Saves are launched in parallel via [async].
 *
 * Coalescing: [extends][CoalescingLoader] keyed by asset ID
 * (or season ID for episode-only saves).
 */
class VodAssetSaver : CoalescingLoader() {

    /**
     * Resolved lazily, so each saver is looked up only on first use by a branch that needs it.
     */
    private val seasonSaver by lazy {
        get<VodSeriesApi.TrackerSeriesApi>()
    }

    private val episodeSaver by lazy {
        get<EpisodeApi.AbstractSeasonSource>()
    }

    private val tagSaver by lazy {
        get<VodExtraApi.FallbackApi>()
    }

    private val assetSaver by lazy {
        get<VodAssetsApi.ByIdsApi>()
    }

    private val relationSaver by lazy {
        get<ExpiringCache.ValidityCache>()
    }

    // ── public API ──────────────────────────────────────────────────

    /**
     * Save asset, seasons, and relation pointers.
     * Coalesces by the asset's ID and the three flags.
     */
    suspend fun saveAsset(
        details: VodAssetLoader.AssetDetailsData,
        saveAsset: Boolean = true,
        saveSeasons: Boolean = true,
        saveRelations: Boolean = true,
    ) {
        fetchCoalesced("${details.asset.id}:$saveAsset:$saveSeasons:$saveRelations") {
            saveAssetGraph(details, saveAsset, saveSeasons, saveRelations)
        }
    }

    /** Save episodes. Coalesces by [seasonId][EpisodeListMapper.SeasonEpisodes.seasonId]. */
    suspend fun saveEpisodes(seasonEpisodes: EpisodeListMapper.SeasonEpisodes) {
        // Keyed by season ID rather than asset ID, so episode saves coalesce per season.
        fetchCoalesced(seasonEpisodes.seasonId) {
            saveEpisodeRecords(seasonEpisodes)
        }
    }

    /** Save tags from an asset list response. */
    suspend fun saveTags(assetList: VodAssetLoader.AssetListData) {
        // Unlike the other saves, tags are not coalesced. With no extras, no job starts and the
        // call returns at once.
        val jobs = mutableListOf<Deferred<*>>()
        if (assetList.extras.isNotEmpty()) {
            jobs += async(logger, {}) {
        tagSaver.put(assetList.extras.map { it.buildRequest() })
    }
        }
        jobs.forEach { it.await() }
    }

    // ── private execution ───────────────────────────────────────────

    private suspend fun saveAssetGraph(
        details: VodAssetLoader.AssetDetailsData,
        saveAsset: Boolean,
        saveSeasons: Boolean,
        saveRelations: Boolean,
    ) {
        val assets = mutableListOf<VodAssetDbo>()
        val jobs = mutableListOf<Deferred<*>>()

        if (saveAsset) {
            assets += details.asset
        }
        // An empty season list launches no job.
        if (saveSeasons && details.seasons.isNotEmpty()) {
            jobs += async(logger, {}) {
        seasonSaver.fetchSeasons(details.asset.id, details.seasons)
    }
        }
        if (saveRelations) {
            // Related assets join the same touchAll batch as the asset itself, so with saveAsset
            // false only the related assets are sent.
            assets += details.relationsData.relatedAssets()
            if (details.relationsData.relationPointers().isNotEmpty()) {
                jobs += async(logger, {}) {
        relationSaver.evict(details.relationsData.relationPointers())
    }
            }
        }
        // Skipped when the batch is empty. For example, saveAsset false and no related assets
        // means no touchAll call.
        if (assets.isNotEmpty()) {
            jobs += async(logger, {}) {
        assetSaver.touchAll(assets)
    }
        }

        // Awaiting every job keeps the coalesced call pending until all parallel saves have
        // finished.
        jobs.forEach { it.await() }
    }

    private suspend fun saveEpisodeRecords(seasonEpisodes: EpisodeListMapper.SeasonEpisodes) {
        val jobs = mutableListOf<Deferred<*>>()
        if (seasonEpisodes.episodes.isNotEmpty()) {
            jobs += async(logger, {}) {
        episodeSaver.saveAll(seasonEpisodes.episodes)
    }
        }
        jobs.forEach { it.await() }
    }

    /** Save one page of assets, from a category or a search, with the extras that fetch them. */
    suspend fun saveCollection(data: VodAssetDetailsLoader.AssetListData) {
        val jobs = mutableListOf<Deferred<*>>()
        if (data.assets.isNotEmpty()) {
            jobs += async(logger, {}) { assetSaver.touchAll(data.assets) }
        }
        val extras = data.extras.filterNotNull()
        if (extras.isNotEmpty()) {
            jobs += async(logger, {}) { tagSaver.put(extras.map { it.buildRequest() }) }
        }
        jobs.forEach { it.await() }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("MggVodAssetSaver")
    }
}
