/*
 * Checks the timing of PlaybackRetryHandler's retries on a virtual clock. The computation
 * scheduler is swapped for a TestScheduler, and a stream source that fails on every subscription
 * counts its attempts. The clock is then moved forward step by step to show when each retry fires
 * and when the error is delivered. The scheduler hook is reset after each test.
 */
package app.playback22

import android.app.Activity
import com.selnolix.model.common.Stream
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataOptions
import io.reactivex.Maybe
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The channel streams' fetch (PlaybackRetryHandler): a failed fetch is tried twice more, ten
 * seconds apart, before the failure reaches the player screen.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackRetryHandlerTest {
    private val clock = TestScheduler()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun aFailedFetchIsRetriedTwiceTenSecondsApart() {
        // This is installed before the fetch is built, so delays scheduled on the computation
        // scheduler wait on this clock instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var attempts = 0
        val source = object : StreamPlaybackSource() {
            // Maybe.defer runs its block on each subscription, so attempts counts subscriptions:
            // one at once, then one per retry.
            override fun fetchStream(stream: Stream, options: PlaybackDataOptions): Maybe<*> =
                Maybe.defer { attempts++; Maybe.error<PlaybackData>(IOException("stream server down")) }
        }
        val result = PlaybackRetryHandler.retrieveInternalWithDefaults(
            source, Stream(id = "s1"), EpgChannel.empty, activity, PlaybackDataOptions(), false, 16, null
        ).test()
        // The first attempt happens on subscribing, before any time has passed.
        assertEquals(1, attempts)
        clock.advanceTimeBy(9, TimeUnit.SECONDS)
        assertEquals(1, attempts)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(2, attempts)
        result.assertNotTerminated()
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(3, attempts)
        result.assertError(IOException::class.java)
        // A further minute with no new attempt shows that retries stop once the error is
        // delivered.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(3, attempts)
    }
}
