/*
 * Keeps dashboard categories in memory, keyed by title, behind a read/write lock. Every operation
 * first yields, then runs inside a child benchmark element and restores the parent element in a
 * finally block. Reads return only entries whose lastUpdated is later than the synced current
 * time, and they mark each returned entry with the Memory state. A put replaces the whole cache,
 * but only when the list is empty or some entry ranks higher than Memory. Exceptions other than
 * cancellation are logged and swallowed, and each method then returns its empty result.
 */
package app.dashboard2

import app.base2.CachePriority
import app.clock.TimeSync
import app.logging.LoggerFactory
import benchmark.BenchmarkContext
import com.selnolix.model.dashboard.DashboardCategoryDbo
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.yield

class MemoryDashboardCategoriesApi : DashboardItemsService.DashboardCategoriesApiBase() {
    companion object {
        private val logger = LoggerFactory.forTag("DashboardCategoriesApi_Memory")
    }

    /**
     * Reads share the read lock and can run together. Clear and put take the write lock, so a
     * reader never sees a half-replaced map.
     */
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    /**
     * Insertion order is kept, so getCategories returns entries in the order the last put supplied
     * them.
     */
    private val cache = LinkedHashMap<String, DashboardCategoryDbo>()

    override suspend fun clear() {
        // Each call is recorded as a child benchmark element of the current one
        val benchmark = BenchmarkContext.current()
        val parent = benchmark.currentElement
        val element = parent.createChild(logger.fullTag, ::clear.name)
        benchmark.currentElement = element
        val start = element.begin()
        try {
            try {
                // A cancelled coroutine throws here before any lock is taken, and the catch below
                // rethrows that exception.
                yield()
                writeLock.withLock { cache.clear() }
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.warnFormat(
                        ex,
                        "Handled exception in %s.%s()",
                        logger.fullTag,
                        ::clear.name,
                    )
                } else throw ex
            }
        } finally {
            element.end(start)
            // This runs on return and on exceptions, so a later call in the same context nests
            // under the right element.
            benchmark.currentElement = parent
        }
    }

    override suspend fun getCategories(): List<DashboardCategoryDbo> {
        val benchmark = BenchmarkContext.current()
        val parent = benchmark.currentElement
        val element = parent.createChild(logger.fullTag, "get")
        benchmark.currentElement = element
        val start = element.begin()
        try {
            try {
                yield()
                val now = TimeSync.getInstance().getCurrentTime()
                return readLock.withLock {
                    // The values are copied under the lock. The state change applies to the cached
                    // objects themselves, so a list that is put back unchanged will not replace
                    // the cache.
                    cache.values
                        .toList()
                        .filter { category -> category.lastUpdated > now }
                        .onEach { it.state = CachePriority.Memory }
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown without a log; on other failures the call returns an empty
                // list.
                if (ex !is CancellationException) {
                    logger.warnFormat(
                        ex,
                        "Handled exception in %s.%s()",
                        logger.fullTag,
                        "get",
                    )
                } else throw ex
            }
            // This is reached only after a failure other than cancellation has been logged.
            return listOf()
        } finally {
            element.end(start)
            benchmark.currentElement = parent
        }
    }

    override suspend fun getCategoryById(id: String?): DashboardCategoryDbo? {
        val benchmark = BenchmarkContext.current()
        val parent = benchmark.currentElement
        val element = parent.createChild(logger.fullTag, "getById")
        benchmark.currentElement = element
        val start = element.begin()
        try {
            try {
                yield()
                return readLock.withLock {
                    // A null id, or an id with no entry, gives null. An entry with lastUpdated not
                    // later than now is also treated as absent.
                    cache[id]
                        ?.takeIf { it.lastUpdated > TimeSync.getInstance().getCurrentTime() }
                        ?.apply { state = CachePriority.Memory }
                }
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.warnFormat(
                        ex,
                        "Handled exception in %s.%s()",
                        logger.fullTag,
                        "getById",
                    )
                } else throw ex
            }
            // This is reached only after a failure other than cancellation has been logged.
            return null
        } finally {
            element.end(start)
            benchmark.currentElement = parent
        }
    }

    override suspend fun putCategories(categories: List<DashboardCategoryDbo?>?) {
        // A null list, or a list of only nulls, becomes empty, and an empty list clears the cache
        // below.
        val categories = categories.orEmpty().filterNotNull()
        val benchmark = BenchmarkContext.current()
        val parent = benchmark.currentElement
        val element = parent.createChild(logger.fullTag, "put")
        benchmark.currentElement = element
        val start = element.begin()
        try {
            try {
                yield()
                // For example, putting back a list in which every entry has the Memory state
                // changes nothing. Adding one entry that ranks higher than Memory makes the whole
                // list replace the cache.
                if (categories.isEmpty() || categories.any { it.state.higherThan(CachePriority.Memory) }) {
                    writeLock.withLock {
                        cache.clear()
                        // Keys are titles, so for two entries with the same title the later one is
                        // the one kept.
                        cache.putAll(categories.map { it.title to it })
                    }
                }
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.warnFormat(
                        ex,
                        "Handled exception in %s.%s()",
                        logger.fullTag,
                        "put",
                    )
                } else throw ex
            }
        } finally {
            element.end(start)
            benchmark.currentElement = parent
        }
    }
}
