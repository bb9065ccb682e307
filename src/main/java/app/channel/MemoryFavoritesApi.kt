/*
 * Holds favorite EPG selections in an in-memory, insertion-ordered set guarded by a read-write
 * lock, timing each operation through logger.benchmark. Writes are applied only when the incoming
 * priority ranks above CachePriority.Memory, while reads stamp returned items with status Memory.
 * After clear, fetch returns null until the next add or set.
 */
package app.channel

import app.base2.CachePriority
import app.epg12.EpgSelection
import app.logging.LoggerFactory.newLogger
import app.tracing.benchmark
import app.channel.ChannelModule.BaseFavoritesApi
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class MemoryFavoritesApi : BaseFavoritesApi() {

    companion object {
        private val logger = newLogger("EpgFavoritesApi_Memory")
    }

    /**
     * Null means never filled or cleared, which fetch reports as null rather than an empty list.
     */
    private var favorites: LinkedHashSet<EpgSelection>? = null
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    override suspend fun add(items: List<EpgSelection>): Unit = logger.benchmark(::add.name) {
        // If any one item ranks above Memory, the whole list is added, lower-ranked items
        // included; duplicates collapse by EpgSelection equality.
        if (items.any { it.priority.higherThan(CachePriority.Memory) }) {
            writeLock.withLock {
                if (favorites == null) {
                    favorites = LinkedHashSet()
                }
                favorites?.addAll(items)
            }
        }
    }

    override suspend fun fetch(): List<EpgSelection>? =
        logger.benchmark("fetch") {
            readLock.withLock {
                // Status is written onto the stored objects themselves; toList hands callers a
                // separate list.
                favorites?.onEach { it.status = CachePriority.Memory }?.toList()
            }
        }

    override suspend fun set(items: List<EpgSelection>) = logger.benchmark("set") {
        // An empty list always passes, so set(emptyList()) empties the set.
        if (items.isEmpty() || items.any { it.priority.higherThan(CachePriority.Memory) }) {
            writeLock.withLock {
                if (favorites == null) {
                    favorites = LinkedHashSet()
                }
                favorites?.apply {
                    clear()
                    addAll(items)
                }
            }
        }
    }

    override suspend fun getById(id: String): EpgSelection? = logger.benchmark("getById") {
        readLock.withLock {
            favorites
                ?.firstOrNull { it.id == id }
                ?.also { it.status = CachePriority.Memory }
        }
    }

    override suspend fun remove(id: String, source: CachePriority): Unit =
        logger.benchmark(::remove.name) {
            // The check uses the caller's source, not the stored item's priority.
            if (source.higherThan(CachePriority.Memory)) {
                writeLock.withLock {
                    favorites
                        ?.firstOrNull { it.id == id }
                        ?.also {
                            favorites?.remove(it)
                        }
                }
            }
        }

    // Errors while clearing are logged as handled and otherwise ignored
    override suspend fun clear(): Unit = logger.benchmark(::clear.name, {}) {
        writeLock.withLock {
            favorites = null
        }
    }
}
