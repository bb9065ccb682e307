/*
 * Shows a vertical list of seek-step choices, one per PlaybackAction entry, with the stored
 * preference value checked. Each distinct value from the preference stream rebuilds the whole list
 * and moves the selection. StripeItem is the only caller of persistSelection: when isAvailableIn
 * runs on an unchecked item, it writes that item's action to the same preference.
 */
package app.stripe4

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.playback.action.PlaybackAction
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.disposeSingleOnDetach
import app.settings.items.SettingsGroup
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe2.CheckableItem
import app.stripe2.StripeItemType
import app.ui.base.BaseFragment
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers

class StripeFragment : BaseFragment() {
    
    private val adapter = StripeAdapter()
    /**
     * The SeekStep group key doubles as the screen title.
     */
    private val title = SettingsGroup.SeekStep.INSTANCE.key

    override val screenTitle: String get() = title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.fragment_stripe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stripeView = view.findViewById<StripeView>(IdResources.stripe_view).apply {
            scrollStrategy = EnsureVisibleScroller.INSTANCE
            orientation = FocusDirection.VerticalDirection.DEFAULT
            adapter = this@StripeFragment.adapter
        }

        PreferenceHelper.instance
            .observeValue(AppSettings.instance.seekStepPref)
            .distinctUntilChanged()
            .observeOn(Schedulers.getImmediate())
            .disposeSingleOnDetach(view) { value ->
                val entries = PlaybackAction.entries
                // If the stored value is not among the entries, this is -1, so no item is checked
                // and -1 goes to selectItem.
                val selectedIndex = entries.indexOf(value)
                // With entries [A, B, C] and value B, selectedIndex is 1, and only the second item
                // is built with selected = true.
                val items = entries.mapIndexed { index, action ->
                    StripeItem(action, selected = index == selectedIndex)
                }
                // Items are replaced before selectItem so that the index refers to the new list.
                adapter.replaceItems(items)
                stripeView.selectItem(selectedIndex, false)
            }
    }

    private fun persistSelection(value: PlaybackAction) {
        PreferenceHelper.instance.writeValue(AppSettings.instance.seekStepPref, value)
    }

    /**
     * selected is both the checked state passed to CheckableItem and the switch that decides
     * whether isAvailableIn writes the preference.
     */
    private inner class StripeItem(
        private val value: PlaybackAction,
        private val selected: Boolean,
    ) : CheckableItem(
        StripeItemType.CheckboxType.INSTANCE,
        StripeLabels.labelOf(value),
        selected
    ) {
        override fun isAvailableIn(context: Context): Boolean {
            // Only an unchecked item writes its action, while every item reports itself available.
            if (!selected) persistSelection(value)
            return true
        }
    }

    /**
     * factory and factory() return one shared Factory whose create ignores args and builds a new
     * fragment; FACTORY exposes the companion itself.
     */
    companion object {
        val factory: BaseFragment.Factory = object : BaseFragment.Factory {
            override fun create(args: Bundle): StripeFragment {
                return StripeFragment()
            }
        }

        fun factory(): BaseFragment.Factory = factory

        /** The companion under the name SettingsGroup uses. */
        @JvmField
        val FACTORY = this
    }
}
