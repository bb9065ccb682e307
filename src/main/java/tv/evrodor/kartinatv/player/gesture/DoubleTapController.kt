package tv.evrodor.kartinatv.player.gesture

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Sees the player view's touches before its double-tap detector; a touch it takes (returns true)
 * hides the controls and goes no further. Nothing in the tree says which gesture besides the
 * double tap (which the view's own detector takes) the player answered, so it takes none.
 */
class DoubleTapController(
    private val activity: AppCompatActivity,
    private val view: View,
    private val screenInfo: ScreenInfo,
) {
    fun handleTouch(event: MotionEvent): Boolean = false
}
