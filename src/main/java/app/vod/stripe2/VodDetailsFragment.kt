/*
 * Shows a VOD details screen made of a vertical stripe of items, an info panel for the selected
 * asset and a full-screen background image, all fed by a StripeViewModel. onCreate reads the
 * arguments written by newInstance and starts the stripe load. onViewCreated binds the views and
 * subscribes to the view model's stripe stream, its selection sizes and two LiveData values, with
 * every subscription tied to the view being attached. The view model calls back through the weakly
 * held listener: a loaded asset opens the matching series, episode or movie details fragment on
 * the back stack, and a failure shows a long toast.
 */
package app.vod.stripe2

import io.reactivex.Observable
import app.actions.BaseMovieFragment
import app.base.BaseFragment
import app.ext.getApp
import app.ext.getDimensionPixelSize
import app.ext.putParcelableList
import app.ext.replaceFragmentToBackStack
import app.ext.setVisibleOrGone
import app.ext.updateArguments
import app.image.ImageLoader
import app.image.target.ViewDrawableTarget
import app.items2.VodItem
import app.resources2.DimenRes
import app.resources2.DrawableRes
import resources.IdRes
import app.resources2.LayoutRes
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.PaddedScroller
import image.crop.ScaleMode as ScaleType
import app.target.ImageTarget
import app.target.LoadSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.Movie
import com.selnolix.model.vod.Series
import com.selnolix.model.vod.VodAsset
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.details.viewholders.vod.VodProgressViewHolder
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment
import com.selnolix.v2.vod.catalog.fragments.series.EpisodeDetailsFragment
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment
import com.selnolix.v2.views.DetailsView
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeSelectionOverlay
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.ConstraintUtilsLayout
import focus.FocusTracker
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import toast.ToastPresenter
import v4.fadeIn as withLimit
import v4.withOverlay
import v4.crossfade as withPlaceholder

class VodDetailsFragment : BaseFragment(), StripeViewModel.Listener {
    private lateinit var serviceTag: CmsVodServiceTag
    private var showService: Boolean = false

    private lateinit var rootLayout: ConstraintUtilsLayout
    private lateinit var posterView: View
    private lateinit var stripeView: StripeView
    private lateinit var stripeSelectionOverlay: StripeSelectionOverlay
    private lateinit var stripePlaceholder: View
    private lateinit var infoView: DetailsView
    private lateinit var backgroundTarget: ImageTarget
    private lateinit var toast: ToastPresenter

    private val stripeAdapter = StripeAdapter()
    /**
     * Created lazily on first access, which happens in onCreate, and scoped to this fragment
     * through ViewModelProvider(this).
     */
    protected val viewModel: StripeViewModel by lazy {
        ViewModelProvider(this).get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing asset argument falls back to VodAsset.EMPTY, and its serviceTag is still
        // stored and passed to the load.
        val asset = arguments?.getParcelable<VodAsset>("asset") ?: VodAsset.EMPTY
        val related = arguments?.getParcelableArrayList<VodAsset>("related") ?: emptyList()
        val pinCode = arguments?.getString("pinCode")
        // If arguments is null, the comparison is null == true, so showService becomes false.
        showService = arguments?.getBoolean("show_service") == true
        serviceTag = asset.serviceTag
        // The view model holds the fragment only weakly, so its callbacks do not keep the fragment
        // reachable.
        viewModel.listenerRef = WeakReference(this)
        // A non-empty related list selects the related-stripes load. Otherwise the stripes are
        // loaded for the single asset.
        if (related.isNotEmpty()) {
            viewModel.loadRelatedStripes(serviceTag, related, asset, pinCode)
        } else {
            viewModel.loadStripesForAsset(serviceTag, asset, pinCode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(LayoutRes.fragmentVodDetails, container, false)

    override fun onLoadFailed(message: String) {
        toast.showMessage(message, ToastPresenter.ToastLength.Long)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toast = ToastPresenter(getApp())
        rootLayout = view.findViewById(IdRes.rootLayout)
        // Every focus search returns null, so no view is chosen. A leftward search also posts
        // navigateBack, which runs after the current focus search has finished.
        rootLayout.onFocusSearchListener = { _, direction ->
            if (direction == View.FOCUS_LEFT)
                view.post { navigateBack() }
            null
        }

        posterView = view.findViewById(IdRes.poster)
        stripePlaceholder = view.findViewById(IdRes.stripePlaceholder)

        stripeSelectionOverlay = view.findViewById(IdRes.stripeSelectionOverlay)
        // The overlay starts at x = 0, with y taken from the stripeOverlayStartY dimension.
        stripeSelectionOverlay.setStartCoordinates(0 to getDimensionPixelSize(DimenRes.stripeOverlayStartY))

        stripeView = view.findViewById(IdRes.stripe)
        stripeView.adapter = stripeAdapter
        stripeView.scrollStrategy = PaddedScroller(0)
        stripeView.orientation = FocusDirection.VerticalDirection(1)

        // combineLatest emits only after both the focus stream and the selection stream have
        // emitted once. From then on, each change resizes the overlay to the selected item and
        // shows it at full alpha only while the stripe has focus.
        Observable.combineLatest(
                FocusTracker.observeFocus(stripeView),
                viewModel.getDistinctSelections()) { hasFocus, itemSize -> hasFocus to itemSize }
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) { (stripePair, itemSize) ->
                    stripeSelectionOverlay.setSize(itemSize.value)
                    stripeSelectionOverlay.alpha = if (stripePair) 1f else 0f
                }

        infoView = view.findViewById(IdRes.details)
        infoView.factory = DetailsViewFactory

        // The target is set to black straight away, so the poster shows a black background until
        // the first image arrives.
        backgroundTarget = ViewDrawableTarget(posterView)
                .withOverlay(DrawableRes.posterOverlay)
                .withLimit(200)
                .withPlaceholder(drawable = ColorDrawable(Color.BLACK), duration = 1000)
                .apply { onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target) }

        // Each debounced stripe list replaces the adapter contents. The subscription is disposed
        // when the view detaches.
        viewModel.debouncedStripes
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetach(view) { updateStripe(it) }

        val viewModelViewListener = AttachedViewModelObserver(viewModel.selectedAssetLiveData, this)
        view.addOnAttachStateChangeListener(viewModelViewListener)
        // A non-null windowToken means the view is already attached, so no attach callback will
        // come. Calling the callback by hand starts the observation now.
        if (view.windowToken != null)
            viewModelViewListener.onViewAttachedToWindow(view)

        val imageViewListener = AttachedImageObserver(viewModel.serviceInfoLiveData, this)
        view.addOnAttachStateChangeListener(imageViewListener)
        if (view.windowToken != null)
            imageViewListener.onViewAttachedToWindow(view)
    }

    /**
     * Assets that are not a Series, Episode or Movie hit the else branch, which returns without
     * navigating.
     */
    override fun onAssetLoaded(asset: VodAsset, pinCode: String?) {
        val sourceRelated = PlaybackEntryPoint.Vod.Related(serviceTag)
        val fragment:BaseMovieFragment<*> = when (asset) {
            is Series -> SeriesDetailsFragment.newInstance(asset, pinCode, sourceRelated, showService)
            is Episode -> EpisodeDetailsFragment.newInstance(asset, pinCode, sourceRelated, showService)
            is Movie -> MovieDetailsFragment.newInstance(asset, pinCode, sourceRelated, showService)
            else -> return
        }

        replaceFragmentToBackStack(fragment)
    }

    override fun onActive() {
        super.onActive()
        // Asks for focus on the fragment's root view each time the fragment becomes active.
        view?.requestFocus()
    }

    private fun loadBackground(ref: CompositeImageRef?) {
        // The target is cleared before each load. A null ref, or one without content, sets the
        // poster to black instead of leaving the previous image in place.
        ImageLoader.clearTarget(backgroundTarget)
        if (ref?.hasContent() == true) {
            ImageLoader.createCompositeRequest(ref)
                    .setScaleTypeForAll(ScaleType.CenterCrop)
                    .setError(ColorDrawable(Color.BLACK))
                    .intoTarget(backgroundTarget)
        } else {
            backgroundTarget.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    private fun updateStripe(items: List<VodItem>) {
        // An empty list shows the placeholder and also clears the overlay selection. A non-empty
        // list hides the placeholder.
        stripePlaceholder.setVisibleOrGone(items.isEmpty())
        stripeAdapter.replaceItems(items)
        if (items.isEmpty())
            stripeSelectionOverlay.clearSelection()
    }

    companion object {
        fun newInstance(
                related: List<VodAsset>,
                asset: VodAsset,
                pinCode: String?,
                showService: Boolean
        ) = VodDetailsFragment().updateArguments {
            // These keys must match the ones onCreate reads: related, asset, pinCode and
            // show_service.
            putParcelableList("related", related)
            putParcelable("asset", asset)
            putString("pinCode", pinCode)
            putBoolean("show_service", showService)
        }
    }

    /**
     * VodAsset and VodItem both map to VodProgressViewHolder, so the info view can render either
     * type of value.
     */
    protected object DetailsViewFactory : DetailsView.MapViewHolderFactory(
            mapOf(
                    VodAsset::class.java to VodProgressViewHolder::class.java,
                    VodItem::class.java to VodProgressViewHolder::class.java
            )
    )

    /** Shows the selected asset in the info view while the fragment view is attached. */
    class AttachedViewModelObserver(
            private val liveData: LiveData<*>,
            private val fragment: VodDetailsFragment
    ) : View.OnAttachStateChangeListener, Observer<Any?> {
        /**
         * Whatever value the LiveData holds, including null, is assigned to the info view
         * unchanged.
         */
        override fun onChanged(it: Any?) {
            fragment.infoView.item = it
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        /**
         * observeForever is not bound to a lifecycle, so this removal is the only thing that stops
         * updates. The listener also unregisters itself, so a later re-attach does not restart
         * observation; a new observer is created only when onViewCreated runs again.
         */
        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }

    }

    /** Loads the background image while the fragment view is attached. */
    class AttachedImageObserver(
            private val liveData: LiveData<*>,
            private val fragment: VodDetailsFragment
    ) : View.OnAttachStateChangeListener, Observer<Any?> {
        override fun onChanged(it: Any?) {
            // The LiveData value must be a CompositeImageRef or null for this cast to succeed.
            fragment.loadBackground(it as CompositeImageRef?)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }
}
