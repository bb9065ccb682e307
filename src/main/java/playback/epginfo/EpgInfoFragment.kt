/*
 * Shows EPG details for the selected channel and handles a few remote keys. It reads a
 * ChannelSelectionModel scoped to its parent fragment, so it must be hosted inside another
 * fragment and share that model with it. Detail updates arrive on the main thread and update the
 * info view until that view detaches. Repeated key presses go straight to the base handler.
 * Certain keys open the full details level, and left or right asks the nearest navigation owner to
 * update its state.
 */
package playback.epginfo

import android.os.Bundle
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.epg.model.DetailsLevel
import app.epg.model.ObroBexInfo
import app.epg.ui2.ChannelSelectionModel
import app.ext.otherKeys
import app.ext.setVisibleOrInvisible
import app.navigation2.NavFragment
import app.res.ids3.IdIds
import app.res.ids3.LayoutIds
import app.res.ids3.StyleIds
import app.rx2.disposeSingleOnDetach
import com.selnolix.epg.widget.PlaybackEpgInfoView
import handler.scheduler.Schedulers
import text.spans.IconSpanFactory

class EpgInfoFragment: BaseFragment() {
    companion object {
        fun create(): EpgInfoFragment {
            return EpgInfoFragment()
        }
    }

    /**
     * This is lazy, so it is resolved on first use. requireParentFragment throws if the fragment
     * has no parent fragment at that point.
     */
    private val mainModel: ChannelSelectionModel by lazy { ViewModelProvider(requireParentFragment()).get(ChannelSelectionModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.epgInfo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(IdIds.listView).text = IconSpanFactory.buildSpannedText(StyleIds.dialogStyle)
        val thumbnailView: PlaybackEpgInfoView = view.findViewById(IdIds.thumbnailImage)

        val stream = mainModel.epgDetailStream().observeOn(Schedulers.main())

        // The subscription is disposed when thumbnailView detaches, not when the fragment is
        // destroyed.
        stream.disposeSingleOnDetach(thumbnailView) { info ->
            thumbnailView.setVisibleOrInvisible(info.isVisible)
            thumbnailView.epgData = ObroBexInfo(info.epg, info.channel, info.replayable)
        }
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Held-down keys are not handled here, so a long press cannot repeatedly switch modes or
        // navigation.
        if (event.repeatCount > 0) {
            val handled = super.onKeyEvent(event)
            return handled
        }
        val keyCode = event.keyCode

        val otherKeys = event.otherKeys
        return if (otherKeys.contains(keyCode)) {
            mainModel.infoViewModel.setMode(DetailsLevel.FULL, true)
            true
        } else if (keyCode == KEYCODE_DPAD_LEFT || keyCode == KEYCODE_DPAD_RIGHT) {
            // Look for a navigation owner: this fragment, its target, its ancestors, then the activity or host.
            var navFragment: NavFragment? = this as? NavFragment ?: targetFragment as? NavFragment
            if (navFragment == null) {
                var parent: Fragment? = this
                // Each step checks the parent and then the parent's target; the loop ends at the
                // first match or when the chain runs out.
                while (navFragment == null && parent != null) {
                    parent = parent.parentFragment
                    navFragment = parent as? NavFragment ?: parent?.targetFragment as? NavFragment
                }
            }

            if (navFragment == null) {
                navFragment = activity as? NavFragment ?: host as? NavFragment
            }

            navFragment?.updateNavigationState()
            // The key is consumed even when no navigation owner is found.
            true
        } else {
            super.onKeyEvent(event)
        }
    }
}
