/*
 * Keeps config entries in an in-memory LRU cache keyed by each entry's key. fetchAll stores
 * incoming entries, and getAll and fetchValue read them back, tagging each returned entry with
 * Memory as its source. Each call is timed in a child benchmark node, and the parent node is
 * restored afterwards. Unlike the local source, failures here are logged as errors and rethrown
 * rather than swallowed, and cancellation is rethrown without logging.
 */
package app.config

import app.base2.CachePriority
import app.base2.LruCache
import app.dbo.ConfigEntry
import app.logging.LoggerFactory
import benchmark.BenchmarkElement
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

internal class MemoryConfigApi : ConfigSource.BatchSource() {

    private val store = LruCache<String, ConfigEntry>()

    override suspend fun getAll(): List<ConfigEntry> {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.node
        val node = parent.child(logger.fullTag, "getAll")
        benchmark.node = node
        val start = node.start()
        try {
            try {
                yield()

                // setSource runs on every entry before the list is returned, so callers see Memory
                // as the source whatever priority the entry came in with.
                return store.values().onEach { it.setSource(CachePriority.Memory) }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", logger.fullTag, "getAll")
                }
                throw e
            }
        } finally {
            node.stop(start)
            benchmark.node = parent
        }
    }

    override suspend fun fetchValue(key: String): ConfigEntry? {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.node
        val node = parent.child(logger.fullTag, "get")
        benchmark.node = node
        val start = node.start()
        try {
            try {
                yield()

                // A key that is not in the store returns null without logging anything.
                return store.get(key)?.apply { setSource(CachePriority.Memory) }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", logger.fullTag, "get")
                }
                throw e
            }
        } finally {
            node.stop(start)
            benchmark.node = parent
        }
    }

    override suspend fun fetchAll(list: Collection<ConfigEntry>) {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.node
        // The node is named put, matching the log message below, rather than after the method.
        val node = parent.child(logger.fullTag, "put")
        benchmark.node = node
        val start = node.start()
        try {
            try {
                yield()

                // Only entries returned by takeOnlyHigher are stored, and those without a value
                // are dropped. When takeOnlyHigher returns null, nothing is written.
                CachePriority.Memory.takeOnlyHigher(list)
                    ?.filter { it.hasValue() }
                    ?.let { store.putAll(it.map { item -> item.key to item }) }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", logger.fullTag, "put")
                }
                throw e
            }
        } finally {
            node.stop(start)
            benchmark.node = parent
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("ConfigApi_Memory")
    }
}
