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
import app.vod.actions.MovieActionsTest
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import playback.PlaybackException
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import stubs.server.StandInServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The playback host plays, pauses, seeks and picks tracks (helpers in [PlaybackHostBase]). */
@RunWith(RobolectricTestRunner::class)
class PlaybackHostTest : PlaybackHostBase() {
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

    // The tone plays in real time: the host's audio would play it to its end on the player's thread
    // before the key's pause reaches it (Ready at 5000, or Completed, while the looper still saw 0).
    @Test
    @Config(shadows = [MovieActionsTest.RealTimeAudioTrack::class])
    fun pauseSeekAndResumeWithTheKeys() {
        val host = openLive("101")
        run(8000) { host.childFragmentManager.fragments.any { it is PlaybackControlFragment<*, *> } }
        val controller = host.childFragmentManager.fragments.filterIsInstance<PlaybackControlFragment<*, *>>().single()
        // The play/pause key holds the channel once it plays; the controller may start the player
        // again as it gets ready, so the key is pressed until the pause holds.
        var pressed = false
        controller.playerViewModel.playbackInfo.subscribe {
            if (!pressed && it.resumed && it.duration > 0L) {
                pressed = true
                press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            }
        }
        run(8000) { pressed }
        run(200) {
            if (last.resumed && last.state != PlaybackState.Completed) press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            last.state == PlaybackState.Ready && !last.resumed
        }
        assertEquals(PlaybackState.Ready, last.state)
        val pausedAt = last.position
        run(1000)
        assertEquals(pausedAt, last.position)

        // A seek key moves three seconds after it is pressed: forward no further than the end,
        // back no further than the start.
        press(host, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        run(2500)
        assertEquals(pausedAt, last.position)
        run(2000) { last.position > pausedAt }
        assertTrue("at ${last.position}", last.position > pausedAt && last.position <= last.duration)
        press(host, KeyEvent.KEYCODE_MEDIA_REWIND)
        run(5000) { last.position == 0L && last.state == PlaybackState.Ready }
        assertEquals(0L, last.position)
        assertTrue(!last.resumed)

        press(host, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        run(10000) { last.state == PlaybackState.Completed || last.position >= 1000L }
        assertTrue("at ${last.position}", last.position >= 1000L)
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
        run(1000) { !dialog.isShowing && last.audioTrack == last.availableAudioTracks[0] }
        // The pick closes the dialog and the player plays the picked track.
        assertTrue(!dialog.isShowing)
        assertEquals(last.availableAudioTracks[0], last.audioTrack)
    }

}
