/*
 * Keeps VOD assets in an in-memory LRU cache keyed by asset id, alongside a separately held
 * default service tag. Every operation yields first and then runs inside benchmark with the shared
 * logger. Reads return only entries whose sync time is still ahead of the current time, and mark
 * them with the Memory status. Writes skip assets whose priority is not above Memory, and never
 * overwrite a cached entry that has a higher level.
 */
package app.vod4

import app.base2.CachePriority
import app.base2.LruCache
import app.clock.TimeSync
import app.logging.LoggerFactory
import app.tracing.benchmark
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

internal class MemoryVodAssetsApi : VodAssetsApi.EmptyVodAssetsApi() {

    /**
     * Held outside the cache, so clear() leaves the default service tag untouched.
     */
    private val defaultServiceTag = AtomicReference<String>(null)
    private val cache = LruCache<String, VodAssetDbo>(128)

    override suspend fun getByIds(ids: Collection<String>): List<VodAssetDbo> {
        return benchmark(logger, "getByIds", { emptyList() }) {
            yield()
            val syncAfter = TimeSync.instance.currentTime()
            // Scans every cached entry instead of looking up each id. An entry is kept only if its
            // id is requested and its syncTime is later than now: with syncTime 1000, a current
            // time of 999 keeps it, and 1000 drops it.
            cache.filter { isCachedAndFresh(ids, syncAfter, it as VodAssetDbo) }
                .onEach { it.status = CachePriority.Memory }
        }
    }

    override suspend fun get(id: String): VodAssetDbo? {
        return benchmark(logger, "get", { null }) {
            yield()
            // Entries whose sync time has passed are treated as missing
            cache[id]?.takeIf { it.syncTime > TimeSync.instance.currentTime() }?.apply {
                status = CachePriority.Memory
            }
        }
    }

    override suspend fun getDefaultService(): String? {
        return benchmark(logger, "getDefaultService") {
            yield()
            defaultServiceTag.get()
        }
    }

    override suspend fun deleteById(id: String) {
        benchmark(logger, "deleteById", { }) {
            yield()
            cache.remove(id)
        }
    }

    override suspend fun put(list: Collection<VodAssetDbo>) {
        benchmark(logger, "put", { }) {
            yield()
            // A cached entry with a higher level is not replaced
            list.filter { it.priority.higherThan(CachePriority.Memory) }.forEach {
                // A missing entry makes let yield null, which is not true, so the asset is stored.
                // With an incoming level of 2 against an existing 3 the put is skipped; equal
                // levels replace the entry.
                if (cache.get(it.id)?.let { existing -> it.level < existing.level } != true) {
                    cache.put(it.id, it)
                }
            }
        }
    }

    override suspend fun setDefaultService(tag: String) {
        benchmark(logger, "setDefaultService") {
            yield()
            defaultServiceTag.set(tag)
        }
    }

    override suspend fun clear() {
        benchmark(logger, "clear", { }) {
            yield()
            cache.clear()
        }
    }

    private fun isCachedAndFresh(
        ids: Collection<String>,
        syncAfter: Long,
        asset: VodAssetDbo
    ): Boolean {
        return ids.contains(asset.id) && asset.syncTime > syncAfter
    }

    companion object {

        private val logger = LoggerFactory.forTag("VodAssetsApi_Memory")
    }
}
