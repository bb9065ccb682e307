/*
 * Joins concurrent calls that share a key, so only the first one runs its block. Every caller with
 * that key gets the same result or exception. The active map holds, per key, the continuations
 * waiting on the one running block, and it is guarded by its own lock.
 */
package app.coroutine2

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SingleActiveRunner {
    // key to list of other completions to resume
    private val active = hashMapOf<String, ArrayList<CancellableContinuation<Any?>>>()

    suspend fun runExclusive(key: String, block: suspend () -> Deferred<Any>): Any? {
        return suspendCancellableCoroutine { continuation ->
            synchronized(active) {
                val entry = active.getOrPut(key) { ArrayList() }
                entry.add(continuation)

                // Only the first caller for a key, when the list size is 1, launches the block;
                // later callers just wait in the list.
                if (entry.size != 1) {
                    return@suspendCancellableCoroutine
                }
            }

            val job = AsyncTracer.launch(LOG, "run") { block().await() }
            job.invokeOnCompletion { throwable ->
                val others = synchronized(active) {
                    // Removing the key before resuming lets the next call for that key start a
                    // fresh run.
                    active.remove(key)
                }
                if (others != null) {
                    others.forEach {
                        if (throwable != null) {
                            it.resumeWithException(throwable)
                        } else {
                            it.resume(job.getCompleted())
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val LOG: TaggedLogger = LoggerFactory.newLogger("SingleActiveRunner")
    }
}
