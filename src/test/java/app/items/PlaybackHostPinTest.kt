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
 * The playback host's code prompt for a protected channel and a stream that cannot open, in a JVM of
 * their own: the central and its request limit outlive each test in one process.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackHostPinTest : PlaybackHostBase() {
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

}
