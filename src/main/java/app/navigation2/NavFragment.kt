/*
 * Base class for navigation screens that keeps keyboard or remote focus inside the fragment's root
 * view and reports whether the screen is active to a detail provider. onViewCreated finds the root
 * view, installs the visibility and focus-search listeners, and restores the active flag that
 * onSaveInstanceState wrote. updateNavigationState searches the fragment, its target, its
 * ancestors, the activity and the host for a DetailProviderHost. It then tells that host's
 * detailProvider whether this fragment is active or inactive.
 */
package app.navigation2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.common.DeviceInfo
import app.ext.withArguments
import app.ids.LayoutIds
import app.logging.LoggerFactory
import app.overlay.FocusAware
import com.torrovo.navigation.NavArgs

abstract class NavFragment : BaseFragment() {

    companion object {
        private val LOGGER = LoggerFactory.newLogger("NavFragment")
    }

    open fun getNavTag(): String = ""
    open fun isBackStackEnabled(): Boolean = true

    /** Whether deactivation animates the bars. */
    protected open val shouldAnimateBars = true

    /**
     * Assigned only in onViewCreated, so onActive must not run before the view exists.
     */
    private lateinit var rootView: FocusAware

    /**
     * The first match wins, for example a parent that is itself a DetailProviderHost is used
     * before the activity.
     */
    fun updateNavigationState() {
        var detailProviderHost = this as? DetailProviderHost
        if (detailProviderHost == null) detailProviderHost = targetFragment as? DetailProviderHost

        if (detailProviderHost == null) {
            // Walk up the parent fragments, then fall back to the activity and the host
            var fragment: Fragment = this
            // Each pass moves one level up the parent chain, and it checks both the parent and the
            // parent's target fragment.
            while (true) {
                val parent = fragment.parentFragment
                if (parent != null) {
                    fragment = parent
                    detailProviderHost = parent as? DetailProviderHost
                        ?: parent.targetFragment as? DetailProviderHost
                    if (detailProviderHost == null) {
                        continue
                    }
                    break
                }
                // This is reached only once there are no more parents.
                detailProviderHost = activity as? DetailProviderHost
                if (detailProviderHost != null) break
                detailProviderHost = host as? DetailProviderHost
                break
            }
        }

        // This also covers a host that is not a DetailProviderHost or is null.
        if (detailProviderHost == null) {
            throw Exception("Can't find ${DetailProviderHost::class.java.name} for ${javaClass.name} class")
        }
        detailProviderHost.detailProvider.apply {
            // The bars always animate when the fragment becomes active, and subclasses can turn
            // animation off only when it becomes inactive.
            if (isActive()) {
                onFragmentActive(animateBars = true)
            } else {
                onFragmentInactive(shouldAnimateBars)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        if (!rootView.hasFocus()) {
            rootView.requestFocus()
        }
    }

    protected open fun onNavArgsSet() {}

    fun setNavArgs(args: NavArgs) {
        // The arguments are stored under "arguments" before the hook runs, so subclass overrides
        // of onNavArgsSet can already read them.
        withArguments { putParcelable("arguments", args) }
        onNavArgsSet()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("nv_fragment_is_active", isActive())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view.findViewById(LayoutIds.navRoot)
        // The listener's argument is cast to Boolean, so a value of any other type throws here.
        rootView.setOnVisibilityChangedListener { setVisible(it as Boolean) }
        // Returning focusView keeps the focus where it is, and returning null lets the normal
        // focus search continue.
        rootView.setOnFocusSearchListener { focusView, direction ->
            // Keep the focus inside this fragment while it is shown and focused
            if (isShown()) {
                if (rootView.hasFocus()) {
                    if (DeviceInfo.instance.isDebug) {
                        LOGGER.debug("$this: Preventing focus lose($focusView, $direction)")
                    }
                    focusView
                } else null
            } else null
        }

        if (savedInstanceState != null) {
            // The flag is restored only on re-creation, and a missing key falls back to inactive.
            setActive(savedInstanceState.getBoolean("nv_fragment_is_active", false))
        }
    }

}
