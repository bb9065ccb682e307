package app.api2

import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/** The middleware request queue's limits: starts per 5-second window, and queued EPG requests. */
@RunWith(RobolectricTestRunner::class)
class RequestQueueLimitsTest {
    private val queue = RequestPriorityQueue()
    private val started = AtomicInteger()
    private val release = CompletableDeferred<Unit>()

    private fun submit(command: ApiCommand) = GlobalScope.async(Dispatchers.IO) {
        queue.submit(command) {
            started.incrementAndGet()
            release.await()
        }
    }

    private fun waitFor(count: Int) {
        // Up to 1500 rounds of 20 ms: at least 30 s of real time on any machine.
        for (i in 0 until 1500) if (started.get() < count) Thread.sleep(20)
    }

    @Test
    fun atMostFifteenRequestsStartInAWindow() {
        val calls = (1..16).map { submit(ApiCommand.AccountInfo) }
        waitFor(15)
        Thread.sleep(200)
        assertEquals(15, started.get())

        // The next window lets the waiting request start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        waitFor(16)
        assertEquals(16, started.get())
        release.complete(Unit)
        runBlocking { calls.forEach { it.await() } }
    }

    @Test
    fun waitingEpgRequestsBeyondTheGroupLimitAreDropped() {
        (1..15).map { submit(ApiCommand.AccountInfo) }
        waitFor(15)
        val epg = (1..6).map { submit(ApiCommand.EpgGet).also { Thread.sleep(30) } }
        // The requests reach the queue in the background: wait for the drops, then a moment more
        // for any further one.
        for (i in 0 until 1500) if (epg.count { it.isCompleted } < 2) Thread.sleep(20)
        Thread.sleep(300)

        // Of six waiting programme-guide requests the oldest are cancelled, four stay queued.
        val dropped = epg.filter { it.isCompleted }
        assertEquals(2, dropped.size)
        assertTrue(dropped.all { runCatching { runBlocking { it.await() } }.exceptionOrNull() is CancellationException })
        release.complete(Unit)
    }
}
