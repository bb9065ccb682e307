package app.vod5

import app.base2.CachePriority
import app.clock.TimeSync
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod11.VodBySeasonRequest

/** The episodes of each season stored in the database: season links in vod_assets_by_season, rows in vod_assets. */
class VodEpisodesApi2 : EpisodeApi.EpisodeStore() {

    private val apiLazy = lazy<DatabaseManager> { resolve(DatabaseManager::class) }

    private val api: DatabaseManager
        get() = apiLazy.value

    /**
     * A failed read yields an empty list; every returned asset is then marked Persistent.
     */
    override suspend fun loadEpisodes(seasonId: String, options: VodOptions?) = api
        .readTransaction(LOGGER, "get", { emptyList<VodAssetDbo>() }) {
            // One timestamp serves both the query and the conversion, so both see the same
            // instant.
            val time = TimeSync.getInstance().currentTime
            val ids: List<String> = when {
                // Without options the whole season is read; otherwise only the offset range,
                // limited to pageSize rows.
                options == null -> septenaryDao.findSeasonVodIds(seasonId, time)
                else -> septenaryDao.findSeasonVodIdsInRange(
                    seasonId,
                    options.startOffset,
                    options.endOffset,
                    options.pageSize,
                    time
                )
            }.filterIsInstance<String>()
            // The rows come back in any order; they are put in the season's order, and ids whose
            // row has expired are left out.
            val byId = senaryDao.loadProgress(ids, time).filterIsInstance<VodAssetDbo>().associateBy { it.id }
            ids.mapNotNull { byId[it] }
        }
        .also { it.forEach { item -> item.status = CachePriority.Persistent } }

    override suspend fun cacheEpisodes(entries: List<VodAssetDbo>) {
        // Only entries cached with a priority above Persistent are written through
        val relations = entries
            .map { VodBySeasonRequest(it, it.episodeIndex.toLong()) }
            .filter { it.asset.priority > CachePriority.Persistent }
        // With nothing left after filtering, no transaction is opened.
        if (relations.isEmpty()) return
        val assets = relations.map { it.asset }

        // Assets and their season links are written in one transaction.
        api.writeTransaction(LOGGER, "put", {}) {
            senaryDao.mergeWatchItems(assets)
            septenaryDao.insertRequests(relations)
        }
    }

    companion object {
        private val LOGGER: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Persistent")
    }
}
