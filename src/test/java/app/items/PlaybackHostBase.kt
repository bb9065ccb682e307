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
import org.junit.After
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
import testing.DeviceClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The playback host (ItemsFragment) as the TV screen opens it: the routers place the live
 * controller, which fetches the stream from the stand-in server and plays it on the host's media3
 * player; state and position come from the player itself.
 */
abstract class PlaybackHostBase {
    protected lateinit var base: String
    protected lateinit var activity: FragmentActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<FragmentActivity>
    protected val states = ArrayList<PlaybackInfo>()

    @Before
    fun logIn() {
        DeviceClock.resume()
        base = StandInServer.restart()
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS))
    }

    // The host and its retries end with the test, so that no prompt of theirs shows in the next one.
    @After
    fun close() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        DeviceClock.pause()
    }

    protected fun openLive(channelId: String): ItemsFragment {
        val args = PlaybackNavArgs.Epg.Live(PlaybackEntryPoint.Epg.ChannelList, channelId, showEpg = false, contentType = EpgListKind.Ordinary)
        val host = ItemsFragment().apply { arguments = bundleOf("arguments" to args) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.hostPlayer().observePlaybackInfo().subscribe { states.add(it) }
        return host
    }

    /**
     * Runs the program for ms of its time; with a condition, until it holds, and on a slow machine
     * past ms for at least 1500 rounds (30 s of real time: the server and the player's loading work
     * in real time, the looper in steps).
     */
    protected fun run(ms: Long, until: (() -> Boolean)? = null) {
        var t = 0L
        var rounds = 0
        while (if (until == null) t < ms else !until() && (t < ms || rounds < 1500)) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            t += 50
            rounds++
        }
    }

    protected val last get() = states.last()

    /** A key as the activity hands it to the host. */
    protected fun press(host: ItemsFragment, code: Int) {
        host.dispatchKeyEvent3(KeyEvent(KeyEvent.ACTION_DOWN, code))
        host.dispatchKeyEvent3(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    protected fun enterCode(dialog: Dialog, code: String) {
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
