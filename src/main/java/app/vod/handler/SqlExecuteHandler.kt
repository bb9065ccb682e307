/*
 * Runs the SQL statement passed in the bundle inside a logged write transaction on the writable
 * database; a missing or empty statement does nothing.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.database.DatabaseManager
import app.logging.LoggerFactory

class SqlExecuteHandler : UnitBundleLoader() {

    private val databaseService: DatabaseManager by lazy { resolve() }

    override suspend fun fetchUnit(bundle: Bundle) {
        val sql = bundle.getString("sql")
        if (sql.isNullOrEmpty()) {
            return
        }

        databaseService.writeTransaction(logger, "executeSql") { instance ->
            instance.openHelper.writableDatabase.execSQL(sql)
        }
    }

    companion object {

        /**
         * A single logger held in the companion object serves every instance and tags each
         * transaction.
         */
        private val logger = LoggerFactory.newLogger("Acme_ExecuteSQL")
    }
}
