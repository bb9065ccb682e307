/*
 * Keeps VodExtra records in the database through octonaryDao, running writes inside
 * writeTransaction and lookups inside readTransaction. Every record read back has its syncState
 * set to CachePriority.Persistent before it is returned.
 */
package app.vod6

import app.base2.CachePriority
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.vod3.VodExtra

class VodExtraPersistentCache : VodExtraApi.BoundedApi() {
    companion object {
        private val logger = LoggerFactory.forTag("VodExternalExtraApi_Persistent")
    }

    /**
     * Lazy, so the DatabaseManager is looked up on first use rather than at construction.
     */
    private val database by lazy { get(DatabaseManager::class) }

    override suspend fun clear() {
        database.writeTransaction(logger, "clear", {}) {
            octonaryDao.deleteAll()
        }
    }

    override suspend fun deleteById(id: String) {
        database.writeTransaction(logger, "deleteById", {}) {
            octonaryDao.deleteById(id)
        }
    }

    override suspend fun getById(id: String): VodExtra? {
        return database.readTransaction(logger, "getById", { null }) {
            octonaryDao.findById(id)
        }?.apply {
            // Applied only when a record was found, because of the safe call.
            syncState = CachePriority.Persistent
        }
    }

    override suspend fun put(list: Collection<VodExtra>) {
        // Only items whose priority reports higherThan(Persistent) are stored; if none pass, no
        // transaction is opened.
        val filteredList = list.filter { it.priority.higherThan(CachePriority.Persistent) }
        if (filteredList.isNotEmpty()) {
            database.writeTransaction(logger, "put", {}) {
                octonaryDao.insertAll(filteredList)
            }
        }
    }

    override suspend fun trim(limit: Int): Iterable<VodExtra> {
        return database.readTransaction(logger, "get", { emptyList<VodExtra>() }) {
            // Reads up to limit rows from findRecent and deletes nothing here.
            octonaryDao.findRecent(limit)
        }.apply {
            forEach { item ->
                item.syncState = CachePriority.Persistent
            }
        }
    }
}
