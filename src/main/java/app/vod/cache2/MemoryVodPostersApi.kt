/*
 * Keeps up to 128 poster records in an LRU cache keyed by poster id, serving as the in-memory
 * poster store. Each operation first yields, then runs traced on the shared logger. Reads set each
 * returned poster's sync state to Memory, and writes keep only posters whose priority ranks above
 * Memory.
 */
package app.vod.cache2

import app.base2.CachePriority
import app.base2.LruCache
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod3.VodPosters
import kotlinx.coroutines.yield
import app.tracing.trace

/**
 * In-memory API for posters.
 */
class MemoryVodPostersApi : VodPostersApi.Defaults() {
  private val cache = LruCache<String, VodPosters>(128)

  /**
   * Delete all entries.
   */
  override suspend fun clear() = trace(logger, "clear") {
    yield()
    cache.clear()
  }

  /**
   * Fetch posters by ids.
   */
  override suspend fun getByIds(ids: List<String>) = trace(logger, "getByIds") {
    yield()
    cache
      .filter { ids.contains((it as VodPosters).id) }
      .onEach { it.syncState = CachePriority.Memory }
  }

  /**
   * Save posters.
   */
  override suspend fun put(posters: Collection<VodPosters>) = trace(logger, "put") {
    yield()

    // If no poster passes the priority filter, the function returns early and putAll is never
    // called.
    val candidates = posters
      .filter { it.priority.higherThan(CachePriority.Memory) }
      .takeIf { it.isNotEmpty() }
      ?: return@trace

    return@trace cache.putAll(candidates.map { it.id to it })
  }

  companion object {
    private val logger: TaggedLogger = LoggerFactory.newLogger("VodPostersApi_Memory")
  }
}
