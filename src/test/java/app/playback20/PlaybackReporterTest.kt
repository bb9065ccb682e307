package app.playback20

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.content.SubscriptionService
import app.vod7.VodManager
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamExtra
import com.selnolix.model.vod.Movie
import com.selnolix.model.vod.service.CmsVodServiceTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import stubs.server.StandInServer
import testing.DeviceClock
import io.reactivex.Observable
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The VOD screens' history reporter: once a film has played three resumed seconds it is added to
 * the viewing history, with its position, on the middleware.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackReporterTest {
    private lateinit var film: Movie

    @Before
    fun logIn() {
        DeviceClock.resume()
        StandInServer.restart()
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST")
        val films = (VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", VodOptions(0, 10)) as Observable<Any>)
            .timeout(30, TimeUnit.SECONDS).toList().blockingGet()
        film = films.first() as Movie
    }

    @After
    fun close() = DeviceClock.pause()

    private fun playing(position: Long, resumed: Boolean) = PlaybackInfo(
        position, 600_000L, false, resumed, true, null, PlaybackState.Ready, null, null, null, null,
        null, null, null, null, null, null, null, null, 0x7FFFF and (1 or 2 or 8 or 16 or 64).inv(), null
    )

    private fun run(seconds: Int) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun history(): List<String> =
        @Suppress("UNCHECKED_CAST")
        (VodManager.fetchViewHistory(10, CmsVodServiceTag.FILMUA, false) as Observable<Any>).timeout(30, TimeUnit.SECONDS)
            .toList().blockingGet().map { it.toString() }

    @Test
    fun resumedSecondsAddTheFilmToTheHistory() {
        val reporter = PlaybackReporter()
        reporter.setAsset(film)
        reporter.setStream(Stream(id = "s1", extra = StreamExtra(playbackSessionId = "session-1")))
        reporter.setPlaybackInfo(playing(95_500L, resumed = false))
        // As the VOD screen calls it: prepared, then tracking starts at the first Ready.
        reporter.dispatchEvent(PlayerEvent.PreparedEvent.INSTANCE)
        reporter.startTracking()
        // Paused seconds do not count.
        run(6)
        assertEquals(emptyList<Any>(), history())
        reporter.setPlaybackInfo(playing(95_500L, resumed = true))
        run(4)
        // The report goes out through the central in the background: wait for it.
        assertEquals(1, waitForHistory().size)
    }

    @Test
    fun aStreamIsReportedOnlyOnceItHasAPlaybackSession() {
        val reporter = PlaybackReporter()
        reporter.setAsset(film)
        reporter.setStream(Stream(id = "s1"))
        reporter.setPlaybackInfo(playing(95_500L, resumed = true))
        reporter.dispatchEvent(PlayerEvent.PreparedEvent.INSTANCE)
        run(8)
        Thread.sleep(1000)
        assertEquals(emptyList<Any>(), history())
        // Each later second retries the report, so it goes out once the session is known.
        reporter.setStream(Stream(id = "s1", extra = StreamExtra(playbackSessionId = "session-2")))
        assertEquals(1, waitForHistory().size)
    }

    private fun waitForHistory(): List<String> {
        var watched = history()
        // Up to 300 program seconds, at least 30 s of real time on any machine.
        for (i in 0 until 300) {
            if (watched.isNotEmpty()) break
            run(1)
            watched = history()
        }
        return watched
    }
}
