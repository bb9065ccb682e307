package app.playback20

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.ext.ContextKt
import app.playback13.PlaybackNavHolder
import app.content.SubscriptionService
import app.vod7.VodManager
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamExtra
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.Movie
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.torrovo.navigation.playback.PlaybackNavArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import stubs.server.StandInServer
import testing.DeviceClock
import tv.evrodor.kartinatv.main.activity.MainActivity
import io.reactivex.Observable
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The VOD screens' history reporter: once a film has played three resumed seconds it is added to
 * the viewing history, with its position, on the middleware. It reports only a stream with a
 * playback session id, which only the TNT partner's streams carry (TntVodAssetsApi gives each a new
 * one); the stand-in serves no TNT service, so the played film's stream is handed to the VOD player
 * with one, as that partner would have given it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackReporterTest {
    private lateinit var film: Movie
    private var main: ActivityController<MainActivity>? = null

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
    fun close() {
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        DeviceClock.pause()
    }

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

    /** The service's history entries, as asset id@position in seconds. */
    private fun history(): List<String> =
        @Suppress("UNCHECKED_CAST")
        (VodManager.fetchViewHistory(10, CmsVodServiceTag.FILMUA, false) as Observable<Any>).timeout(30, TimeUnit.SECONDS)
            .toList().blockingGet().map { (it as AssetViewedStatus).assetId + "@" + it.position }

    @Test
    fun aFilmPlayedOnTheVodPlayerIsAddedToTheHistory() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        run(3)
        @Suppress("UNCHECKED_CAST")
        val streams = (VodManager.fetchStreams(film.id, "") as Observable<Any>).timeout(30, TimeUnit.SECONDS)
            .blockingFirst() as List<Stream>
        val stream = Stream(id = streams[0].id, extra = StreamExtra(playbackSessionId = "session-1"))
        // Watched before to 600 s: opening the film again keeps that entry's position.
        app.cms.CallFamiliesTest.done(history.PlaybackHistory.INSTANCE.addHistory2(film, 600L, 5_100L, "session-0"))
        // As the film's details route Play: the VOD player (PelleLixScreen) feeds the reporter.
        ContextKt.findActivityComponent(main!!.get()).navigate(PlaybackNavHolder(PlaybackNavArgs.Vod.Asset(film.id, stream.id, "",
            0L, PlaybackEntryPoint.Null, film.assetType, film.serviceTag, arrayListOf(stream))))
        // The reporter's report, after three played seconds, puts the entry at the position played (in the 5 s tone).
        val watched = waitForHistory { it.size == 1 && !it[0].endsWith("@600") }
        assertEquals(watched.toString(), 1, watched.size)
        assertTrue(watched.toString(), watched[0].startsWith(film.id + "@") && watched[0].substringAfter("@").toLong() in 0L..5L)
    }

    @Test
    fun onlyResumedSecondsCountAndAStreamIsReportedOnceItHasAPlaybackSession() {
        val reporter = PlaybackReporter()
        reporter.setAsset(film)
        reporter.setStream(Stream(id = "s1"))
        reporter.setPlaybackInfo(playing(95_500L, resumed = true))
        reporter.dispatchEvent(PlayerEvent.PreparedEvent.INSTANCE)
        reporter.startTracking()
        run(8)
        Thread.sleep(1000)
        assertEquals(emptyList<Any>(), history())
        // With the session known but paused, no second counts, so nothing retries the report.
        reporter.setStream(Stream(id = "s1", extra = StreamExtra(playbackSessionId = "session-2")))
        reporter.setPlaybackInfo(playing(95_500L, resumed = false))
        run(6)
        Thread.sleep(1000)
        assertEquals(emptyList<Any>(), history())
        // Each later resumed second retries the report, so it goes out now.
        reporter.setPlaybackInfo(playing(95_500L, resumed = true))
        assertEquals(1, waitForHistory().size)
    }

    private fun waitForHistory(done: (List<String>) -> Boolean = { it.isNotEmpty() }): List<String> {
        var watched = history()
        // Up to 300 program seconds, at least 30 s of real time on any machine.
        for (i in 0 until 300) {
            if (done(watched)) break
            run(1)
            watched = history()
        }
        return watched
    }
}
