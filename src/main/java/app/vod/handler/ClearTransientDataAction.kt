/*
 * Deletes every entry from two DAOs inside a single write transaction on the DatabaseManager,
 * logging under its own tag.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.logging.TaggedLogger

class ClearTransientDataAction : UnitBundleLoader() {

    companion object {
        private val logger: TaggedLogger = LoggerFactory.forTag("Streamco_ClearTransientData")
    }

    private val db: DatabaseManager by lazy {
        get(
            DatabaseManager::class
        )
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        // Both deletions run in the same transaction, labelled clearTransientData for the logger.
        // The bundle is never read.
        db.writeTransaction(
            logger,
            "clearTransientData",
        ) {
            undenaryDao.clearAll()
            septenaryDao.deleteAll()
        }
    }
}
