/*
 * Opens TrackSelectionDialog under Robolectric, drives its stripe with key events and checks what
 * the stream returned by create emits. After each step the main looper is idled, so posted work
 * such as showing the dialog and handling keys runs before the checks.
 */
package app.dialog3

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import app.attrs.ViewIds
import com.selnolix.views.stripe.StripeView
import com.torrovo.videoplayback.player.model.track.video.Resolution
import com.torrovo.videoplayback.player.model.track.video.VideoTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The video quality dialog: the automatic track first, then the qualities from lowest to highest,
 * opened on the one playing; the row picked is the track handed back.
 */
@RunWith(RobolectricTestRunner::class)
class TrackSelectionDialogTest {

    /**
     * The third VideoTrack argument is true for every track built here; only the id, the auto flag
     * and the resolution vary.
     */
    private fun track(id: String, resolution: Resolution, auto: Boolean = false) = VideoTrack(id, auto, true, resolution)

    /**
     * Sends a full press (down, then up) and idles the main looper, so the dialog has reacted
     * before the next step.
     */
    private fun key(view: StripeView, code: Int) {
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun qualitiesAreSortedTheNextHigherOneIsPickedAndClosingPicksNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p720 = track("v720", Resolution.P720)
        val p1080 = track("v1080", Resolution.P1080)
        // The tracks are given out of order, with the automatic one second, so the row order
        // checked below comes from the dialog's own sorting.
        val tracks = listOf(p720, track("auto", Resolution.Unknown, auto = true), track("v360", Resolution.P360), p1080)
        // p720 is passed as the playing track, so the dialog opens with its row selected.
        val picked = TrackSelectionDialog.Companion.create(activity, tracks, p720, null).test()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is TrackSelectionDialog && dialog.isShowing)
        val stripe = dialog.findViewById<StripeView>(ViewIds.stripe)
        stripe.requestFocus()
        // Opened on 720p; the row below it is the next higher quality.
        key(stripe, KeyEvent.KEYCODE_DPAD_DOWN)
        key(stripe, KeyEvent.KEYCODE_DPAD_CENTER)

        // Rows run auto, 360p, 720p, 1080p, so one step down from 720p and the centre key yield
        // p1080, and picking closes the dialog.
        picked.assertValue(p1080)
        assertTrue(!dialog.isShowing)

        // Opened again and closed: nothing is picked.
        val none = TrackSelectionDialog.Companion.create(activity, listOf(p720), p720, null).test()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the dialog ends the stream with completion, no value and no error.
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        none.assertComplete().assertNoValues()
        assertEquals(0, none.errorCount())
    }
}
