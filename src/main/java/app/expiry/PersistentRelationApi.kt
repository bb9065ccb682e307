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
class PersistentRelationApi(): SimpleCache<Relation>() {

  private val store by lazy {
    get<DatabaseManager>() }

  override suspend
  fun load(id: AssetId, tag: String): Relation {

    // Read failures yield an empty Relation for the id and tag instead of throwing.
    val fromStorage = store.readTransaction(
      logger,"get(1)",
      errorValue = {Relation(id = id, tag = tag)},
      transaction = {
        it.quinaryDao.find(id.toRefString(), tag) })

    // Tagging the source as Persistent keeps evict from writing this row back.
    return fromStorage?.also {
      it.source = CachePriority.Persistent } ?: Relation(id = id, tag = tag)
  }

  override suspend
  fun evict(data: Collection<Relation>) {
    // Only rows from a higher-priority source are stored; an empty batch opens no transaction.
    val scope = data.filter { it.source.higherThan(CachePriority.Persistent) }
    if(scope.isNotEmpty()) {
      store.writeTransaction(
        logger,"put",
        errorValue = {},
        transaction = { it.quinaryDao.insertAll(scope) }
      )
    }
  }

  companion object {
    private val logger: TaggedLogger = LoggerFactory.newLogger("RelationApi_Persistent")
  }
}
