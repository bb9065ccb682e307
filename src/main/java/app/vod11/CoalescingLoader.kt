package app.vod11

import app.inject.Injectable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base class that deduplicates concurrent fetches for the same cache key.
 *
 * The first [fetchCoalesced] call for a key executes its [coalescedCallback]; later calls for the
 * same key suspend until that first fetch finishes and then observe the same result/failure.
 *
 * Important: [coalescedCallback] should only populate local state/caches. If callers need freshly
 * loaded data after deduplication, they should re-read after [fetchCoalesced] completes.
 */
abstract class CoalescingLoader : Injectable() {
    private val lock = Any()
    private val pendingRequests = HashMap<String, ArrayList<CancellableContinuation<Unit>>>()

    /**
     * Executes [coalescedCallback] once for all concurrent callers with the same [cacheKey] and
     * suspends duplicate callers until the in-flight operation completes. The first caller blocks
     * its thread while the callback runs on [Dispatchers.IO]. If a request for the same key is
     * already in flight, this call surfaces the same success or failure instead of starting a
     * second one.
     */
    protected suspend fun fetchCoalesced(cacheKey: String, coalescedCallback: suspend () -> Unit) {
        // Each caller's continuation is parked in the waiter list for its key, so every caller,
        // the first included, resumes only through a delivery.
        suspendCancellableCoroutine<Unit> { continuation ->
            val isFirstRequest: Boolean
            synchronized(lock) {
                val waiters = pendingRequests.getOrPut(cacheKey) { ArrayList() }
                waiters.add(continuation)
                // The caller whose add makes the list size 1 runs the fetch. The entry is removed
                // on delivery, so a call after completion starts a new fetch.
                isFirstRequest = waiters.size == 1
            }

            if (!isFirstRequest) {
                // Duplicates return without resuming and stay suspended until the first caller's
                // delivery resumes them.
                return@suspendCancellableCoroutine
            }

            try {
                // Adding the continuation's context ties the callback to the caller's job while it
                // runs on IO.
                runBlocking(continuation.context + Dispatchers.IO) {
                    coalescedCallback()
                }
                deliverResult(cacheKey, Unit)
            } catch (error: Throwable) {
                deliverFailure(cacheKey, error)
            }
        }
    }

    private fun deliverResult(cacheKey: String, result: Unit) {
        synchronized(lock) {
            // The entry is removed before waiters resume, under the lock, so no caller can join a
            // batch that has already been delivered.
            val waiters = pendingRequests.remove(cacheKey) ?: throw RuntimeException()
            waiters.forEach { it.resume(result) }
        }
    }

    private fun deliverFailure(cacheKey: String, error: Throwable) {
        synchronized(lock) {
            val waiters = pendingRequests.remove(cacheKey) ?: throw RuntimeException()
            waiters.forEach { it.resumeWithException(error) }
        }
    }
}
