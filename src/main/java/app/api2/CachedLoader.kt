/*
 * Deduplicates and caches the results of suspending fetches by key. load checks a 30-entry LRU
 * cache under one lock and returns an entry younger than 30 seconds. Otherwise it adds the
 * caller's continuation to a per-key waiter list, and the caller that creates that list launches
 * the fetch. notifySuccess or notifyFailure then resumes every waiter for the key, and on success
 * a valid entry is also cached. invalidate bumps a generation number that is part of each key, so
 * loads started after it use new keys and never join older fetches.
 */
package app.api2

import app.clock.TimeSync
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.collection.LruCache
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CachedLoader {
    interface CacheEntry {
        val isValid: Boolean
        val timestamp: Long
    }

    private val lock = Any()
    private val cache = LruCache<String, CacheEntry>(30)
    /**
     * Waiters per generation-qualified key; a list exists only while its fetch is in flight and is
     * removed when that fetch completes.
     */
    private val pending = HashMap<String, MutableList<CancellableContinuation<CacheEntry>>>()
    private val generation = AtomicInteger(0)

    private fun notifySuccess(gen: Int, key: String, entry: CacheEntry) {
        synchronized(lock) {
            // Results from before the last invalidate() are handed out but not cached
            if (entry.isValid && generation.get() == gen) {
                cache.put(key, entry)
            }
            // load registers this list before starting the fetch, so it is present here; every
            // waiter is resumed while the lock is held.
            val waiters = pending.remove(key) ?: throw RuntimeException()
            for (waiter in waiters) {
                waiter.resume(entry)
            }
        }
    }

    private fun notifyFailure(gen: Int, key: String, e: Throwable) {
        synchronized(lock) {
            val waiters = pending.remove(key) ?: throw RuntimeException()
            for (waiter in waiters) {
                waiter.resumeWithException(e)
            }
        }
    }

    fun invalidate() {
        synchronized(lock) {
            generation.incrementAndGet()
            cache.evictAll()
        }
    }

    suspend fun load(key: String, cacheable: Boolean, fetch: suspend () -> CacheEntry): CacheEntry {
        // Non-cacheable calls skip the cache, the waiter list and the generation entirely.
        if (!cacheable) return fetch()
        return suspendCancellableCoroutine { cont ->
            var gen = 0
            var fullKey = ""
            var shouldFetch = false
            synchronized(lock) {
                gen = generation.get()
                // For example, key "user" at generation 2 becomes "user:2".
                fullKey = "$key:$gen"
                val cached = cache.get(fullKey)
                // An entry with timestamp 1000 read at time 31000 is 30000 ms old, which is not
                // under 30000, so it is treated as stale and removed below.
                if (cached != null && TimeSync.getInstance().currentTime - cached.timestamp < TimeUnit.SECONDS.toMillis(30)) {
                    cont.resume(cached)
                    return@suspendCancellableCoroutine
                }
                if (cached != null) {
                    cache.remove(fullKey)
                }
                // Only the first caller for a key fetches; later callers wait for its result
                val waiters = pending.getOrPut(fullKey) { ArrayList() }
                waiters.add(cont)
                // The size is 1 only for the caller that just created the list.
                shouldFetch = waiters.size <= 1
            }
            if (shouldFetch) {
                // Removing the caller's Job gives the fetch its own Job, so cancelling the first
                // caller does not cancel the fetch that other waiters share.
                CoroutineScope(cont.context.minusKey(Job)).launch {
                    try {
                        val result = fetch()
                        notifySuccess(gen, fullKey, result)
                    } catch (e: Throwable) {
                        notifyFailure(gen, fullKey, e)
                    }
                }
            }
        }
    }
}
