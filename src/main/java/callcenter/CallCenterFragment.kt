package callcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.LayoutIds
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import com.selnolix.widgets.FrameUtilsLayout
import com.torrovo.widgets.call_center.CallCenterListView

/**
 * The call-centre list: the authorization screen opens it in its own place (back returns to the
 * form), and the navigation opens it for SupportRoute, the subscription screen's support button.
 */
class CallCenterFragment : NavFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameUtilsLayout(inflater.context, null).apply {
            id = LayoutIds.navRoot
            addView(CallCenterListView(inflater.context, null))
        }

    companion object {
        /** Builds the screen for SupportRoute. */
        val factory = object : FragmentFactory() {
            override val fragmentClass = CallCenterFragment::class
            override fun createFragment(): NavFragment = CallCenterFragment()
        }
    }
}
