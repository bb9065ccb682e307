/*
 * Periodically deletes expired rows from the video-on-demand and programme-guide tables of a local
 * SQLite database, on a background coroutine. startCleaner launches one job that waits 30 seconds
 * and then runs cleanup every 4 hours. Each pass removes rows older than a cutoff per table, and
 * each table is cleared in batches of 1000 rows until none remain. Cancelling the job stops the
 * loops between batches or during a delay.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteDatabase
import app.clock.TimeSync
import app.inject.Injectable
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import app.vod11.VodUtils
import app.vod3.VodHistoryDao
import com.selnolix.central.v2.utils.database.DatabaseInstance
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

class DatabaseCleaner : Injectable() {
    /**
     * Holds the single running cleaning loop; it is replaced by each startCleaner call and
     * cancelled on detach.
     */
    private var cleanerJob: Job? = null

    override fun onDetach() {
        super.onDetach()
        cleanerJob?.cancel()
    }

    fun startCleaner(db: DatabaseInstance) {
        // Cancelling first keeps at most one loop per instance, so a repeat call restarts the
        // 30-second wait.
        cleanerJob?.cancel()
        cleanerJob = AsyncTracer.launch(LOGGER, TAG, block = { }) {
            delay(30_000)
            try {
                // Any exception escaping cleanup ends the loop for good; only another startCleaner
                // call starts it again.
                cleanup(db.openHelper.writableDatabase)
            } catch (ex: Exception) {
                LOGGER.errorWith(ex, "failed to execute cleaner job")
            }
        }
    }

    private suspend fun cleanup(db: SupportSQLiteDatabase) {
        while (coroutineContext[Job]?.isActive == true) {
            LOGGER.debug("deleting expired items iteration started")
            val start = System.currentTimeMillis()
            val now = TimeSync.getInstance().currentTime

            deleteExpiredFromTable(db, "vod_assets", "expiration_time", now)
            deleteExpiredFromTable(db, "vod_seasons", "expiration_time", now)
            deleteExpiredFromTable(db, "vod_assets_by_season", "expiration_time", now)

            // Timestamp tables keep a retention window: with an offset of one day, rows stamped
            // before now minus one day are removed.
            val vodPostersCutoff = now - posterCutoffOffset
            deleteExpiredFromTable(db, "vod_posters", "timestamp", vodPostersCutoff)

            val vodExtraCutoff = now - extraCutoffBase
            deleteExpiredFromTable(db, "vod_extra", "timestamp", vodExtraCutoff)

            val vodHistoryCutoff = now - historyCutoffBase
            deleteExpiredFromTable(db, "vod_history", "timestamp", vodHistoryCutoff)

            deleteExpiredFromTable(db, "epg_assets", "expiration_time", now)

            val duration = System.currentTimeMillis() - start
            LOGGER.debugFormat("deleting expired items iteration finished in %.03f sec", duration / 1000f)

            // The 4-hour gap is counted from the end of a pass, so passes drift later by their own
            // duration.
            delay(TimeUnit.HOURS.toMillis(4))
        }
    }

    private suspend fun deleteExpiredFromTable(db: SupportSQLiteDatabase, table: String, expiryColumn: String, expiryTimestamp: Long) {
        LOGGER.debugFormat("deleting expired items from table %s", table)
        // Table and column names are spliced into the SQL text; only the cutoff is passed as a
        // bound argument.
        deleteInBatches(db, table,"$expiryColumn < ?", arrayOf<Any>(expiryTimestamp))
    }

    private suspend fun deleteInBatches(db: SupportSQLiteDatabase, table: String, whereClause: String, whereArgs: Array<Any>) {
        LOGGER.debugFormat("delete (iterative) from table %s, clause: %s, args: %s", table, whereClause, whereArgs.contentToString())

        val start = TimeSync.getInstance().currentTime
        // Stops when a batch deletes nothing, a delete fails, or the job is cancelled.
        while (coroutineContext[Job]?.isActive == true) {
            // Deletes at most 1000 matching rows per pass, selected by ROWID
            val clause = buildString {
                append("ROWID in (select ROWID from ")
                append(table)
                // With an empty clause the subquery matches every row, so the loop empties the
                // whole table.
                if (whereClause.isNotEmpty()) {
                    append(" where ")
                    append(whereClause)
                }
                append(" limit ").append(100_0)
                append(")")
            }

            val count = try {
                db.delete(table, clause, whereArgs)
            } catch (ex: Exception) {
                LOGGER.debugCause(ex, "failed to delete items from table %s", table)
                // A failed delete ends work on this table only; cleanup carries on with the next
                // one.
                break
            }
            LOGGER.debugFormat("deleted %d rows from table %s", count, table)
            if (count <= 0) {
                break
            }
            // For example, 2500 matching rows take deletes of 1000, 1000 and 500, then a fourth
            // that returns 0.
            delay(100)
        }

        val duration = TimeSync.getInstance().currentTime - start
        LOGGER.debugFormat("delete (iterative) from table %s finished in %.03f sec", table, duration / 1000f)
    }

    companion object {
        private val TAG = "Worker"
        private val RETENTION_MILLIS = TimeUnit.DAYS.toMillis(14)

        private val LOGGER = LoggerFactory.forTag("DatabaseCleaner")
        private val posterCutoffOffset = VodUtils.getPageTtlMillis()
        private val historyCutoffBase = VodHistoryDao.getRetentionMillis()
        /**
         * These values are read once, when the companion object is first initialized.
         */
        private val extraCutoffBase = historyCutoffBase + VodUtils.getPageTtlMillis()
    }
}
