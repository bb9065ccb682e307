/*
 * Shows two StripeView columns, categories and EPG, each fed by its own StripeAdapter, and
 * forwards their focused selection changes to ChannelListViewModel. The view model answers through
 * channelListObservable, stripeItemsObservable and the ChannelListCallbacks methods with new item
 * lists and an index to select, which the fragment reports straight back through onStripeFocus or
 * onStripeSelected. Its loading LiveData hides both stripes and shows placeholders once a
 * one-second timer has passed. Left and right focus moves between the columns go through the
 * layout's focus-search listener, and leaving the active state calls playCurrentChannel.
 */
package app.epg2

import tv.torrovo.mobile.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.epg.viewmodel.EpgViewModel
import app.ext.getDimensionPixelSize3
import app.ext.isVisible
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.ext.withArguments
import focus.FocusTracker
import handler.scheduler.Schedulers
import app.navigation2.DetailDirections
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.rx2.disposeFlowableOnDetach
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.PaddedScroller
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.FrameUtilsLayout
import io.reactivex.Completable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class EpgFragment : BaseFragment(), ChannelListViewModel.ChannelListCallbacks {
  /**
   * Scoped to the parent fragment, so requireParentFragment throws if this fragment is not nested;
   * first read happens in onCreate.
   */
  private val parentViewModel: EpgViewModel by lazy {
    ViewModelProvider(requireParentFragment()).get(EpgViewModel::class.java)
  }
  private val viewModel: ChannelListViewModel by lazy {
    ViewModelProvider(this).get(ChannelListViewModel::class.java)
  }
  /**
   * Resolved once on first navigate and then cached; when no DetailProviderHost is found it stays
   * null and navigate does nothing.
   */
  private val navigationCallback: DetailProvider? by lazy {
    findInHierarchy<DetailProviderHost>()?.detailProvider
  }

  private val epgAdapter = StripeAdapter()

  private val categoriesAdapter = StripeAdapter()

  private lateinit var categoriesStripeView: StripeView

  /**
   * Both trackers are kept so the old ones can be unregistered before onViewCreated builds new
   * ones, and again in onDestroyView.
   */
  private var layoutFocusBinder: FocusTracker? = null

  private lateinit var epgStripeView: StripeView

  private var epgFocusBinder: FocusTracker? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The view model holds this fragment only through a weak reference, so it never keeps the
    // fragment alive.
    viewModel.listenerRef = WeakReference(this)
    viewModel.bindMainViewModel(parentViewModel)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.layout_epg_2, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val layout = view.findViewById<FrameUtilsLayout>(R.id.epg_content_container)
    // Start padding comes from the argument written by newInstance; a missing bundle or key gives
    // 0.
    layout.setPadding(getArguments()?.getInt("padding_start", 0) ?: 0, 0, 0, 0)

    val categoriesLoadingPlaceholder = view.findViewById<View>(R.id.epg_categories_placeholder)

    categoriesStripeView = view.findViewById<StripeView>(R.id.epg_categories).apply {
      setScrollStrategy(PaddedScroller(4))
      orientation = FocusDirection.VerticalDirection.DEFAULT
      adapter = categoriesAdapter
      onSelectedItemChangedCallback =
        object : StripeView.OnSelectedItemChangedCallback {
          override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, index: Int) {
            // Selection changes made while the stripe lacks focus, such as selectItem in
            // onChannelSelected, are skipped here; that method notifies the view model itself.
            if (!view.isFocused) {
              return
            }
            viewModel.onStripeFocus(stripeItem, index)
          }
        }
    }

    val epgFocusIndicator = view.findViewById<View>(R.id.epg_focus_indicator)
    fun updateFocusIndicator() {
      // Invisible rather than gone keeps its layout space; shown only when the EPG stripe is
      // visible, holds focus and has a non-empty selectedId.
      epgFocusIndicator.setVisibleOrInvisible(epgStripeView.isVisible && epgStripeView.hasFocus() && epgStripeView.selectedId.isNotEmpty())
    }
    val epgLoadingPlaceholder = view.findViewById<View>(R.id.epg_placeholder)

    epgStripeView = view.findViewById<StripeView>(R.id.epg).apply {
      setScrollStrategy(PaddedScroller(1, getDimensionPixelSize3(R.dimen.epg_height_diff_fix_dp), false))
      orientation = FocusDirection.VerticalDirection.DEFAULT
      adapter = epgAdapter
    }

    epgFocusBinder?.unregister()
    epgFocusBinder = FocusTracker(epgStripeView) {
      updateFocusIndicator()
    }

    epgStripeView.onSelectedItemChangedCallback =
      object : StripeView.OnSelectedItemChangedCallback {
        override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, index: Int) {
          updateFocusIndicator()
          if (!view.isFocused) {
            return
          }
          viewModel.onStripeSelected(stripeItem, index)
        }
      }

    // After one second both placeholders are shown unless disposed first; the subscription is also
    // dropped when the view detaches.
    val placeholderObservable = Completable.timer(1L, TimeUnit.SECONDS, Schedulers.immediate)
        .disposeFlowableOnDetach(view) {
          categoriesLoadingPlaceholder.setVisibleOrGone(true)
          epgLoadingPlaceholder.setVisibleOrGone(true)
        }

    // Observes loading state only while the root view is attached to a window
    val loading = viewModel.loading
    val loadingObserver = object : View.OnAttachStateChangeListener, Observer<Boolean?> {
      override fun onChanged(value: Boolean?) {
        if (value == false) {
          // hide placeholder if loading was quick
          placeholderObservable.dispose()
        }
        // While value is true the stripes are invisible, and the placeholders show only once
        // placeholderObservable reports disposed; null or false shows the stripes and hides both
        // placeholders.
        categoriesStripeView.setVisibleOrInvisible(value != true)
        categoriesLoadingPlaceholder.setVisibleOrGone(placeholderObservable.isDisposed && value == true)
        epgStripeView.setVisibleOrInvisible(value != true)
        epgLoadingPlaceholder.setVisibleOrGone(placeholderObservable.isDisposed && value == true)
        updateFocusIndicator()
        // Each loading change puts focus back on the EPG stripe, but only if it ended up visible.
        if (isFocusDelegated) {
          epgStripeView.takeIf { it.visibility == View.VISIBLE }?.requestFocus()
        }
      }

      override fun onViewAttachedToWindow(v: View) {
        // observeForever ignores lifecycle, so removal on detach is what stops updates.
        loading.observeForever(this)
      }

      override fun onViewDetachedFromWindow(v: View) {
        loading.removeObserver(this)
        // The listener removes itself, so a later reattach of the same view does not resubscribe.
        v.removeOnAttachStateChangeListener(this)
      }
    }
    view.addOnAttachStateChangeListener(loadingObserver)
    // If the view is already attached, no attach callback will arrive, so subscribe right away.
    if (view.windowToken != null) {
      loadingObserver.onViewAttachedToWindow(view)
    }

    // Only true emissions pass, so each switch to active re-requests focus on the EPG stripe when
    // focus is delegated.
    activeObservable
      .filter { it }
      .observeOn(Schedulers.immediate)
      .disposeSingleOnDetach(view) {
        if (isFocusDelegated) {
          epgStripeView.takeIf { it.visibility == View.VISIBLE }?.requestFocus()
        }
      }

    viewModel.channelListObservable
      .observeOn(Schedulers.immediate)
      .disposeSingleOnDetach(view) {
        // Each emission pairs the index to select with the category items.
        val (index, items) = it
        categoriesAdapter.replaceItems(items, false, false)
        onChannelSelected(index)
      }

    viewModel.stripeItemsObservable
      .observeOn(Schedulers.immediate)
      .disposeSingleOnDetach(view) {
        // Same pattern for the EPG column: replace items, then select and report the given index.
        val (index, items) = it
        epgAdapter.replaceItems(items, false, false)
        onEpgChannelFocused(index)
      }

    // Only left and right are handled; every other direction, and any view other than the two
    // stripes, yields null.
    layout.onFocusSearchListener = { focused, direction ->
      when (direction) {
        View.FOCUS_LEFT -> focused?.resolveLeftNeighbor()
        View.FOCUS_RIGHT -> focused?.resolveRightNeighbor()
        else -> null
      }
    }
    layoutFocusBinder?.unregister()
    // When the layout gains focus, focus is handed to the EPG stripe; the categories stripe is
    // activated exactly while the layout has focus.
    layoutFocusBinder = FocusTracker(layout) { hasFocus ->
      if (hasFocus) {
        epgStripeView.requestFocus()
      }
      categoriesStripeView.isActivated = hasFocus
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unregistering here stops the trackers from outliving the destroyed views.
    layoutFocusBinder?.unregister()
    epgFocusBinder?.unregister()
  }

  override fun onInactive() {
    super.onInactive()
    viewModel.playCurrentChannel()
  }

  override fun navigate(directions: DetailDirections) {
    navigationCallback?.navigate(directions)
  }

  override fun onChannelSelected(index: Int) {
    // If index is out of range, getItemOrNull gives null and the view model is not told.
    categoriesStripeView.selectItem(index, false)
    categoriesAdapter.getItemOrNull(index)?.also {
      viewModel.onStripeFocus(it, index)
    }
  }

  override fun onEpgChannelFocused(index: Int) {
    epgStripeView.selectItem(index, false)
    epgAdapter.getItemOrNull(index)?.also {
      viewModel.onStripeSelected(it, index)
    }
  }

  private fun View.resolveLeftNeighbor() = when (this) {
    // The categories column is the left edge, so there is no left neighbour.
    categoriesStripeView -> null
    epgStripeView -> categoriesStripeView
    else -> null
  }

  private fun View.resolveRightNeighbor() = when (this) {
    categoriesStripeView -> epgStripeView
    // Right from the EPG stripe returns the EPG stripe itself, keeping focus in that column.
    epgStripeView -> epgStripeView
    else -> null
  }

  private val isFocusDelegated: Boolean get() {
    // Needs both the fragment activated and some FocusDelegate in the hierarchy reporting true; no
    // delegate found means false.
    return isActivated() && findInHierarchy<FocusDelegate>()?.isFocusDelegated == true
  }

  companion object {
    fun newInstance(paddingStart: Int): EpgFragment {
      // Stores paddingStart under the key onViewCreated reads back.
      return EpgFragment().withArguments {
        putInt("padding_start", paddingStart)
      }
    }
  }

  interface FocusDelegate {
    val isFocusDelegated: Boolean
  }
}

// Looks for T on the fragment itself, then up the parent chain, then on the activity and host
private inline fun <reified T> Fragment.findInHierarchy(): T? {
  (this as? T)?.let { return it }
  (getTargetFragment() as? T)?.let { return it }
  // Each ancestor is checked, then its target fragment, and the nearest match wins.
  var parent = getParentFragment()
  while (parent != null) {
    (parent as? T ?: parent.getTargetFragment() as? T)?.let { return it }
    parent = parent.getParentFragment()
  }
  // Reached only if no fragment matched; the activity is tried before the host.
  return getActivity() as? T ?: getHost() as? T
}
