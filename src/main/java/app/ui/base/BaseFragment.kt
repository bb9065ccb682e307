/*
 * Base screen that uses its layoutMode to set up the root layout once the view exists. In End mode
 * it adds sidebar padding, and in Full mode it paints the background black. It then finds the
 * nearest StatefulView and adjusts that view's display mode. It also shows toasts and errors
 * through a ToastPresenter created on first use. rootLayout is assigned only in onViewCreated.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ext.getColor
import app.ext.getDimension3
import app.ext.getString3
import app.mode.DisplayMode
import app.resources.DimenResources
import app.resources.IdResources
import app.resources.StringResources
import com.selnolix.cms.base.exceptions.CloudException
import navigation.StatefulView
import toast.ToastPresenter

abstract class BaseFragment: app.base.BaseFragment() {
    interface Factory {
        fun create(arguments: Bundle = Bundle.EMPTY): BaseFragment
    }

    /**
     * The presenter is built on first use with requireContext, so that first use must happen while
     * the fragment is attached.
     */
    protected val toaster by lazy { ToastPresenter(requireContext()) }

    protected lateinit var rootLayout: ViewGroup

    protected open val layoutMode = LayoutMode.End

    abstract val screenTitle: String

    fun showToast(message: String) {
        toaster.showMessage(message, ToastPresenter.ToastLength.Long)
    }

    fun showError(throwable: Throwable) {
        val message = when(throwable) {
            is CloudException -> throwable.result
            else -> getString3(StringResources.genericError)
        }
        toaster.showMessage(message!!, ToastPresenter.ToastLength.Long)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(IdResources.rootLayout)
        // Example: with a start padding of 16 and a sidebar width of 200, the left padding becomes
        // 216. In Full mode the padding is left unchanged.
        val sidebarMargin = if (layoutMode == LayoutMode.End) getDimension3(DimenResources.sidebarWidth).toInt() else 0
        rootLayout.setPadding(rootLayout.paddingStart + sidebarMargin, rootLayout.paddingTop, rootLayout.paddingRight, rootLayout.paddingBottom)
        if (layoutMode == LayoutMode.Full) {
            rootLayout.setBackgroundColor(getColor(android.R.color.black))
        }

        // Look up the state holder: this fragment, its target, then each parent and its target, then activity and host
        var stateView = this as? StatefulView
        if (stateView == null) {
            stateView = targetFragment as? StatefulView
        }
        var fragment: Fragment? = parentFragment
        // The search stops at the first ancestor that is a StatefulView, or whose target fragment
        // is one.
        while (stateView == null && fragment != null) {
            stateView = fragment as? StatefulView ?: fragment.targetFragment as? StatefulView
            fragment = fragment.parentFragment
        }
        if (stateView == null) {
            stateView = activity as? StatefulView
        }
        if (stateView == null) {
            stateView = host as? StatefulView
        }
        if (stateView != null) {
            // Full mode always hides the state view. Otherwise only a Gone state is raised to
            // Compact, and any other state returns early without being changed.
            val newMode = if (layoutMode == LayoutMode.Full) {
                DisplayMode.Gone
            } else if (stateView.getState2() == DisplayMode.Gone) {
                DisplayMode.Compact
            } else {
                return
            }

            stateView.setState2(newMode)
        }
    }

    enum class LayoutMode {
        End,
        Full
    }
}
