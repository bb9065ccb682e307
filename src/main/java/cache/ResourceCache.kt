/*
 * Keeps an in-memory map of EpgHistoryDbo records, keyed by an id and a second string, which put
 * fills and fetch and the two get overloads read. Every method yields first, then locks the map
 * itself, so coroutines on different threads never touch it at the same time. put stores only
 * records whose type ranks above CachePriority.Memory, and fetch and the single get return clones
 * retagged as Memory.
 */
package cache

import app.base2.CachePriority
import app.epg12.EpgHistoryDbo
import app.logging.LoggerFactory
import app.tracing.invoke
import kotlinx.coroutines.yield

class ResourceCache :
    CatalogService.CacheBase() {

    companion object {
        private val logger = LoggerFactory.newLogger(ResourceCache::class.java)
    }

    /**
     * Shared by all four methods and guarded by synchronizing on this map.
     */
    private val entries: MutableMap<CacheKey, EpgHistoryDbo> = mutableMapOf()

    override suspend fun fetch(limit: Int): List<EpgHistoryDbo> = logger("fetch", { emptyList() }) {
        yield()

        synchronized(entries) {
            if (entries.isEmpty()) {
                return emptyList()
            }

            // Each result is a clone retagged as Memory, then ordered by duration, largest first:
            // durations 10 and 30 come out as 30, then 10.
            return entries.values
                .map { value -> value.clone().apply { type = CachePriority.Memory } }
                .sortedWith(ByTimestampComparator())
        }
    }

    override suspend fun get(
        id: String,
        tag: String,
    ): EpgHistoryDbo? = logger("get", { null }) {
        yield()

        synchronized(entries) {
            val key = CacheKey(id, tag)
            entries[key]?.clone()?.apply { type = CachePriority.Memory }
        }
    }

    override suspend fun get(
        ids: List<String>,
        tag: String,
    ): List<EpgHistoryDbo> = logger("get", { emptyList() }) {
        yield()

        synchronized(entries) {
            return ids
                .map { value -> CacheKey(value, tag) }
                .mapNotNull { value -> entries[value] }
        }
    }

    override suspend fun put(list: List<EpgHistoryDbo>) = logger("put", {}) {
        yield()

        synchronized(entries) {
            for (value in list) {
                // Only entries from a source above the memory level are kept
                if (value.type.higherThan(CachePriority.Memory)) {
                    // The record's title serves as the tag, so a later record with the same id and
                    // title replaces the earlier one.
                    entries[CacheKey(value.id, value.title)] = value
                }
            }
        }
    }

    private class ByTimestampComparator : Comparator<EpgHistoryDbo> {
        override fun compare(
            a: EpgHistoryDbo,
            b: EpgHistoryDbo,
        ): Int = compareValues(b.duration, a.duration)
    }

    /**
     * Data class equality and hashing let two keys built from the same strings find the same
     * entry.
     */
    private data class CacheKey(
        val id: String,
        val tag: String,
    )
}
