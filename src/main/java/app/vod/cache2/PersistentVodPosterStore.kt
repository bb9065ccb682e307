/*
 * Caches VOD poster entries in the on-disk database through vodPostersDao, running every call
 * inside a read or write transaction on a lazily resolved DatabaseManager. Entries returned by
 * reads are marked with Persistent syncState, and put stores only entries whose priority is higher
 * than Persistent.
 */
package app.vod.cache2

import app.base2.CachePriority
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.vod3.VodPosters

/** VOD poster cache backed by the on-disk database. */
class PersistentVodPosterStore : VodPostersApi.SizeLimited() {
  companion object { private val logger = LoggerFactory.forTag("VodPostersApi_Persistent") }

  /**
   * Resolved through get on first access rather than at construction.
   */
  private val databaseLazy = lazy { get<DatabaseManager>() }
  private val database: DatabaseManager get() = databaseLazy.value

  override suspend fun clear() {
    database.writeTransaction(logger, "clear", {}) { it.vodPostersDao.clearAll() }
  }

  override suspend fun getByIds(ids: List<String>): List<VodPosters> {
    return database.readTransaction(logger, "getByIds", { emptyList() }) {
      it.vodPostersDao.getByIds(ids)
    }.onEach {
      // Tags every loaded entry as coming from the persistent tier.
      it.syncState = CachePriority.Persistent
    }
  }

  override suspend fun put(list: Collection<VodPosters>) {
    // Entries whose priority is not higher than Persistent are dropped, and when none remain no
    // write transaction is opened.
    list.filter { it.priority.higherThan(CachePriority.Persistent) }
      .let { list ->
        if (list.isNotEmpty()) {
          database.writeTransaction(logger, "put", {}) {
            it.vodPostersDao.insertAll(list)
          }
        }
      }
  }

  override suspend fun fetchLatest(limit: Int): List<VodPosters> {
    return database.readTransaction(logger, "get", { emptyList() }) {
      it.vodPostersDao.getLatest(limit)
    }.onEach {
      it.syncState = CachePriority.Persistent
    }
  }

}
