/*
 * Keeps favorite VOD items in memory, one insertion-ordered set per service tag, behind a
 * read-write lock: lookups take the read lock and every change takes the write lock. Each
 * suspending operation creates a child benchmark element, yields once, then works on the map; it
 * logs any failure except cancellation, rethrows it, and restores the previous benchmark element
 * in finally. The add and set operations only write when at least one incoming item has a status
 * higher than `CachePriority.Memory`, and remove only acts for such a source. Items handed out by
 * reads are marked with `Memory` status.
 */
package com.selnolix.central.v2.api.vod_favorites

import app.base2.CachePriority
import benchmark.BenchmarkElement
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.vod11.VodRequest
import kotlinx.coroutines.yield
import app.logging.LoggerFactory
import app.vod3.VodTagItem
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

public class MemoryVodFavoritesApi : VodFavoritesApi.StubVodFavoritesApi() {
    companion object {
        private val LOGGER = LoggerFactory.newLogger("VodFavoritesApi_Memory")
    }

    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    /**
     * Each set keeps its items in insertion order and drops duplicates by `VodTagItem` equality.
     * The map and its sets are only read or changed while `lock` is held.
     */
    private val cache = HashMap<CmsVodServiceTag, LinkedHashSet<VodTagItem>>()

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? {
        // Each call is traced as a child of the current benchmark element
        val benchmark = BenchmarkElement.fromContext()
        // The parent is saved so that the finally block can put it back as the current element,
        // even when the body returns early from inside the lock or throws.
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "fetch")
        benchmark.current = element
        val start = element.begin()
        try {
            // This is a suspension and cancellation point before any lock is taken. A cancelled
            // caller leaves here with a `CancellationException`, and the catch block rethrows it
            // without logging.
            yield()
            readLock.withLock {
                val favorites = cache[serviceTag]
                if (favorites != null) {
                    // The cached item objects themselves are updated, so callers see them as
                    // coming from memory. `toList()` returns a snapshot list, so later changes to
                    // the set do not show up in it.
                    favorites.forEach { it.status = CachePriority.Memory }
                    return favorites.toList()
                } else {
                    // Null means no entry exists for this tag. A tag stored through `setFavorites`
                    // with an empty list returns an empty list instead.
                    return null
                }
            }
        } catch (e: Exception) {
            // Cancellation is expected control flow, so it is rethrown without being logged as an
            // error.
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "fetch")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun getFavoriteById(serviceTag: CmsVodServiceTag, assetId: String): VodTagItem? {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "getById")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            readLock.withLock {
                val favorites = cache[serviceTag]

                if (favorites != null) {
                    // This is a linear scan over the tag's set and returns the first item whose id
                    // matches. A missing tag and a missing id both give null.
                    val item = favorites.firstOrNull { it.id == assetId }
                    if (item != null) {
                        item.status = CachePriority.Memory

                        return item
                    } else {
                        return null
                    }
                } else {
                    return null
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "getById")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun clearFavorites(serviceTag: CmsVodServiceTag?) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "clear")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            writeLock.withLock {
                // A null tag wipes the entries for every service tag. A non-null tag removes only
                // that tag's set, and it does nothing if the tag has no entry.
                if (serviceTag == null) {
                    cache.clear()
                } else {
                    cache.remove(serviceTag)
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "clear")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "add")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            // When at least one item qualifies, the whole list is merged, including items that do
            // not qualify. For example, [itemA(Memory), itemB(higher)] adds both items. An empty
            // list, or a list in which no item qualifies, changes nothing and creates no entry.
            if (list.any { it.status.higherThan(CachePriority.Memory) }) {
                writeLock.withLock {
                    // The set is created on the first add for a tag. `addAll` skips items that are
                    // already present.
                    val favorites = cache.getOrPut(serviceTag) { LinkedHashSet() }

                    favorites.addAll(list)
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "add")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun setFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "set")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            // An empty list always passes this check and stores an empty set, so a later fetch
            // returns an empty list rather than null. A non-empty list replaces the old set
            // completely, and only if at least one of its items qualifies.
            if (list.isEmpty() || list.any { it.status.higherThan(CachePriority.Memory) }) {
                writeLock.withLock {
                    cache[serviceTag] = LinkedHashSet(list)
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "set")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun removeFavorite(
        serviceTag: CmsVodServiceTag,
        assetId: String,
        source: CachePriority,
    ) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "remove")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            // Removals whose source does not rank higher than `Memory` are ignored, so the cache
            // is not changed.
            if (source.higherThan(CachePriority.Memory)) {

                writeLock.withLock {
                    val favorites = cache[serviceTag]

                    if (favorites != null) {
                        val item = favorites.find { it.id == assetId }
                        if (item != null) {
                            favorites.remove(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "remove")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }

    override suspend fun deleteFavoriteById(id: String) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.current
        val element = parent.child(LOGGER.fullTag, "deleteById")
        benchmark.current = element
        val start = element.begin()
        try {
            yield()
            writeLock.withLock {
                // The service tag is not passed in here; it is derived from the id itself. When
                // the derived tag has no value, the call does nothing.
                val serviceTag = VodRequest.fromId(id).serviceTag.takeIf { it.hasValue }

                if (serviceTag != null) {
                    cache[serviceTag]?.also { favorites ->
                        if (favorites.isNotEmpty()) {
                            // Only the first item with this id is removed from the tag's set.
                            // Other tags are never searched.
                            val out = favorites.firstOrNull { it.id == id }
                            if (out != null) {
                                favorites.remove(out)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, "deleteById")
            }
            throw e
        } finally {
            element.end(start)
            benchmark.current = parent
        }
    }
}
