/*
 * Holds a close button that stays hidden for 90 seconds after the view is attached to a window and
 * then appears, unless dismiss has been called, which hides it for good. The button forwards
 * clicks to callback, and it takes focus only while the view is both visible and active.
 */
package com.torrovo.videoplayback.controller.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import app.ext.isVisibleNow
import app.ext.setVisibleOrGone
import playbackres.PlaybackIds
import playbackres.PlaybackLayouts
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import handler.scheduler.AppSchedulers
import java.util.concurrent.TimeUnit

@Suppress("PrivatePropertyName")
class KtvNoControllerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface CloseCallback {
        fun close()
    }

    var callback: CloseCallback? = null
    private val RESET_TIMEOUT_INTERVAL = 90

    private var dismissed = false
    var active: Boolean = false
        set(value) {
            field = value
            updateFocus()
        }

    private var timeoutSubscription: Disposable = Disposables.disposed()

    /**
     * This block must stay above closeButton: Kotlin runs initializers in declaration order, so
     * the lookup needs the layout already inflated.
     */
    init {
        inflate(context, PlaybackLayouts.view_no_controller, this)
    }

    // Looked up after the layout has been inflated.
    private val closeButton = findViewById<Button>(PlaybackIds.close_button).also {
        it.setOnClickListener {
            callback?.close()
        }
    }

    private fun updateFocus() {
        // Both the active setter and setVisibility call this, so focus moves when whichever
        // condition becomes true last; setting active while the view is hidden does nothing until
        // it is shown.
        if (isVisibleNow() && active) {
            closeButton.requestFocus()
        }
    }

    private fun stopAndHide() {
        timeoutSubscription.dispose()
        setVisibleOrGone(false)
    }

    fun dismiss() {
        dismissed = true
        stopAndHide()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This clears any timer from an earlier attach, so reattaching never leaves two running.
        timeoutSubscription.dispose()

        if (dismissed) return
        timeoutSubscription = Observable.timer(RESET_TIMEOUT_INTERVAL.toLong(), TimeUnit.SECONDS, AppSchedulers.immediate())
            .firstElement()
            .doOnSubscribe { setVisibleOrGone(false) }
            .subscribe {
                setVisibleOrGone(true)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAndHide()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateFocus()
    }
}
