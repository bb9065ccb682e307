/*
 * Keeps EPG category records in memory in a lock-guarded map keyed by id. Both operations run
 * inside a child benchmark span, yield before taking the lock, and log and rethrow any exception
 * that is not a cancellation.
 */
package app.epg.categories

import app.base2.CachePriority
import app.epg12.EpgCategoryRecord
import app.logging.LoggerFactory
import benchmark.BenchmarkElement
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class MemoryEpgCategoriesApi: CategoryRepository.EmptyCategorySource() {

  companion object {
    private val logger = LoggerFactory.forTag("EpgCategoriesApi_Memory")
  }

  private val lock = Any()

  /**
   * Insertion-ordered, so getCategories returns records in the order they were last stored; read
   * and replaced only while holding lock.
   */
  private var categoriesById: LinkedHashMap<String, EpgCategoryRecord> = LinkedHashMap()

  override suspend fun getCategories(): List<EpgCategoryRecord> {
    // Each call is recorded as a child span of the caller's current benchmark span.
    val benchmark = BenchmarkElement.current()
    val parentSpan = benchmark.currentSpan
    val span = parentSpan.startChild(logger.fullTag, "get")
    benchmark.currentSpan = span
    val startTime = span.begin()
    try {
      // Suspension point: a cancelled coroutine throws here before it touches the map.
      yield()
      synchronized(lock) {
        return categoriesById.values.map {
          // The status is set on the stored record objects themselves, so each returned record
          // shares state with the map.
          it.apply { status = CachePriority.Memory }
        }
      }
    } catch (e: Exception) {
      if (e !is CancellationException) {
        logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, "get")
      }
      throw e
    } finally {
      span.end(startTime)
      // Restored even on failure, so later spans in the same benchmark attach to the caller's
      // span.
      benchmark.currentSpan = parentSpan
    }
  }

  override suspend fun setCategories(categories: Collection<EpgCategoryRecord>) {
    val benchmark = BenchmarkElement.current()
    val parentSpan = benchmark.currentSpan
    val span = parentSpan.startChild(logger.fullTag, "set")
    benchmark.currentSpan = span
    val startTime = span.begin()
    try {
      yield()
      synchronized(lock) {
        // An empty collection, or one where every record's status is Memory or lower, leaves the
        // map unchanged; records taken from getCategories all carry Memory and are therefore
        // ignored.
        if (categories.none { it.status > CachePriority.Memory }) {
          // We cannot store the data.
          return
        }
        // The whole map is replaced, not merged; among duplicate ids the last record wins.
        this.categoriesById.apply {
          clear()
          putAll(categories.associateBy { it.id })
        }
      }
    } catch (e: Exception) {
      if (e !is CancellationException) {
        logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, "set")
      }
      throw e
    } finally {
      span.end(startTime)
      benchmark.currentSpan = parentSpan
    }
  }

}
