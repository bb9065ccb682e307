/*
 * Serves watch-progress history for tagged VOD services from the local database, running every
 * read and write inside a DatabaseManager transaction whose third argument supplies the result on
 * failure. Reads mark each returned WatchProgress with CachePriority.Cms, and writes insert or
 * delete rows through nonaryDao.
 */
package vod.history

import android.os.Bundle
import app.base2.CachePriority
import app.clock.TimeSync
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.vod3.WatchProgress
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodHistoryApi : VodServiceOperations.TaggedServiceOperations() {

    override val logger = LoggerFactory.forTag("VodHistoryApi_Cms_Local")
    private val database: DatabaseManager by lazy { getService(DatabaseManager::class.java) }

    /**
     * The cut-off comes from TimeCalc.elapsedMillis on WatchProgress.calculator; a failed read
     * yields an empty list, so onEach then marks nothing.
     */
    override suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> {
        // The cut-off time is taken before the transaction starts
        val since = TimeCalc.elapsedMillis(WatchProgress.calculator)
        return database.readTransaction(logger, "fetch", { emptyList() }) { db ->
            db.nonaryDao.getRecentByTag(300, since, tag.value)
        }.onEach { item -> item.status = CachePriority.Cms }
    }

    /**
     * Both tag and assetId are ignored; the lookup uses id only.
     */
    override suspend fun fetchAssetData(tag: CmsVodServiceTag, id: String, assetId: String?): WatchProgress? {
        return database.readTransaction(logger, "get", { null }) {
            it.nonaryDao.getById(id)
        }?.takeIf {
            // A row whose TimeCalc start time is not later than the synced clock's current time is
            // dropped, so the caller gets null, the same as a missing row or a failed read.
            TimeCalc.startTimeMillis(it) > TimeSync.getInstance().currentTime
        }?.apply {
            status = CachePriority.Cms
        }
    }

    /**
     * The extra bundle is not stored.
     */
    override suspend fun addHistory(dbo: WatchProgress, extra: Bundle) {
        database.writeTransaction(logger, "add", { }) {
            it.nonaryDao.insertAll(listOf(dbo))
        }
    }

    /**
     * Rows are deleted by assetId alone, whatever tag is passed.
     */
    override suspend fun removeAsset(tag: CmsVodServiceTag?, assetId: String) {
        database.writeTransaction(logger, "deleteById", { }) { db ->
            db.nonaryDao.deleteByAssetId(assetId)
        }
    }

    override suspend fun deleteTag(serviceTag: CmsVodServiceTag?) {
        database.writeTransaction(logger, "clear", { }) { db ->
            if (serviceTag?.hasValue() == true) {
                db.nonaryDao.deleteByTag(serviceTag.value)
            } else {
                db.nonaryDao.clearAll()
            }
        }
    }

    override suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) {
        database.writeTransaction(logger, "add", { }) {
            // Only the WatchProgress half of each pair is inserted, and all of them go in one
            // transaction.
            it.nonaryDao.insertAll(list.map { item -> item.first })
        }
    }
}
