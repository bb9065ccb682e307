package app.coroutine2

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the first block only once
 * Callers that wait while it runs get its outcome, later runs return at once
 *
 * The data is not cached - only the fact that the block is run
 *
 * When cancelPrevious is false a failure of the block is kept and thrown again by later runs
 */
class CachedRunner(
    private val cancelPrevious: Boolean = true
) {
    private var running = false
    @Volatile
    private var closed = false
    private var currentJob: Job? = null
    @Volatile
    private var failure: Throwable? = null

    private val waiters = mutableListOf<CancellableContinuation<Unit>>()

    suspend fun run(block: suspend () -> Unit) {
        // Fast path without the lock: once closed, a run returns at once or rethrows the kept
        // failure.
        if (closed) {
            if (failure != null) {
                throw failure!!
            } else {
                return
            }
        }

        return suspendCancellableCoroutine { continuation ->
            synchronized(waiters) {
                // Checked again under the lock, since the block may have finished after the first
                // check.
                if (closed) {
                    return@suspendCancellableCoroutine failure?.let { continuation.resumeWithException(it) } ?: continuation.resume(Unit)
                }
                waiters.add(continuation)

                // Only the first caller launches the block; later callers wait in the list for its
                // outcome.
                if (running) {
                    return@suspendCancellableCoroutine
                }
                running = true
            }
            val job = AsyncTracer.launch(LOG, "run", if (cancelPrevious) {
                { }
            } else {
                null
            }) { block() }
            currentJob = job

            job.invokeOnCompletion { throwable ->
                synchronized(waiters) {
                    // Closed stays true, so the block never runs again; with cancelPrevious no
                    // failure is kept, so later runs just return.
                    if (!cancelPrevious) {
                        failure = throwable
                    }
                    closed = true
                }
                // Every waiter, the launching caller included, gets the same result or exception.
                waiters.forEach {
                    if (throwable != null) {
                        it.resumeWithException(throwable)
                    } else {
                        it.resume(Unit)
                    }
                }
                waiters.clear()
            }
        }
    }

    companion object {
        private val LOG: TaggedLogger = LoggerFactory.newLogger("CachedRunner")
    }
}
