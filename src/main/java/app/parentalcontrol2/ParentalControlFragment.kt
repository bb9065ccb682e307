/*
 * Shows parental control items in a vertical stripe and sends the view model's navigation
 * callbacks to other screens. On creation it registers with a view model shared through the parent
 * fragment and publishes its data; on save it writes the current data back under the same key. The
 * subscriber replaces the adapter's items and reselects the stored query, which focused selection
 * changes keep up to date. On destroy it asks the view model to refresh if anything is pending.
 */
package app.parentalcontrol2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.browse.BrowseFragment
import app.details.BaseDetailsFragment
import app.ext.replaceFragmentToBackStack
import app.ext.updateArguments
import app.password.PasswordFragment
import app.parentalcontrol3.StripeFragment
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.subscribeSingleUntilDestroyed
import app.stripe.scroll.EnsureVisibleScroller
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.FrameUtilsLayout
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference
import io.reactivex.Observable

class ParentalControlFragment(): BaseDetailsFragment(), ParentalControlViewModel.ParentalControlView {
	/**
	 * Scoped to the parent fragment, so fragments under the same parent get this same instance;
	 * requireParentFragment throws if there is no parent.
	 */
	private val viewModel: ParentalControlViewModel by lazy {
		ViewModelProvider(requireParentFragment()).get(ParentalControlViewModel::class.java)
	}
    // Hands up, right and down focus searches back to the given view; other directions get null.
    private object FocusDirectionFilter : (View?, Int) -> View? {

        override fun invoke(view: View?, direction: Int): View? {
        	return focusSearch(view, direction)
        }

        fun focusSearch(view: View?, direction: Int): View? {
        	// For example, FOCUS_LEFT returns null while FOCUS_DOWN returns the view it was given.
        	if (direction != View.FOCUS_UP && direction != View.FOCUS_RIGHT && direction != View.FOCUS_DOWN) {
        		return null
        	}
        	return view
        }
    }
    private val stripeAdapter: StripeAdapter = StripeAdapter()
    companion object {
        fun newInstance(data: ParentalControlData): ParentalControlFragment {
            return updateArguments(ParentalControlFragment()) {
                putParcelable("data", data)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
    	super.onCreate(savedInstanceState)
    	// A weak reference means the view model does not keep this fragment reachable by itself
    	// after destruction.
    	viewModel.setView(WeakReference(this))
    	// Saved state wins over arguments, so after recreation the data written in
    	// onSaveInstanceState is used instead of the data from newInstance; null is published if
    	// neither holds it.
    	this.viewModel.publishData(
    		savedInstanceState?.getParcelable<ParentalControlData>("data") ?: arguments?.getParcelable("data")
    	)
    }
    override fun showEpgProtection() {
    	replaceFragmentToBackStack(this, BrowseFragment.newInstance())
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(LayoutResources.fragment_parental_control, container, false)
    }

    override fun showProtectedCode() {
    	replaceFragmentToBackStack(this, PasswordFragment.newInstance())
    }

    override fun onDestroy() 	{
    	super.onDestroy()
    	this.viewModel.refreshIfPending()
    }

    override fun onSaveInstanceState(outState: Bundle) 	{
    	super.onSaveInstanceState(outState)
    	outState.putParcelable("data", this.viewModel.getCurrentData())
    }

    override fun showMessage(message: String) = showToast(message)

    override fun showVodProtection() {
    	replaceFragmentToBackStack(this, StripeFragment.newInstance())
    }

    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        (frameLayout() as FrameUtilsLayout).onFocusSearchListener = FocusDirectionFilter
        val itemsStripeView = view.findViewById<StripeView>(IdResources.items_stripe_view)
        itemsStripeView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        itemsStripeView.orientation = FocusDirection.VerticalDirection.DEFAULT
        itemsStripeView.adapter = stripeAdapter
        itemsStripeView.onSelectedItemChangedCallback = object : StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, position: Int) {
                // The focus check keeps selection changes made without focus from replacing the
                // query that the data subscriber reselects.
                if (view.hasFocus()) {
                    viewModel.query = stripeItem.id
                }
            }

        }
        (viewModel.dataStream as Observable<List<StripeItem>>).observeOn(Schedulers.immediate)
            .subscribeSingleUntilDestroyed(this) { list ->
                val query = viewModel.query
                // Focus is requested only when there is something to focus; an empty list leaves
                // focus where it is.
                if (list.isNotEmpty()) {
                    itemsStripeView.requestFocus()
                }
                // The query was read before focus was requested and items replaced, so the earlier
                // selection is restored by id afterwards.
                stripeAdapter.replaceItems(list, false, false)
                itemsStripeView.selectById(query)
            }
    }
}
