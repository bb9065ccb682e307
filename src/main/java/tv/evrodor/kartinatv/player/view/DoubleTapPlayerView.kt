/*
 * A player view that routes each touch through up to three handlers. Unless touch is blocked,
 * DoubleTapController sees the event first, and when it consumes it the controls are hidden.
 * Otherwise, once seeking is enabled and gesture setup has finished, a GestureDetectorCompat feeds
 * DoubleTapListener, which keeps a short double-tap window and forwards taps inside it to a
 * YouTubeOverlay. Failing both, the base view handles the event. The overlay is found by id in the
 * parent when the view is attached, and it also receives the player and the seek controller.
 * Single taps outside the window become performClick, which is swallowed while locked or with
 * seeking disabled.
 */
package tv.evrodor.kartinatv.player.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import tv.torrovo.mobile.R
import tv.evrodor.databinding.DoubleTapPlayerBinding
import app.ext.dpToPx
import tv.evrodor.kartinatv.player.gesture.DoubleTapController
import tv.evrodor.kartinatv.player.gesture.ScreenInfo
import timber.log.Timber

class DoubleTapPlayerView(
        context: Context,
        attrs: AttributeSet?,
) : PlaybackView(context, attrs, 0) {
    private val binding = DoubleTapPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    private val gestureListener = DoubleTapListener(this)
    private val detector = androidx.core.view.GestureDetectorCompat(context, gestureListener)
    private var seekEnabled = true
    private var touchBlocked = false;
    private var isLocked = false;

    /**
     * The id is looked up in the parent view, not in this view, when the view is attached.
     */
    private val controllerRef = R.id.seekOverlay

    private var controller: View? = null
    private var doubleTapController: DoubleTapController? = null
    private var gesturesReady = false

    fun setSeekEnabled(enabled: Boolean) {
        this.seekEnabled = enabled

        if (!enabled) {
            hideControls()
        }
    }

    init {
        val playerView = findViewById<ControllerView>(R.id.exo_controller)
        controller = playerView.findViewById(R.id.controller)
        binding.seekOverlay.setPlayerView(this)
        binding.seekOverlay.setSeekController(playerView)

        val dm = DisplayMetrics()

        // The context must be an AppCompatActivity, or this cast throws during inflation.
        val activity = context as AppCompatActivity
        val windowManager: WindowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val widthPx: Int = dm.widthPixels
        val heightPx: Int = dm.heightPixels
        var width = widthPx
        var height = heightPx
        // Swaps the sides so width is the short side and height the long one, whatever the current
        // rotation. For example, 1920×1080 becomes width 1080 and height 1920.
        if (widthPx > heightPx) {
            width = heightPx
            height = widthPx
        }

        val screenInfo = ScreenInfo(dm, height, width, resources.configuration.orientation)

        doubleTapController = DoubleTapController(activity, this, screenInfo)
        // Until this flag is set, onTouchEvent passes events to the base view instead of the
        // detector.
        gesturesReady = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (controllerRef != View.NO_ID) {
            try {
                // If the parent is not a View or has no such id, the catch leaves the overlay
                // unset, and double taps are then not forwarded.
                val view = (parent as View).findViewById<View>(controllerRef) as View
                if (view is KPlayerDoubleTapListener) {
                    gestureListener.setOverlay(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("controllerRef is either invalid or not PlayerDoubleTapListener: ${e.message}")
            }
        }
    }

    override fun setPlayer(player: SimpleExoPlayer?) {
        super.setPlayer(player)
        // The overlay receives the player as the base class holds it after super.setPlayer.
        binding.seekOverlay.setPlayer(getPlayer())
    }

    val seekOverlay: YouTubeOverlay get() = binding.seekOverlay

    /**
     * Opens the double-tap window from outside, so that the following taps are treated as seeks
     * rather than clicks.
     */
    fun armDoubleTap() {
        this.gestureListener.beginDoubleTap()
    }

    fun setControllerPadding(isFullscreen: Boolean) {
        val padding = if (isFullscreen) {
            // 8 dp of padding on the left, right and bottom in fullscreen, and none otherwise.
            dpToPx(8).toInt()
        } else
            0
        controller?.setPadding(padding, 0, padding, padding)
    }

    fun setTouchBlocked(blocked: Boolean) {
        touchBlocked = blocked
    }

    fun setLocked(value: Boolean) {
        this.isLocked = value
        // While locked, the controls stay as they are instead of hiding on a timer.
        setControllerAutoHide(!value)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // The controller gets the event before the detector, so a gesture it claims never reaches
        // the double-tap logic.
        if (!touchBlocked) {
            if (doubleTapController?.handleTouch(event) == true) {
                hideControls()
                return true
            }
        }

        return if (seekEnabled && gesturesReady) {
            detector.onTouchEvent(event)
            // Returning true whatever the detector reports keeps the rest of the gesture coming to
            // this view.
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun performClick(): Boolean {
        if (!isLocked) {
            if (seekEnabled) {
                return super.performClick()
            }
        }
        // A swallowed click still reports as handled.
        return true
    }

    class DoubleTapListener(private val view: View) : GestureDetector.SimpleOnGestureListener() {
        private var isDoubleTapping = false
        private var overlay: KPlayerDoubleTapListener? = null
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Length of the double-tap window in milliseconds.
         */
        private var timeout = 650L
        private val hideRunnable = Runnable {
            this.isDoubleTapping = false
        }

        fun setOverlay(overlay: KPlayerDoubleTapListener) {
            this.overlay = overlay
        }

        fun setDoubleTapping(value: Boolean) {
            this.isDoubleTapping = value
        }

        fun getOverlay(): KPlayerDoubleTapListener? {
            return this.overlay
        }

        /**
         * Each call removes the pending reset and posts a new one, so every call keeps the window
         * open for another 650 ms. After that, hideRunnable clears the flag.
         */
        fun beginDoubleTap() {
            this.isDoubleTapping = true
            this.handler.removeCallbacks(hideRunnable)
            this.handler.postDelayed(hideRunnable, timeout)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Timber.d("onDoubleTap")
            if (!isDoubleTapping) {
                this.isDoubleTapping = true
                beginDoubleTap()
                val overlay = overlay
                if (overlay != null) {
                    val x = e.x
                    val y = e.y
                }
            }

            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            // The overlay is told when the finger lifts on the second tap, and only while the
            // window is open.
            if (MotionEvent.ACTION_UP == e.actionMasked && this.isDoubleTapping) {
                Timber.d("onDoubleTapEvent, ACTION_UP")
                val overlay = overlay
                if (overlay != null) {
                    val x = e.x
                    val y = e.y
                    (overlay as YouTubeOverlay).onDoubleTap(x, y)
                }
                return true
            }
            return super.onDoubleTapEvent(e)
        }

        override fun onDown(e: MotionEvent): Boolean {
            // While the window is open, down events are consumed here.
            if (this.isDoubleTapping) {
                val overlay = overlay
                if (overlay != null) {
                    val x = e.x
                    val y = e.y
                }
                return true
            }
            return super.onDown(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Inside the window, a confirmed single tap is swallowed, so the controls are not
            // toggled by taps meant to seek.
            if (this.isDoubleTapping) {
                return true
            }
            Timber.d("onSingleTapConfirmed: isDoubleTap = false")
            return view.performClick()
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Further single taps inside the window are also sent to the overlay, so a third or
            // later tap seeks again. The window itself is restarted only by beginDoubleTap.
            if (isDoubleTapping) {
                Timber.d("onSingleTapUp: isDoubleTapping = true")
                val overlay = overlay
                if (overlay != null) {
                    val x = e.x
                    val y = e.y
                    (overlay as YouTubeOverlay).onDoubleTap(x, y)
                }
                return true
            }
            return super.onSingleTapUp(e)
        }
    }
}
