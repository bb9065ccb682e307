/*
 * Shows a series detail screen: a vertical season list, a vertical episode list and a dimmed
 * poster, all driven by SeriesDetailsViewModel. The arguments written by newInstance are read back
 * in onCreate and handed to loadSeries. Results return two ways: through LiveData streams observed
 * in onViewCreated, and through the listener callbacks, which the view model reaches over a
 * WeakReference. Moving the season selection while that list has focus is reported to the view
 * model, while every episode selection is reported along with its focus state. Leaving the screen
 * to the left is passed to the nearest FocusEscapeCallback, or navigates back when there is none.
 */
package app.vod.episodes

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import tv.torrovo.mobile.R
import app.base.BaseFragment
import app.ext.app
import app.ext.dpToPxSize
import app.ext.observeWhileAttached
import app.ext.setVisibleOrGone
import app.ext.updateArguments
import focus.FocusTracker
import app.image.ImageLoader
import app.image.effects.withColorFilter
import app.image.effects.withFallback
import app.image.effects.withLoadCrossFade
import app.image.effects.withPlaceholder
import app.image.target.ViewDrawableTarget
import app.rx2.disposeOnDetach
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe.scroll.FixedOffsetScroller
import app.target.ImageTarget
import app.target.LoadSource
import app.vod.playlist.SeasonLoader
import app.vod.playlist.SeasonLoadingData
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.trailer.Trailers
import com.selnolix.model.vod.Series
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeItemController
import com.selnolix.views.stripe.StripeSelectionOverlay
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.FrameUtilsLayout
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import io.reactivex.Completable
import toast.ToastPresenter
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class SeriesDetailFragment : BaseFragment(), SeriesDetailsViewModel.SeriesDetailsListener {

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            series: Series,
            pinCode: String? = "",
            currentEpisodeId: String = "",
            trailers: Trailers = Trailers.EMPTY
        ): SeriesDetailFragment {
            // The keys written here must match those read in onCreate; a null pinCode is stored as
            // null and later read back as an empty string.
            return SeriesDetailFragment().updateArguments {
                putParcelable("entry_point", entryPoint)
                putParcelable("series", series)
                putString("current_episode_id", currentEpisodeId)
                putParcelable("trailers", trailers)
                putString("pinCode", pinCode)
            }
        }
    }

    /**
     * Each time a SeasonLoader item is bound, its loading data goes to the callback, so scrolling
     * a loader row into view requests the next episode range; rebinding the same row requests it
     * again.
     */
    private class EpisodeAdapter(
        private val loadCallback: (SeasonLoadingData) -> Unit
    ) : StripeAdapter() {

        override fun onBindViewHolder(position: Int, holder: StripeItemController) {
            super.onBindViewHolder(position, holder)
            val loader = getItem(position) as? SeasonLoader
            loader?.getLoadingData()?.let(loadCallback::invoke)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(SeriesDetailsViewModel::class.java)
    }
    private val toaster = ToastPresenter(app)
    private val seasonAdapter = StripeAdapter()
    /**
     * The lambda reads viewModel only when invoked, so the lazy view model is not created while
     * the field initializers run.
     */
    private val episodeAdapter = EpisodeAdapter { viewModel.loadNextEpisodeRange(it) }
    private lateinit var seasonListStripeView: StripeView
    private lateinit var seasonListOverlayView: View
    /**
     * Recreated for each new view and unregistered in onDestroyView and before recreation, so an
     * old season list is never left tracked.
     */
    private var contentRevealer: FocusTracker? = null
    private lateinit var episodeListStripeOverlay: StripeSelectionOverlay
    private lateinit var episodeListStripeView: StripeView
    private lateinit var posterView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference lets the view model outlive this fragment without holding it.
        viewModel.listenerRef = WeakReference(this)
        val args = arguments
        val entryPoint = args?.getParcelable<PlaybackEntryPoint>("entry_point") ?: PlaybackEntryPoint.Null
        val series = args?.getParcelable<Series>("series") ?: Series.EMPTY
        val episodeId = args?.getString("current_episode_id") ?: ""
        val trailers = args?.getParcelable<Trailers>("trailers") ?: Trailers.EMPTY
        val pinCode = args?.getString("pinCode") ?: ""
        // Missing arguments fall back to the empty or Null values, so loadSeries always receives
        // non-null input.
        viewModel.loadSeries(entryPoint, series, episodeId, trailers, pinCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_series_detail, container, false)
    }

    fun scrollEpisodesTo(index: Int) {
        episodeListStripeView.selectItem(index, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentRevealer?.unregister()
    }

    /**
     * Episode focus is only taken while the fragment is activated, which keeps a background screen
     * from pulling focus.
     */
    override fun onNotify() {
        if (isActivated()) {
            episodeListStripeView.requestFocus()
        }
    }

    override fun onTitle(message: String) {
        toaster.showMessage(message, ToastPresenter.ToastLength.Long)
    }

    override fun onSeasonChanged(index: Int) {
        seasonListStripeView.selectItem(index, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view.findViewById<FrameUtilsLayout>(R.id.series_detail_root)
        // A focus request on the root is forwarded to the last focused view, and returns false
        // when none is recorded.
        root.setOnRequestFocusListener { _, _ -> focusedView?.requestFocus() ?: false }
        root.setOnFocusSearchListener { v, d ->
            val result = FocusFinder.getInstance().findNextFocus(root, v, d)
            // Nothing further to the left: hand focus back to whoever hosts this screen
            if (result == null && d == View.FOCUS_LEFT) {
                // Posted, so the escape runs after the current focus search has returned null.
                view.post { escapeFocus(this) }
            }
            result
        }
        // Up and down return the current view, so focus stays on it at the ends of the episode
        // column; every other direction yields null.
        view.findViewById<FrameUtilsLayout>(R.id.episodes_frame).setOnFocusSearchListener { v, d ->
            when (d) {
                View.FOCUS_UP, View.FOCUS_DOWN -> v
                else -> null
            }
        }
        seasonListStripeView = view.findViewById<StripeView>(R.id.season_list).apply {
            adapter = seasonAdapter
            scrollStrategy = EnsureVisibleScroller.INSTANCE
            orientation = FocusDirection.VerticalDirection(1)
            onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
                override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, index: Int) {
                    // Selection changes made while the list lacks focus are not sent back, for
                    // example those caused by onSeasonChanged after a state update.
                    if (!view.hasFocus()) {
                        return
                    }
                    viewModel.onStripeSelected(stripeItem, index)
                }
            })
        }
        seasonListOverlayView = view.findViewById(R.id.season_list_overlay)
        contentRevealer?.unregister()
        contentRevealer = FocusTracker(seasonListStripeView) { updateSeasonOverlay() }
        val stripeState = viewModel.stripesState
        // The state's first value is the selected index and its second the items; a null state
        // gives an empty list and index 0.
        stripeState.observeWhileAttached(view) { state ->
            seasonAdapter.replaceItems(state?.second ?: emptyList<StripeItem>(), false, false)
            onSeasonChanged(state?.first ?: 0)
            updateSeasonOverlay()
        }
        episodeListStripeOverlay = view.findViewById<StripeSelectionOverlay>(R.id.episode_list_overlay).apply {
            setStartCoordinates(0 to 0)
        }
        episodeListStripeView = view.findViewById<StripeView>(R.id.episode_list).apply {
            adapter = episodeAdapter
            // Keeps the selected episode at a fixed 77 dp offset rather than only scrolling enough
            // to make it visible.
            scrollStrategy = FixedOffsetScroller(dpToPxSize(77))
            orientation = FocusDirection.VerticalDirection(1)
            onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
                override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, index: Int) {
                    viewModel.onStripeFocused(stripeItem, index, view.hasFocus())
                    if (view.hasFocus()) {
                        // The highlight is resized only while the list is focused, so selections
                        // made in code leave the overlay alone.
                        episodeListStripeOverlay.setSize(stripeItem.getSelectableSize(view, false))
                    }
                }
            })
        }
        // The highlight is fully visible while the episode list has focus and transparent
        // otherwise.
        FocusTracker.observeFocus(episodeListStripeView).observeOn(Schedulers.immediate()).disposeSingleOnDetach(episodeListStripeView) { focused ->
            episodeListStripeOverlay.alpha = if (focused) 1.0f else 0.0f
        }
        val episodeState = viewModel.episodeStripesState
        episodeState.observeWhileAttached(view) { state ->
            val items = state?.second ?: emptyList()
            // Animations stay off while items are replaced and the selection jumps to its index.
            // They come back on the next frame, so a reload does not animate the scroll.
            episodeListStripeView.animationsEnabled = false
            // With no items, the old highlight would otherwise remain over an empty list.
            if (items.isEmpty()) {
                episodeListStripeOverlay.clearSelection()
            }
            episodeAdapter.replaceItems(items, false, false)
            scrollEpisodesTo(state?.first ?: 0)
            episodeListStripeView.post { episodeListStripeView.animationsEnabled = true }
        }
        posterView = view.findViewById(R.id.poster)
        // Fades new posters in over 200 ms and multiplies them by a grey, so the poster is always
        // dimmed behind the lists.
        val target = ViewDrawableTarget(posterView)
            .withLoadCrossFade(200)
            .withColorFilter(0xFF333333.toInt(), PorterDuff.Mode.MULTIPLY)
            .withPlaceholder(ColorDrawable(Color.BLACK), 1000L)
            .withFallback(R.drawable.poster_placeholder)
        // Starts the poster area black before any seriesInfo arrives.
        target.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        viewModel.seriesInfo.observeWhileAttached(view) { ref ->
            loadPoster(ref, target)
        }
        val loadingView = view.findViewById<View>(R.id.loading_view)
        viewModel.loadingState.observeWhileAttached(view) { show ->
            setVisibleOrGone(loadingView, show == true)
        }
        // Placeholders only appear once loading has lasted longer than a second
        val seasonsLoadingPlaceholderView = view.findViewById<View>(R.id.seasons_loading_placeholder)
        // After one second the seasons placeholder is forced visible, unless the timer was
        // disposed first.
        val loadingStripeTimeout = Completable
            .timer(1, TimeUnit.SECONDS, Schedulers.immediate())
            .disposeOnDetach(view) {
                setVisibleOrGone(seasonsLoadingPlaceholderView, true)
            }
        val seasonsLoading = viewModel.loadingState
        val seasonsLiveData = viewModel.stripesState.map { it.second.isEmpty() }
        MediatorLiveData<Boolean>().run {
            // True when loading is not running and the season list is empty or not yet known. For
            // example, loading=false with no state gives true, and loading=true gives false.
            val update = {
                value = seasonsLoading.value != true && seasonsLiveData.value != false
            }
            addSource(seasonsLoading) { update() }
            addSource(seasonsLiveData) { update() }
            observeWhileAttached(view) { show ->
                if (show == false) {
                    // A false value cancels the pending one-second reveal, so a load that ends
                    // quickly never shows the placeholder.
                    loadingStripeTimeout.dispose()
                }
                // Visible only when the timer has been disposed and show is not false. Loading
                // gives false, which disposes the timer and hides the placeholder; a later true
                // with an empty list then shows it.
                val shouldShow = loadingStripeTimeout.isDisposed && show != false
                setVisibleOrGone(seasonsLoadingPlaceholderView, shouldShow)
            }
        }
        val episodesLoadingPlaceholderView = view.findViewById<View>(R.id.episodes_loading_placeholder)
        // Same timed reveal as for seasons, applied to the episode placeholder.
        val loadingEpisodeTimeout = Completable
            .timer(1, TimeUnit.SECONDS, Schedulers.immediate())
            .disposeOnDetach(view) {
                setVisibleOrGone(episodesLoadingPlaceholderView, true)
            }
        val episodesLoading = viewModel.loadingState
        val episodeStripesState = viewModel.episodeStripesState.map { it.second.isEmpty() }
        MediatorLiveData<Boolean>().run {
            // True when loading is not running and the episode list is empty or not yet known.
            val update = {
                value = episodesLoading.value != true && episodeStripesState.value != false
            }
            addSource(episodesLoading) { update() }
            addSource(episodeStripesState) { update() }
            observeWhileAttached(view) { show ->
                if (show == false) {
                    loadingEpisodeTimeout.dispose()
                }
                // The same rule as for seasons: the timer must be disposed and show must not be
                // false.
                val shouldShow = loadingEpisodeTimeout.isDisposed && show != false
                setVisibleOrGone(episodesLoadingPlaceholderView, shouldShow)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        // Episodes are requested again every time the fragment becomes active, not only on first
        // creation.
        viewModel.loadEpisodes()
    }

    private fun updateSeasonOverlay() {
        // The season overlay is visible only when seasons exist and the season list does not hold
        // focus; the change is animated.
        val shouldShow = seasonAdapter.itemCount > 0 && !seasonListStripeView.hasFocus()
        seasonListOverlayView.animate().alpha(if (shouldShow) 1.0f else 0.0f)
    }

    private fun loadPoster(
        poster: CompositeImageRef?,
        target: ImageTarget
    ) {
        // The target is cleared before every new request, so a previous poster request does not
        // keep feeding it.
        ImageLoader.clearTarget(target)
        // A null reference, or one without content, leaves the poster black instead of loading.
        if (poster != null && poster.hasContent()) {
            ImageLoader.createCompositeRequest(poster)
                .withScaleMode(ScaleMode.CenterCrop)
                .into(target)
        } else {
            target.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    // Looks for a handler on the fragment, its target, each parent (and its target), the activity and the host;
    // without one the fragment navigates back
    @Suppress("DEPRECATION")
    private fun escapeFocus(fragment: SeriesDetailFragment) {
        // The first match wins; parent fragments are checked from the nearest outward, each before
        // its own target fragment.
        fun resolve(): FocusEscapeCallback? {
            (fragment as? FocusEscapeCallback)?.let { return it }
            (fragment.targetFragment as? FocusEscapeCallback)?.let { return it }
            var parent: Fragment? = fragment.parentFragment
            while (parent != null) {
                (parent as? FocusEscapeCallback)?.let { return it }
                (parent.targetFragment as? FocusEscapeCallback)?.let { return it }
                parent = parent.parentFragment
            }
            (fragment.activity as? FocusEscapeCallback)?.let { return it }
            // The host is the last candidate; a null result makes escapeFocus navigate back.
            return fragment.host as? FocusEscapeCallback
        }
        val target = resolve()
        if (target != null) {
            target.onEscape()
        } else {
            fragment.navigateBack()
        }
    }

    /**
     * Implemented by any fragment, activity or host in the chain that wants to handle focus
     * leaving this screen to the left.
     */
    interface FocusEscapeCallback {
        fun onEscape()
    }

}
