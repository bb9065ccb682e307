/*
 * Throttles suspend requests so that at most 15 start in each 5-second window of the synced clock,
 * with the rest waiting in a priority queue. submit starts a request at once when nothing is
 * waiting and the window has room, otherwise it queues it, and a timer coroutine drains the queue
 * at each window boundary until it is empty. Waiting tasks are ordered by group priority, then
 * submission time.
 */
package app.api2

import app.clock.TimeSync
import kotlinx.coroutines.Dispatchers
import app.logging.LoggerFactory
import java.util.PriorityQueue
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class RequestPriorityQueue {

    private var timerJob: Job? = null
    /**
     * Counts starts in the current window, not requests in flight: execute only increments it and
     * updateWindowCount resets it.
     */
    private var runningCount: Int = 0

    private var windowStart: Long = 0L

    /**
     * Keys may be a tag string or an ApiCommand; epg_get ranks below the default priority 0, while
     * epg_get_playback_url ranks highest.
     */
    private val groupLimits: Map<Any, GroupLimit> = mapOf(
        "epg_get" to GroupLimit(4, -1),
        "epg_get_playback_url" to GroupLimit(1, Int.MAX_VALUE),
    )
    private val queue = PriorityQueue<Task>()

    private class Task(
        private val groupId: ApiCommand,
        val group: GroupLimit,
        val timestamp: Long,
        val continuation: CancellableContinuation<Any>,
        val block: suspend () -> Any,
    ) : Comparable<Task> {
        // Higher priority sorts first, so poll yields playback-url tasks, then ungrouped ones,
        // then epg_get; ties go oldest first.
        override fun compareTo(other: Task): Int {
            if (group.priority != other.group.priority) {
                return other.group.priority.compareTo(group.priority)
            }
            return timestamp.compareTo(other.timestamp)
        }

        override fun toString(): String {
            return "Task(groupId=${groupId}, timestamp=${timestamp})"
        }
    }

    /**
     * Without an equals override, groups compare by identity, which groupBy and the unlimited
     * check rely on.
     */
    private class GroupLimit(val limit: Int, val priority: Int) {
        companion object {
            val unlimited = GroupLimit(Int.MAX_VALUE, 0)
        }
    }

    // Starts are counted per 5-second window; the counter resets when a new window begins.
    private fun updateWindowCount(currentTime: Long): Int {
        // Example: at 12300 ms the window starts at 10000, so a count from the 5000 window is
        // reset.
        val currentWindowStart = currentTime - currentTime % 5000L
        if (windowStart < currentWindowStart) {
            runningCount = 0
            windowStart = currentWindowStart
        }
        return runningCount
    }

    private fun scheduleTimer() {
        if (timerJob?.isActive == true) return
        timerJob = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                logger.debugFormat("timer triggered -> size = %s", queue.size)
                val remainingTime = synchronized(queue) {
                    val currentTime = TimeSync.instance.currentTime
                    if (updateWindowCount(currentTime) < 15) {
                        while (queue.isNotEmpty() && runningCount < 15) {
                            execute(queue.poll())
                        }
                    }
                    if (queue.isEmpty()) {
                        timerJob = null
                        -1L
                    } else {
                        // Sleeps to the next window boundary: at 12300 it waits 5000 - 2300 = 2700
                        // ms.
                        5000L - currentTime % 5000
                    }
                }
                if (remainingTime < 0) break
                delay(remainingTime)
            }
        }
    }

    private fun enqueue(task: Task) {
        logger.debugFormat(
            "queueing -> counter = %s, size = %s, task = %s",
            runningCount,
            queue.size,
            task,
        )
        // Trims groups over their cap before adding the new task, in the queue's iteration order;
        // for epg_get with 5 waiting, 5 - 4 + 1 = 2 are removed and their callers cancelled.
        for ((group, tasks) in queue.groupBy { it.group }) {
            if (group == GroupLimit.unlimited || tasks.size <= group.limit) continue
            for (stale in tasks.subList(0, tasks.size - group.limit + 1)) {
                logger.debugFormat("removing (group size) -> task = %s", stale)
                queue.remove(stale)
                stale.continuation.cancel()
            }
        }

        queue.offer(task)
        scheduleTimer()
    }

    private fun execute(task: Task) {
        logger.debugFormat("executing -> counter = %s, task = %s", runningCount, task)
        runningCount++
        // Without the caller's Job: as its child, a failed request would cancel the caller and its
        // error would escape the caller's handling (network failures must become ConnectionFailed).
        val job = GlobalScope.async(task.continuation.context.minusKey(Job)) {
            task.block()
        }
        // The caller stays suspended until the detached job finishes, then gets its result or
        // exception.
        job.invokeOnCompletion {
            val error = job.getCompletionExceptionOrNull()
            if (error != null) {
                task.continuation.resumeWith(Result.failure(error))
            } else {
                task.continuation.resumeWith(Result.success(job.getCompleted()))
            }
        }
    }

    suspend fun submit(groupId: ApiCommand, block: suspend () -> Any): Any {
        return suspendCancellableCoroutine { continuation ->
            val timestamp = TimeSync.instance.currentTime
            val cmd = groupId.tag.takeIf { it.isNotEmpty() }
            val group = cmd?.let { groupLimits[it] }
                ?: groupLimits[groupId] ?: GroupLimit.unlimited
            val task = Task(groupId, group, timestamp, continuation, block)
            synchronized(queue) {
                val count = updateWindowCount(task.timestamp)
                // Starts immediately only when nothing waits, so a new request never overtakes
                // queued ones.
                if (queue.isEmpty() && count < 15) {
                    execute(task)
                } else {
                    enqueue(task)
                }
            }
            continuation.invokeOnCancellation {
                // Only a still-queued task is removed; one already executing keeps running in its
                // detached job.
                if (continuation.isCancelled) {
                    synchronized(queue) {
                        if (queue.remove(task)) {
                            logger.debugFormat("removing (cancelled) -> task = %s", task)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("RequestPriorityQueue")
    }
}
