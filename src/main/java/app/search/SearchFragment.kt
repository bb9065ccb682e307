/*
 * Builds a search screen in which an on-screen keyboard types into a text view, and every text
 * change is sent to the view model as a query. The view model's streams then fill a stripe of
 * predefined queries, a stripe of results, a placeholder flipper and a selection overlay. The
 * fragment registers itself with the view model in onCreate, so it can receive onQueryChanged and
 * onResults, and it hands results navigation to the first DetailProviderHost it finds. Focus moves
 * are rerouted on the root and result layouts. A global focus listener remembers whether the
 * keyboard or the predefined-queries stripe was focused last, and moves the keyboard and fades the
 * overlay to match.
 */
package app.search

import io.reactivex.Observable
import android.animation.LayoutTransition
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base3.BaseViewModel
import app.base3.ScreenFactory
import app.ext.dpToPx
import app.ext.getDimensionPixelSize3
import app.navigation2.DetailProviderHost
import app.navigation2.NavigationDirections
import app.resources.DimenResources
import app.resources.IdResources
import app.resources.LayoutResources
import app.search.SearchViewModel.PlaceholderState
import app.stripe.scroll.CenterScroller
import app.stripe.scroll.FixedOffsetScroller
import com.selnolix.menu.stb.v2.fragments.search.v2.widgtes.KeyboardView
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeSelectionOverlay
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.FrameUtilsLayout
import com.selnolix.widgets.LinearUtilsLayout
import focus.FocusTracker
import handler.scheduler.Schedulers
import app.rx2.disposeSingleOnDetachDefaults
import paging.stripe.TextProvider
import java.lang.ref.WeakReference

class SearchFragment : BaseViewModel(), SearchViewModel.SearchViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is passed inside a WeakReference, so the view model's hold on it does not
        // by itself keep the fragment reachable.
        viewModel.setView(WeakReference(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) =
            inflater.inflate(LayoutResources.searchFragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated, so each newly created view adds its own
        // listener without the old one remaining.
        rootLayout.viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    /**
     * If no host was found, searchHost is null and the elvis yields Unit, so nothing navigates.
     */
    override fun onResults(directions: NavigationDirections) = searchHost?.navigate(directions) ?: Unit

    override fun onQueryChanged(text: String) {
        // Setting the text fires the TextWatcher below, so the query is submitted back to the view
        // model.
        inputView.text = text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? ViewGroup)?.apply {
            // Lets child views draw outside their own bounds and over the padding area.
            clipToPadding = false
            clipChildren = false
        }

        rootLayout = view.findViewById(IdResources.rootLayout)
        // Focus entering the root goes to focusedView first, then to the view remembered by
        // focusChangeListener, and to the keyboard if neither exists.
        rootLayout.setOnRequestFocusListener { _, _ ->
            (focusedView ?: lastFocusedView ?: keyboardView).requestFocus(0)
        }
        // A stripe is skipped while its adapter is empty: moving toward the result stripe with
        // zero items returns the current view, so focus stays where it is.
        rootLayout.setOnFocusSearchListener { view, direction ->
            FocusFinder.getInstance().findNextFocus(rootLayout, view, direction).let {
                when (it) {
                    resultStripeView -> if (resultAdapter.itemCount > 0) resultStripeView else view
                    predefinedQueriesStripeView ->
                        if (predefinedQueriesAdapter.itemCount > 0) predefinedQueriesStripeView else view
                    else -> {
                        // entering the keyboard from outside always lands on the keyboard view itself
                        if (view?.tag == "keyboard" || it?.tag != "keyboard") it
                        else keyboardView
                    }
                }
            }
        }
        rootLayout.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)

        drawerLayout = view.findViewById(IdResources.drawerLayout)
        // Only CHANGING transitions are enabled, so size and position changes of the drawer's
        // children slide over transitionDuration with no start delay and decelerate.
        drawerLayout.layoutTransition = LayoutTransition().apply {
            setDuration(transitionDuration)
            setInterpolator(LayoutTransition.CHANGING, interpolator)
            setStartDelay(LayoutTransition.CHANGING, 0)
            enableTransitionType(LayoutTransition.CHANGING)
        }

        inputView = view.findViewById(IdResources.input)
        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The whole current text is submitted on every edit, whether it comes from the
                // keyboard callback or from onQueryChanged.
                viewModel.submitQuery(inputView.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        keyboardView = view.findViewById(IdResources.keyboard)
        keyboardView.callback = object : KeyboardView.KeyboardListener {
            override fun onTextInput(text: CharSequence) {
                // Appends the typed text, so "ca" plus "t" becomes "cat".
                inputView.text = "${inputView.text}$text"
            }

            override fun onBackspace() {
                val length = inputView.text.length
                // Removes only the last character, so "cat" becomes "ca"; empty text is left
                // unchanged.
                if (length > 0) inputView.text = inputView.text.toString().removeRange(length - 1, length)
            }
        }

        predefinedQueriesStripeOverlayView = view.findViewById(IdResources.predefinedQueriesStripeOverlay)
        predefinedQueriesStripeView = view.findViewById<StripeView>(IdResources.predefinedQueriesStripe).apply {
            adapter = predefinedQueriesAdapter
            scrollStrategy = CenterScroller.INSTANCE
            orientation = FocusDirection.VerticalDirection.DEFAULT
        }

        // Each emission of sourceList replaces every predefined query in the adapter.
        viewModel.sourceList.observeOn(Schedulers.immediate)
                .disposeSingleOnDetachDefaults(view) {
                    predefinedQueriesAdapter.replaceItems(it, false)
                }

        viewFlipper = view.findViewById(IdResources.viewFlipper)
        val state = viewModel.state
        // The LiveData is observed only while the view is attached. On detach, this listener also
        // removes itself from the view, so a later re-attach does not subscribe again.
        val stateObserver = object : View.OnAttachStateChangeListener, Observer<PlaceholderState?> {
            override fun onViewDetachedFromWindow(v: View) {
                state.removeObserver(this)
                v.removeOnAttachStateChangeListener(this)
            }

            override fun onViewAttachedToWindow(v: View) {
                state.observeForever(this)
            }

            override fun onChanged(value: PlaceholderState?) {
                // Maps states to flipper children, so Placeholder_EmptyResult shows child 3; null
                // or any unlisted state shows child 0.
                viewFlipper.displayedChild = when (value) {
                    PlaceholderState.Placeholder_Loading -> 1
                    PlaceholderState.Placeholder_EmptyPromotions -> 2
                    PlaceholderState.Placeholder_EmptyResult -> 3
                    PlaceholderState.Result -> 4
                    else -> 0
                }
            }
        }
        view.addOnAttachStateChangeListener(stateObserver)
        // If the view is already attached, no attach callback will come for the current
        // attachment, so the observer is started by hand; a non-null windowToken means the view is
        // attached.
        if (view.windowToken != null) {
            stateObserver.onViewAttachedToWindow(view)
        }

        resultLayout = view.findViewById(IdResources.resultLayout)
        // up, right and down stay where they are; other directions go back to the last focused input
        resultLayout.setOnFocusSearchListener { focused, direction ->
            when (direction) {
                View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN -> focused
                else -> lastFocusedView ?: keyboardView
            }
        }

        resultStripeView = view.findViewById(IdResources.resultStripe)
        resultStripeView.adapter = resultAdapter
        // The same computeTopOffset value is added to the overlay's start y below, so the scroller
        // and the overlay share one vertical reference.
        resultStripeView.scrollStrategy = FixedOffsetScroller(computeTopOffset())
        resultStripeView.orientation = FocusDirection.VerticalDirection.DEFAULT
        resultStripeView.recycleSelectedRows = false
        resultStripeView.onPerformSelectActionCallback =
                object : StripeView.OnPerformSelectActionCallback {
                    override fun onPerformSelectAction(
                            stripeView: StripeView,
                            stripeItem: StripeItem,
                            adapterPosition: Int,
                            action: StripeView.Action
                    ) {
                        when (action) {
                            // Back on the first result clears that item's filter when it is a
                            // TextProvider; every other action and position is ignored.
                            StripeView.Action.Back -> if (adapterPosition == 0) {
                                (stripeItem as? TextProvider)?.setFilter("")
                            }
                            else -> {
                            }
                        }
                    }
                }
        resultStripeSelectionOverlay = view.findViewById(IdResources.resultStripeSelectionOverlay)
        resultStripeSelectionOverlay.setStartCoordinates(0 to getDimensionPixelSize3(DimenResources.resultOverlayStartY) + computeTopOffset())

        // combineLatest emits only after both sources have emitted, and then again on each change
        // from either one. The overlay takes its size from the query value and is visible only
        // while the result stripe holds focus.
        Observable.combineLatest(FocusTracker.observeFocus(resultStripeView), viewModel.distinctQuery, ::Pair)
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetachDefaults(view) {
                    resultStripeSelectionOverlay.setSize(it.second.value)
                    resultStripeSelectionOverlay.alpha = if (it.first) 1f else 0f
                }

        viewModel.stripeStream
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetachDefaults(view) {
                    // When the results are empty, the overlay selection is cleared so that no
                    // highlight stays over an empty stripe.
                    resultAdapter.replaceItems(it, false)
                    if (it.isEmpty()) {
                        resultStripeSelectionOverlay.clearSelection()
                    }
                }
    }

    override fun onBackPressed2(): Boolean = when {
        // The first back press moves focus to the keyboard. Only when the keyboard already has
        // focus, or refuses to take it, is the press handled by the base class.
        !keyboardView.hasFocus() && keyboardView.requestFocus() -> true
        else -> super.onBackPressed2()
    }

    private val resultAdapter = StripeAdapter()
    private val predefinedQueriesAdapter = StripeAdapter()
    private lateinit var rootLayout: LinearUtilsLayout
    private lateinit var drawerLayout: LinearUtilsLayout
    private lateinit var inputView: TextView
    private lateinit var keyboardView: KeyboardView
    private lateinit var predefinedQueriesStripeView: StripeView
    private lateinit var predefinedQueriesStripeOverlayView: View
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var resultLayout: FrameUtilsLayout
    private lateinit var resultStripeView: StripeView
    private lateinit var resultStripeSelectionOverlay: StripeSelectionOverlay
    /**
     * Holds only the keyboard or the predefined-queries stripe. It is set by focusChangeListener
     * and stays null until one of them first takes focus.
     */
    private var lastFocusedView: View? = null

    /**
     * Created on first use, which happens in onCreate, and scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    // looks for a DetailProviderHost on this fragment, its parent chain and its activity
    private val searchHost by lazy {
        // The first host found wins. The order is this fragment, its target fragment, each
        // ancestor and its target fragment, the activity, then the host. If none is found,
        // onResults does nothing.
        var host = (this as? DetailProviderHost) ?: (getTargetFragment() as? DetailProviderHost)
        var parent = parentFragment
        while (host == null && parent != null) {
            host = (parent as? DetailProviderHost) ?: (parent.getTargetFragment() as? DetailProviderHost)
            parent = parent.parentFragment
        }
        host = host ?: (activity as? DetailProviderHost) ?: (getHost() as? DetailProviderHost)
        host?.detailProvider()
    }

    /**
     * Runs on every focus change in the tree. hasFocus also counts focused descendants. A change
     * that leaves focus outside both the keyboard and the predefined-queries stripe returns early,
     * so lastFocusedView keeps its previous value.
     */
    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        val focusedView = when {
            keyboardView.hasFocus() -> keyboardView
            predefinedQueriesStripeView.hasFocus() -> predefinedQueriesStripeView
            else -> return@OnGlobalFocusChangeListener
        }
        lastFocusedView = focusedView
        val showPredefinedQueriesList = lastFocusedView != predefinedQueriesStripeView
        // With the keyboard focused, the margin is 24 dp. With the predefined-queries stripe
        // focused, the margin becomes negative and pulls the keyboard up by almost its own height:
        // at density 1 with a measured height of 300 px, the margin is 36 minus 300, which is -264
        // px.
        val topMargin = if (showPredefinedQueriesList) {
            24.dpToPx
        } else {
            36.dpToPx - keyboardView.measuredHeight
        }
        (keyboardView.layoutParams as LinearLayout.LayoutParams)
                .apply {
                    this.topMargin = topMargin.toInt()
                }
                .let {
                    // Assigning the params again requests a new layout; changing the existing
                    // object alone would not.
                    keyboardView.layoutParams = it
                }

        if (showPredefinedQueriesList) {
            // Whenever the keyboard regains focus, the predefined-queries stripe is reset to its
            // first item.
            predefinedQueriesStripeView.selectItem(0, true)
        }
        predefinedQueriesStripeOverlayView.animate().alpha(if (showPredefinedQueriesList) 1f else 0f)
    }


    companion object {
        /**
         * Computed once, on first use, and shared by every instance.
         */
        private val topOffsetLazy = lazy { 84.dpToPx.toInt() }
        private fun computeTopOffset() = topOffsetLazy.value

        private const val transitionDuration = 250L
        private val interpolator = DecelerateInterpolator()

        /**
         * A single factory object is shared: newInstance returns this same object on each call,
         * while each createFragment call makes a new SearchFragment.
         */
        val factory = object : ScreenFactory() {
            override fun observeState() = SearchFragment::class

            override fun createFragment() = SearchFragment()
        }

        fun newInstance(): ScreenFactory = factory
    }
}
