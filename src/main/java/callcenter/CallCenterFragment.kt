package callcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import com.torrovo.widgets.call_center.CallCenterListView

/**
 * The call-centre list that the authorization screen opens in its own place; back returns to the
 * form.
 */
class CallCenterFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CallCenterListView(inflater.context, null)
}
