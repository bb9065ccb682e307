/*
 * Shows a caller-supplied view in a ViewDialog over the current activity. It does so only while
 * the dialog is marked shown, has a view and a live activity, and is current in DialogQueue.
 * setShown joins or leaves the queue and starts or stops tracking the lifecycle's activity. update
 * then runs on the handler's thread, attaches or detaches the ViewDialog and, while visible,
 * re-runs itself each second to pick up queue changes.
 */
package app.dialog4

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.WindowManager
import app.base.ProcessLifecycleMonitor
import app.common.MainExecutor
import app.ext.getApp
import app.logging.LoggerFactory
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference

open class OverlayDialog(val ownerKey: Long = 1) {

    companion object {
        private val logger = LoggerFactory.forTag("CmsDialog")
    }

    protected var activityRef: WeakReference<Activity>? = null
        private set
    /**
     * The callback calls update directly instead of going through requestUpdate. When
     * isCurrentDialog is true, a visible dialog is detached rather than shown.
     */
    val stateHolder = DialogIdTracker { update() }
    private val handler: Handler = MainExecutor
    private val windowManager = getApp().getSystemService("window") as WindowManager
    private var shown: Boolean = false
    private var view: View? = null
    private var dialog: ViewDialog? = null
    private var updateScheduled: Boolean = false
    // Re-evaluates the dialog state once per second while it is visible.
    private val updateRunnable = object : Runnable {
        override fun run() {
            requestUpdate()
            // When update finds the dialog no longer visible, cancelUpdate clears the flag during
            // requestUpdate, so the loop ends without reposting.
            if (updateScheduled) handler.postDelayed(this, 1000)
        }
    }
    private var subscription: Disposable = Disposables.disposed()

    fun isShown(): Boolean = shown

    private fun update() {
        val shouldBeVisible =
            shown && hasViewAndActivity()
                    && DialogQueue.instance.isCurrent(this)
        if (shouldBeVisible) {
            if (stateHolder.isCurrentDialog()) detachView()
            else showDialog()
            // scheduleUpdate posts the runnable at once. That run calls update again, which finds
            // the flag already set and returns, and then the runnable reposts itself after 1000
            // ms.
            scheduleUpdate()
        } else {
            detachView()
            cancelUpdate()
        }
    }

    private fun attachSubscription() {
        // Only one lifecycle subscription exists at a time. Disposing it later also clears the
        // activity through doOnDispose.
        if (!subscription.isDisposed) return
        subscription = ProcessLifecycleMonitor.instance.getState()
            .observeOn(Schedulers.immediate)
            .doOnDispose { setActivity(null) }
            .subscribe {
                setActivity(it.value)
            }
    }

    private fun disposeSubscription() {
        subscription.dispose()
    }

    private fun scheduleUpdate() {
        if (updateScheduled) return
        updateScheduled = true
        handler.post(updateRunnable)
    }

    private fun cancelUpdate() {
        if (!updateScheduled) return
        updateScheduled = false
        handler.removeCallbacks(updateRunnable)
    }

    fun requestUpdate() {
        runOnUiThread { update() }
    }

    protected open fun showDialog() {
        val view = view ?: return
        val activity = activityRef?.get() ?: return
        try {
            val dialog = dialog
            if (dialog != null) {
                dialog.show()
                return
            }
            // If this throws, the field stays null, so the next update retries with a fresh
            // ViewDialog.
            val dialog2 = ViewDialog(activity, view)
            dialog2.show()
            this.dialog = dialog2
        } catch (error: Exception) {
            logger.errorWith(error, "Failed to attach view")
            error.printStackTrace()
        }
    }

    protected open fun detachView() {
        val dialog = dialog ?: return
        dialog.removeFromParent()
        // Clearing the field makes the next showDialog build a new ViewDialog, which picks up a
        // changed view or activity.
        this.dialog = null
    }

    protected fun runOnUiThread(block: () -> Unit) {
        // Off the handler's thread the block is posted and runs later; on that thread it runs
        // synchronously.
        if (handler.looper.thread != Thread.currentThread()) handler.post(block)
        else block()
    }

    protected open fun hasViewAndActivity(): Boolean =
        activityRef?.get() != null && view != null

    protected open fun onVisibilityChanged(shown: Boolean) {}

    protected fun setActivity(value: WeakReference<Activity>?) {
        if (activityRef == value) return
        activityRef = value
        runOnUiThread { detachView() }
        requestUpdate()
    }

    fun setView(value: View?) {
        if (view == value) return
        view = value
        runOnUiThread { detachView() }
        requestUpdate()
    }

    fun setShown(shown: Boolean) {
        if (this.shown == shown) return
        this.shown = shown
        if (shown) DialogQueue.instance.enqueue(this)
        else DialogQueue.instance.remove(this)
        if (shown) attachSubscription()
        else disposeSubscription()
        requestUpdate()
        onVisibilityChanged(shown)
    }
}
