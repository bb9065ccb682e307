/*
 * Shows two vertical stripes, groups and filters, fed by ChannelFilterViewModel and linked to a
 * ParentalControlViewModel owned by the parent fragment. onViewCreated subscribes the adapters,
 * the enabled counter and a one-time selection restore to view-model streams, and forwards focused
 * selection changes to the view model. onActivityCreated runs later, so the subscriptions already
 * exist when it links the view models and starts loading. A focus search listener on the root
 * moves focus between the stripes and turns a left press outside the filters into back navigation.
 */
package app.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.base.ParentBaseFragment as BaseBrowseFragment
import app.ext.getFormattedString
import app.parentalcontrol2.ParentalControlViewModel
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.CenterScroller
import app.ui.base.BaseFragment
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.ConstraintUtilsLayout
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference

/**
 * Implements ErrorListener so that errors reported by ChannelFilterViewModel are shown through
 * showError.
 */
class BrowseFragment : BaseBrowseFragment(), ChannelFilterViewModel.ErrorListener {

    override val layoutMode = BaseFragment.LayoutMode.Full

    private val groupsAdapter = StripeAdapter()
    private val filtersAdapter = StripeAdapter()

    /**
     * Scoped to the parent fragment, so this is the same instance the parent and its other
     * children get there; requireParentFragment throws if this fragment has no parent fragment.
     */
    private val sharedViewModel: ParentalControlViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(ParentalControlViewModel::class.java)
    }

    private val viewModel: ChannelFilterViewModel by lazy {
        ViewModelProvider(this).get(ChannelFilterViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        super.onActivityCreated(savedInstanceState)

        // Both links are set before loading starts, and the fragment is held weakly so that the
        // view model, which can outlive the view, does not keep it alive.
        viewModel.mainViewModel = sharedViewModel
        viewModel.view = WeakReference(this)
        viewModel.loadParentalControlData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.fragment_browse, container, false)
    }

    override fun onError(error: Throwable) = showError(error)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val groups = view.findViewById<StripeView>(IdResources.groups_stripe)

        groups.scrollStrategy = CenterScroller.INSTANCE
        groups.orientation = FocusDirection.VerticalDirection.DEFAULT
        groups.onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, position: Int) {
                // Changes made while the stripe lacks focus, such as the selection restore below
                // when focus is elsewhere, are not sent to the view model.
                if (!view.isFocused) return
                viewModel.selectGroup(stripeItem, position)
            }
        })
        groups.adapter = groupsAdapter

        viewModel.groupHeaders
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) {
                    groupsAdapter.replaceItems(it)
                }

        val filters = view.findViewById<StripeView>(IdResources.filters_stripe)

        filters.scrollStrategy = CenterScroller.INSTANCE
        filters.orientation = FocusDirection.VerticalDirection.DEFAULT
        filters.onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, position: Int) {
                if (!view.isFocused) return
                viewModel.selectFilter(stripeItem, position)
            }
        })
        filters.adapter = filtersAdapter

        viewModel.stripeItems
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) { stripeItems ->
                    filtersAdapter.replaceItems(stripeItems)
                    // When filters arrive and focus is not inside the groups stripe, focus jumps
                    // to the filters; if the user is in groups, focus stays there.
                    if (stripeItems.isNotEmpty() && !groups.hasFocus()) {
                        filters.requestFocus()
                    }
                }

        // take(1) applies only the first selection state, so both stripe indices are restored once
        // and later states do not move the stripes.
        viewModel.selectionState
                .take(1)
                .distinctUntilChanged()
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) { state ->
                    val groupIndex = state.groupIndex
                    val filterIndex = state.filterIndex
                    if (groups.selectedIndex != groupIndex) {
                        groups.selectItem(groupIndex, false)
                    }
                    if (filters.selectedIndex != filterIndex) {
                        filters.selectItem(filterIndex, false)
                    }
                }

        val counter = view.findViewById<TextView>(IdResources.count)
        viewModel.distinctEnabledCount
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) {
                    counter.text = getFormattedString(StringResources.enabled_count, it)
                }

        // The cast throws ClassCastException if the root layout is not a ConstraintUtilsLayout.
        val root = rootLayout as ConstraintUtilsLayout
        // Left moves from filters to groups, or leaves the screen; right moves from groups to filters
        root.setOnFocusSearchListener { focused, direction ->
            if (direction == View.FOCUS_LEFT) {
                if (filters.hasFocus()) {
                    groups
                } else {
                    // Navigation is posted so it runs after this focus search returns, and the
                    // current view is returned so focus does not move in the meantime.
                    view.post {
                        navigateBack()
                    }
                    focused
                }
            } else if (direction == View.FOCUS_RIGHT && groups.hasFocus()) {
                filters
            } else {
                // Up and down moves, and right while focus is already in the filters, return the
                // current view as the result.
                focused
            }
        }
    }

    companion object {
        fun newInstance(): BrowseFragment {
            return BrowseFragment()
        }
    }
}
