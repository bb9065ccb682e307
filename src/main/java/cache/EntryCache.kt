/*
 * Serves EpgHistoryDbo entries from two DAOs, reading the secondary one first, falling back to the
 * primary one, and writing what is read back into both through put. Each operation runs inside a
 * logger wrapper with its own fallback value. The Job started in onStart is kept so that onStop
 * can cancel it, so onStart must run first.
 */
package cache

import app.epg12.EpgHistoryDbo
import kotlinx.coroutines.Job
import app.logging.LoggerFactory
import app.tracing.inWn
import app.tracing.inWuu
import app.tracing.inWvd
import app.tracing.runAsync

class EntryCache() : CatalogService.CatalogServiceProvider() {

  companion object {
    private val logger = LoggerFactory.newLogger(EntryCache::class.java)
  }

  /**
   * Resolved on first use, not when the cache is constructed.
   */
  private val primaryDao: CatalogService.Default by lazy { resolve(CatalogService.Default::class.java) }
  private val secondaryDao: CatalogService.CacheBase by lazy { resolve(CatalogService.CacheBase::class.java) }

  /**
   * Set only in onStart, so calling onStop before onStart throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var job: Job

  override fun onStart() {
    super.onStart()
    // Preloads entries in the background once the provider is up
    job = logger.inWn("onInitialized",
        fallback = {},
        block = {

          fetch(Short.MAX_VALUE.toInt())
        })
  }

  override fun onStop() {
    super.onStop()
    job.cancel()
  }

  /**
   * A null or an empty secondary result both count as a miss, and the request then goes to
   * primary.
   */
  override suspend fun fetch(limit: Int): List<EpgHistoryDbo> {
    return logger.inWvd("fetch",
        fallback = { emptyList() },
        block = {
          val entries = secondaryDao.fetch(limit)?.takeIf { it.isNotEmpty() }
            ?: primaryDao.fetch(limit)
          put(entries)
          entries
        })
  }

  /**
   * When neither DAO has the entry, this returns null and writes nothing.
   */
  override suspend fun get(id: String, tag: String): EpgHistoryDbo? {
    return logger.inWvd("get",
        fallback = { null },
        block = {
          val entry = secondaryDao.get(id, tag) ?: primaryDao.get(id, tag)
          ?: return@inWvd null
          put(listOf(entry))
          entry
        })
  }

  /**
   * Primary only sees the ids that secondary did not return: for ids [a, b, c] where secondary
   * returns a, primary gets [b, c].
   */
  override suspend fun remove(ids: List<String>, tag: String): List<EpgHistoryDbo> {
    return logger.inWvd("get",
        fallback = { emptyList() },
        block = {
          val oldList = secondaryDao.remove(ids, tag).toMutableList()
          val oldListIds = oldList.mapTo(HashSet()) { it.id }
          val reaminingIds = ids.filterNot { oldListIds.contains(it) }
          if (reaminingIds.isNotEmpty()) {
            oldList.addAll(primaryDao.remove(reaminingIds, tag))
          }
          if (oldList.isNotEmpty()) {
            put(oldList)
            return@inWvd oldList
          } else {
            return@inWvd emptyList()
          }
        })
  }

  /**
   * Both writes start before either one is awaited.
   */
  override suspend fun put(list: List<EpgHistoryDbo>) {
    logger.inWuu("put",
        fallback = {},
        block = {
          // Writes to both DAOs concurrently, then waits for each
          arrayOf(
              logger.runAsync { primaryDao.put(list) },
              logger.runAsync { secondaryDao.put(list) }).forEach { it.await() }
        })
  }

}
