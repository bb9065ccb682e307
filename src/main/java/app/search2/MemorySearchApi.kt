/*
 * Keeps the search sources in a list held in memory, guarded by a read-write lock, and acts as the
 * memory-level source repository. getSources returns a copy of the list after running patchAll on
 * it with a block that sets sort to CachePriority.Memory. saveSources replaces the whole list, but
 * only when the incoming sources include one that ranks above Memory. Both methods record a
 * benchmark child element and put the parent element back in finally, whether the call succeeds or
 * fails.
 */
package app.search2

import app.base2.CachePriority
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkTracker
import com.selnolix.model.search.SearchSourceDbo
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.yield

class MemorySearchApi : SourceRepository.RemoteSourceRepository() {
    /**
     * Several getSources calls can hold the read lock at once, while saveSources needs exclusive
     * access to swap the list.
     */
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()
    /**
     * Shared state that is read only under readLock and changed only under writeLock.
     */
    private val sources = mutableListOf<SearchSourceDbo>()

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("SearchApi_Memory")
    }

    override suspend fun getSources(): List<SearchSourceDbo> {
        // Trace this call as a child of the current benchmark element
        val tracker = BenchmarkTracker.current()
        val parent = tracker.activeElement
        val element = parent.child(logger.fullTag, "getSources")
        tracker.activeElement = element
        val start = element.start()
        return try {
            try {
                // Cancellation point before taking the lock; a cancelled coroutine throws here and
                // the catch below rethrows it.
                yield()
                readLock.withLock {
                    // The copy is made under the read lock, so patchAll and the caller never touch
                    // the shared list.
                    sources.toMutableList().patchAll {
                        this.sort = CachePriority.Memory
                    }
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown unlogged; any other failure yields an empty list.
                if (ex !is CancellationException) {
                    logger.warnCauseFormat(ex, "Handled exception in %s.%s()", logger.fullTag, "getSources")
                } else throw ex
                listOf()
            }
        } finally {
            // Runs in finally, so a failure or cancellation never leaves this element as the
            // tracker's active element.
            element.finish(start)
            tracker.activeElement = parent
        }
    }

    override suspend fun saveSources(sources: List<SearchSourceDbo>) {
        // Trace this call as a child of the current benchmark element
        val tracker = BenchmarkTracker.current()
        val parent = tracker.activeElement
        val element = parent.child(logger.fullTag, "put")
        tracker.activeElement = element
        val start = element.start()
        try {
            try {
                yield()
                // Nothing is stored unless some source ranks above Memory. An empty list, or a
                // list whose sources are all marked Memory (such as a getSources result), leaves
                // the stored list unchanged.
                if (sources.any { it.sort > CachePriority.Memory }) {
                    writeLock.withLock {
                        // Clear and add run under one write lock, so no reader can see a list that
                        // is only half replaced.
                        this.sources.clear()
                        this.sources.addAll(sources)
                    }
                }
            } catch (ex: Exception) {
                // Any failure other than cancellation is logged and swallowed, so the save returns
                // normally.
                if (ex !is CancellationException) {
                    logger.warnCauseFormat(ex, "Handled exception in %s.%s()", logger.fullTag, "put")
                } else throw ex
            }
        } finally {
            element.finish(start)
            tracker.activeElement = parent
        }
    }
}
