package app.items

import android.app.Dialog
import android.content.DialogInterface
import accident.view.RetryDialog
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
    fun streamThatCannotOpenShowsTheRetryOverlay() {
        StandInServer.store().brokenStreams.add("101")
        openLive("101")
        // The player's own failure is retried, then the accident overlay offers a retry (the
        // accident page's address is not served).
        run(20000) { ShadowDialog.getLatestDialog() is RetryDialog && ShadowDialog.getLatestDialog().isShowing }
        val overlay = ShadowDialog.getLatestDialog()
        assertTrue(overlay is RetryDialog && overlay.isShowing)
        assertTrue(states.none { it.state == PlaybackState.Ready })

        // Once the stream is back, Retry plays it.
        StandInServer.store().brokenStreams.clear()
        (overlay as RetryDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(8000) { states.any { it.state == PlaybackState.Ready } }
        assertTrue(!overlay.isShowing)
        assertTrue(states.any { it.state == PlaybackState.Ready && it.duration > 0L })
    }
}
