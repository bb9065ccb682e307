/*
 * Holds season data in two in-memory LRU caches, keyed by item id and by series id, and returns
 * entries only while their updatedAt is later than the synced clock. Writes fill both caches
 * together, reads mark hits with Memory priority, and each call yields first inside a benchmarked
 * log block.
 */
package app.vod.seasons

import app.base2.CachePriority
import app.base2.LruCache
import app.clock.TimeSync
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.vod.SeasonBuilder
import kotlinx.coroutines.yield
import app.tracing.benchmarked

class VodCache : VodSeriesApi.CachedSeriesApi() {
    /**
     * Holds 256 entries by id against 32 whole lists by series, so the two evict independently and
     * an id hit does not mean its series list is still cached.
     */
    private val itemCache = LruCache<String, SeasonBuilder>(256)
    private val seasonCache = LruCache<String, List<SeasonBuilder>>(32)

    override suspend fun fetchAll() = benchmarked(log, "clear") {
        yield()
        itemCache.clear()
        seasonCache.clear()
    }

    // Cached entries stay valid while their timestamp is still ahead of the current time.
    override suspend fun fetchSeries(seriesId: String): List<SeasonBuilder> = benchmarked(log, "get") {
        yield()
        val now = TimeSync.instance.currentTime
        val cached = seasonCache[seriesId] ?: emptyList()
        // Expired entries are skipped but not removed, and an unknown series gives an empty list
        // rather than null.
        cached.filter { it.updatedAt > now }
            .onEach { it.state = CachePriority.Memory }
    }

    override suspend fun fetchItem(id: String) = benchmarked(log, "getById") {
        yield()
        itemCache[id]?.takeIf { it.updatedAt > TimeSync.instance.currentTime }?.apply { state = CachePriority.Memory }
    }

    // Only seasons that came from a source ranked above memory are stored.
    override suspend fun fetchSeasons(seriesId: String, seasons: List<SeasonBuilder>): Unit = benchmarked(log, "put") {
        yield()
        // A list whose seasons are all in Memory state, such as one just returned by fetchSeries,
        // is not written back.
        if (seasons.any { it.state > CachePriority.Memory }) {
            itemCache.putAll(seasons.map { it.id to it })
            seasonCache.put(seriesId, seasons)
        }
    }

    override suspend fun fetchList(list: List<Pair<String, List<SeasonBuilder>>>) = benchmarked(log, "putComplex") {
        yield()
        list.forEach { (seriesId, seasons) ->
            fetchSeasons(seriesId, seasons)
        }
    }

    companion object {
        private val log: TaggedLogger = LoggerFactory.newLogger(VodCache::class.java)
    }
}
