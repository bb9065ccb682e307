/*
 * Runs suspend blocks one at a time, in arrival order. execute suspends the caller and starts its
 * block at once if nothing is running; otherwise it queues the block. When a block finishes, its
 * caller is resumed and then the next queued block starts. The running flag and the pending queue
 * are only touched under the pending lock.
 */
package app.coroutine2

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SerialRunner {
    private var running = false
    private val pending = LinkedList<ContinuationBlock>()

    /**
     * Executes a block in sequence with other methods that are waiting
     */
    suspend fun execute(block: suspend () -> Unit) {
        return suspendCancellableCoroutine { continuation ->
            val runBlock = ContinuationBlock(continuation, block as Function1<*, *>)
            // Checking and setting running under the lock means each caller either queues or
            // starts, never both.
            val runNow = synchronized(pending) {
                if (running) {
                    // run later not now
                    pending.offerLast(runBlock)
                    false
                } else {
                    running = true
                    true
                }
            }

            if (runNow) {
                run(runBlock)
            }
        }
    }

    private fun run(continuationBlock: ContinuationBlock) {
        val task = GlobalScope.async(continuationBlock.continuation.context) {
            (continuationBlock.block as suspend () -> Unit).invoke()
        }
        task.invokeOnCompletion {
            if (it != null) {
                continuationBlock.continuation.resumeWithException(it)
            } else {
                continuationBlock.continuation.resume(task.getCompleted())
            }

            val nextBlock = synchronized(pending) {
                val next = pending.pollFirst()
                // Stays true while blocks remain, so a new caller queues behind them instead of
                // running in parallel.
                running = next != null
                next
            }
            if (nextBlock != null) {
                run(nextBlock)
            }
        }
    }
}
