/*
 * Reads a Relation by asset reference and tag from the database, falling back to a placeholder
 * with expiration 0. evict writes back only relations whose source ranks above Persistent.
 */
package app.expiry

import app.base2.CachePriority
import app.dbo.Relation
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.asset2.toRefString
import app.database.DatabaseManager
import com.selnolix.model.AssetId

/**
 * Load Relation from persistent storage, and store relations
 * that came from a source of higher priority than the storage.
 */
class PersistentRelationApi(): ExpiringCache.SimpleCache() {

  private val store by lazy {
    get<DatabaseManager>() }

  override suspend
  fun load(id: AssetId, tag: String): Relation {

    // A failed read also yields the placeholder, so a caller checking expiration treats it as
    // stale.
    val fromStorage = store.readTransaction(
      logger,"get(1)",
      fallback = { Relation(null, 0, id, 0L, tag, null, 41) }) {
        quinaryDao.getByIdAndTag(id.toRefString(), tag) } as Relation?

    return fromStorage?.also {
      // Marking rows read from the database as Persistent keeps evict from writing them again.
      it.source = CachePriority.Persistent } ?: Relation(null, 0, id, 0L, tag, null, 41)
  }

  override suspend
  fun evict(data: Collection<Relation>) {
    val scope = data.filter { it.source.higherThan(CachePriority.Persistent) }
    // An empty filtered set skips opening a write transaction entirely.
    if(scope.isNotEmpty()) {
      store.writeTransaction(
        logger,"put",
        fallback = {}) { quinaryDao.insertAll(scope) }
    }
  }

  companion object {
    private val logger: TaggedLogger = LoggerFactory.newLogger("RelationApi_Persistent")
  }
}
