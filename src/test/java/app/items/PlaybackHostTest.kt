package app.items

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.content.SubscriptionService
import app.attrs.ViewIds
import app.dialog3.AudioTrackDialog
import app.epg12.EpgListKind
import android.view.KeyEvent
import com.selnolix.views.stripe.StripeView
import observer.PlaybackControlFragment
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackEntryPoint
import com.torrovo.navigation.playback.PlaybackNavArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import playback.PlaybackException
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import stubs.server.StandInServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The playback host (ItemsFragment) as the TV screen opens it: the routers place the live
 * controller, which fetches the stream from the stand-in server and plays it on the host's media3
 * player; state and position come from the player itself.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackHostTest {
    private lateinit var base: String
    private lateinit var activity: FragmentActivity
    private val states = ArrayList<PlaybackInfo>()

    @Before
    fun logIn() {
        base = StandInServer.restart()
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS))
    }

    private fun openLive(channelId: String): ItemsFragment {
        val args = PlaybackNavArgs.Epg.Live(PlaybackEntryPoint.Epg.ChannelList, channelId, showEpg = false, contentType = EpgListKind.Ordinary)
        val host = ItemsFragment().apply { arguments = bundleOf("arguments" to args) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.hostPlayer().observePlaybackInfo().subscribe { states.add(it) }
        return host
    }

    private fun run(ms: Long, until: () -> Boolean = { false }) {
        var t = 0L
        while (t < ms && !until()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            t += 50
        }
    }

    private val last get() = states.last()

    @Test
    fun liveChannelPlaysOnTheHostPlayer() {
        openLive("101")
        run(10000) { last.state == PlaybackState.Completed || last.position >= 2000L }
        // The player read the tone's length and plays it (resumed, ready): the position advances.
        assertTrue(states.any { it.state == PlaybackState.Ready && it.resumed && it.duration > 0L })
        assertTrue("at ${last.position}", last.position >= 2000L)
        assertTrue(last.position <= last.duration)
        assertEquals(1, last.availableAudioTracks.size)
    }

    @Test
    fun pauseSeekAndResume() {
        val host = openLive("101")
        val player = host.hostPlayer()
        // Paused once the stream is loaded: it gets ready but the position stays where it was.
        var paused = false
        player.observePlaybackInfo().subscribe { info ->
            if (!paused && info.duration > 0L && info.resumed) {
                paused = true
                player.pause()
            }
        }
        run(8000) { paused }
        run(1000)
        assertEquals(PlaybackState.Ready, last.state)
        assertTrue(!last.resumed)
        val pausedAt = last.position
        assertEquals(0L, pausedAt)

        player.seekTo(3000L)
        run(2000) { last.position == 3000L }
        assertEquals(3000L, last.position)

        player.play()
        run(10000) { last.state == PlaybackState.Completed || last.position >= 4000L }
        assertTrue(last.resumed || last.state == PlaybackState.Completed)
        assertTrue("at ${last.position}", last.position >= 4000L)
    }

    @Test
    fun protectedChannelAsksForTheCodeAgainUntilItIsRight() {
        openLive("202")
        run(5000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = ShadowDialog.getLatestDialog()
        enterCode(first, "1234")
        // The server refuses the wrong code: the code is asked for again.
        run(8000) { ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog()?.isShowing == true }
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second !== first)
        assertTrue(states.none { it.state == PlaybackState.Ready })

        enterCode(second, "0000")
        run(8000) { states.any { it.state == PlaybackState.Ready } }
        assertTrue(states.any { it.state == PlaybackState.Ready && it.duration > 0L })
    }

    @Test
    fun cancellingTheCodeDialogPlaysNothingAndAsksNoMore() {
        openLive("202")
        run(5000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = ShadowDialog.getLatestDialog()
        first.cancel()
        run(3000)
        assertTrue(ShadowDialog.getLatestDialog() === first && !first.isShowing)
        assertTrue(states.none { it.state == PlaybackState.Ready })
    }

    @Test
    fun streamThatCannotOpenEndsInThePlayersError() {
        val host = openLive("101")
        run(8000) { last.state == PlaybackState.Ready }
        val errors = ArrayList<PlaybackException>()
        host.hostPlayer().observeEvents().subscribe { if (it is PlayerEvent.ErrorEvent) errors.add(it.error) }
        host.hostPlayer().open(PlaybackData(url = "$base/media/tone/missing.wav")).subscribe({}, {})
        run(5000) { errors.isNotEmpty() }
        assertEquals(1, errors.size)
        val error = errors[0]
        // A missing stream that never played is the player's own failure.
        assertTrue(error.toString(), error is PlaybackException.PlayerException)
    }

    @Test
    fun audioTrackIsPickedFromTheDialog() {
        val host = openLive("101")
        run(8000) { last.availableAudioTracks.isNotEmpty() }
        val controller = host.childFragmentManager.fragments.filterIsInstance<PlaybackControlFragment<*, *>>().single()
        // The controller's audio-track action: a dialog lists the player's tracks.
        controller.playerViewModel.subscribeAudioTrack()
        run(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AudioTrackDialog && dialog.isShowing)
        val stripe = dialog.findViewById<StripeView>(ViewIds.stripe)
        assertEquals(last.availableAudioTracks.size, stripe.childCount)
        stripe.requestFocus()
        stripe.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        stripe.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        run(1000)
        // The pick closes the dialog and the player plays the picked track.
        assertTrue(!dialog.isShowing)
        assertEquals(last.availableAudioTracks[0], last.audioTrack)
    }

    private fun enterCode(dialog: Dialog, code: String) {
        val field = dialog.findViewById<EditText>(INPUT_FIELD)
        field.setText(code)
        dialog.findViewById<android.view.View>(SUBMIT).performClick()
    }

    private companion object {
        // The keyboard dialog's input field and submit button (KeyboardInputController).
        const val INPUT_FIELD = 2131362278
        const val SUBMIT = 2131362975
    }
}
