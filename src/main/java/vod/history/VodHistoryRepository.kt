/*
 * Reads watch-progress history from the local database and fetches season episodes from the CMS
 * API. Both dependencies are created lazily with LazyThreadSafetyMode.NONE, so their first access
 * is unsynchronized. Database results get CachePriority.Cms status, and each read's fallback for
 * failure is set per method.
 */
package vod.history

import app.base2.CachePriority
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.vod3.WatchProgress
import app.vod5.EpisodeApi
import com.selnolix.model.vod.SeasonBuilder

class VodHistoryRepository {

    private val db: DatabaseManager by lazy(LazyThreadSafetyMode.NONE) { DatabaseManager.get() }

    private val cmsApi by lazy(LazyThreadSafetyMode.NONE) { LocalCmsApi.get() }

    /**
     * Yields null on failure; otherwise every row is marked with Cms status.
     */
    suspend fun loadDatabase(): List<WatchProgress>? =
        db.readTransaction(LoggerFactory.forTag("Load"), "fetch", { null }) { db ->
            db.nonaryDao.fetchRecent(300, TimeCalc.elapsedMillis(WatchProgress.calculator), DataService.Cms.value)
        }?.onEach { it.status = CachePriority.Cms }

    suspend fun loadHistory(
        list: List<VodStripRow>?
    ): Map<String, WatchProgress>? {
        return db.readTransaction(
            logger = LoggerFactory.forTag("Load"),
            op = "Load History",
            onErrorReturn = { emptyMap<String, WatchProgress>() }
        ) { database ->
            val ids = list?.mapNotNull { it.id }
            // With a null list, ids is null and is passed to load as is; if two rows share an id,
            // associateBy keeps the last.
            val assetsMap = database.nonaryDao.load(ids)?.associateBy { it.id }

            // An empty map becomes null, while a failed transaction returns an empty map, so
            // callers can tell those two cases apart.
            assetsMap?.ifEmpty { null }
        }
    }

    suspend fun syncService(season: SeasonBuilder): List<EpisodeApi?>? {
        // The second argument is always null here.
        return cmsApi.getEpisodes(
            season.id,
            null
        )
    }

    suspend fun fetchBatch(season: SeasonBuilder): List<WatchProgress> =
        db.readTransaction(LoggerFactory.forTag(season.id), "View", { season.content }) {
            it.nonaryDao.fetchBatch()
        }?.onEach { it.status = CachePriority.Cms } ?: season.content

}
