package base

import android.os.Bundle

/**
 * app.base.BaseActivity for activities that name their layout: it is set as the content view in
 * onCreate. Back presses are swallowed while the splash is visible; otherwise isBackHandled decides
 * whether the activity's own back handling (finishing) runs.
 */
abstract class BaseActivity : app.base.BaseActivity() {
    protected abstract val layoutRes: Int

    protected open val isSplashVisible: Boolean get() = false

    /** By default the visible fragments get the back press, as in app.base.BaseActivity. */
    protected open val isBackHandled: Boolean get() = super.dispatchBackToFragments()

    val focusController = FocusController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }

    override fun dispatchBackToFragments(): Boolean = isSplashVisible || isBackHandled

    /** Moves focus off the focused view of this activity. */
    inner class FocusController {
        fun clearFocus() {
            currentFocus?.clearFocus()
        }
    }
}
