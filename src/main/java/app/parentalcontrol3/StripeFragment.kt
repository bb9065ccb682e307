/*
 * Shows a parental control screen as two vertical stripes, a tab selector and a content stripe
 * that is refilled whenever the view model emits a new item list. In onCreate the screen's view
 * model is linked to the parent fragment's view model and, through a weak reference, to this
 * fragment, so that errors can come back through onError; only then is loading started. Selecting
 * a tab forwards it to the view model, whose limits stream supplies a selection index and the
 * items for the content stripe. A focus-search listener moves focus between the two stripes and
 * leaves the screen on a left press outside the content stripe.
 */
package app.parentalcontrol3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.parentalcontrol2.ParentalControlViewModel as ParentalControlViewModelR5
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.EnsureVisibleScroller
import app.ui.base.ParentBaseFragment
import app.ui.base.BaseFragment.LayoutMode
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.FocusDirection.VerticalDirection
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.ConstraintUtilsLayout
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference

class StripeFragment : ParentBaseFragment(), ParentalControlViewModel.ErrorListener {

    companion object {
        fun create() = StripeFragment()

        fun newInstance() = create()
    }

    /**
     * Scoped to the parent fragment, so this instance is shared with it, and
     * requireParentFragment() throws if this fragment has no parent fragment.
     */
    private val parentViewModel: ParentalControlViewModelR5 by lazy {
        ViewModelProvider(requireParentFragment()).get(ParentalControlViewModelR5::class.java)
    }

    private val viewModel: ParentalControlViewModel by lazy {
        ViewModelProvider(this).get(ParentalControlViewModel::class.java)
    }

    private val displayMode = LayoutMode.Full
    override val layoutMode get() = displayMode

    /**
     * Filled from getTabs() only once, on first access, which happens when onViewCreated assigns
     * it to the tab stripe.
     */
    private val selectorAdapter by lazy {
        StripeAdapter().apply {
            replaceItems(
                viewModel.getTabs()
            )
        }
    }

    private val contentAdapter = StripeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setMainViewModel(parentViewModel)
        viewModel.setView(WeakReference(this))
        viewModel.loadParentalData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.fragmentParentalControl, container, false)
    }

    override fun onError(th: Throwable) = showError(th)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stripeListView = view.findViewById<StripeView>(IdResources.tabsStripeView)
        stripeListView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        stripeListView.orientation = VerticalDirection.DEFAULT
        stripeListView.onSelectedItemChangedCallback = (object :
            StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(
                stripeView: StripeView,
                stripeItem: StripeItem,
                index: Int
            ) {
                (stripeItem as? ParentalControlViewModel.TabItem)?.getTab()?.let {
                    viewModel.onTabSelected(it)
                }
            }
        })
        stripeListView.adapter = selectorAdapter
        stripeListView.requestFocus()

        val contentStripeView = view.findViewById<StripeView>(IdResources.contentStripeView)
        contentStripeView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        contentStripeView.orientation = VerticalDirection.DEFAULT
        contentStripeView.adapter = contentAdapter

        // Each emission is taken as the index to select paired with the full item list, so (2,
        // items) shows items and selects its third entry.
        @Suppress("UNCHECKED_CAST")
        (viewModel.getLimitsObservable() as io.reactivex.Observable<Pair<Int, List<StripeItem>>>)
            .observeOn(Schedulers.getImmediate())
            .disposeSingleOnDetach(contentStripeView) {
                val selectItem = it.first
                val list = it.second

                // The list is replaced before selecting, so the index refers to the new items.
                contentAdapter.replaceItems(list)
                contentStripeView.selectItem(selectItem)
            }

        val layout = rootLayout as ConstraintUtilsLayout

        layout.setOnFocusSearchListener { focused, direction ->
            when (direction) {
                // From the content stripe, left moves focus to the tab stripe. From anywhere else
                // focus stays put, and navigation back runs in a posted runnable after the focus
                // search has returned.
                View.FOCUS_LEFT -> if (contentStripeView.hasFocus()) stripeListView else {
                    view.post {
                        navigateBack()
                    }
                    focused
                }
                // Right only moves from the tab stripe to the content stripe, and every other
                // direction keeps the current focus.
                View.FOCUS_RIGHT -> if (stripeListView.hasFocus()) contentStripeView else focused
                else -> focused
            }
        }
    }
}
