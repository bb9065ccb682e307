/*
 * Drives a TV-style home screen with a services stripe on top, a content stripe below, a details
 * panel and a full-screen background, all fed from VodHomeViewModel streams. The view model is
 * created in onCreate and given a weak reference back to the fragment, which it calls through
 * VodHomeView methods such as showProfiles, scrollToPosition and notifyDataChanged. Focus between
 * the two stripes is tracked in focusSubject: each FocusData holds its own BehaviorSubject of the
 * currently marked FocusableView, and focus listeners, overlay placement and visibility all read
 * from it. Every subscription made in onViewCreated is tied to a view through
 * disposeSingleOnDetach and observed on the UI scheduler.
 */
package app.vod.browse

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base3.BaseViewModel
import app.base3.ScreenFactory
import app.details3.ItemDetailsHolder
import navigation.StatefulView as DisplayModeOwner
import app.ext.dimensionPixelSize
import app.ext.dpToPxSize
import app.ext.findOwner
import app.ext.isVisibleNow
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.ext.stringResource
import app.image.ImageLoader
import image.crop.ScaleMode
import app.image.target.ViewDrawableTarget
import app.items2.DescriptionItem
import app.mode.DisplayMode
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.resources.DimenResources
import app.resources.DrawableResources
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.rx2.disposeSingleOnDetach
import handler.scheduler.AppSchedulers
import app.stripe.scroll.PaddedScroller
import app.stripe3.StripeGroup
import app.target.LoadSource
import app.view.focus.FocusChangeObservable
import app.vod.browse.VodHomeViewModel.ViewState as ContentState
import app.vod.browse.VodHomeViewModel.ProfilesData
import app.vod.browse.VodHomeViewModel.ServicesState as ViewState2
import com.selnolix.model.vod.VodAsset
import com.selnolix.model.vod.VodProfile
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.views.DetailsView
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeSelectionOverlay
import com.selnolix.views.stripe.StripeView
import com.selnolix.vod.catalog.v2.details.viewholders.PosterViewHolder
import com.selnolix.widgets.FrameUtilsLayout
import io.reactivex.Observable
import handler.scheduler.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import text.spans.IconSpanFactory
import v4.LoadableImage
import v4.crossfade
import v4.fadeIn
import v4.withOverlay
import vod.profile.picker.ProfilePickerDialog

class VodDetailsFragment : BaseViewModel(), VodHomeViewModel.VodHomeView,
    ProfilePickerDialog.ProfileSelectListener {

    /**
     * Created on first use from a ViewModelProvider scoped to this fragment, so the same
     * VodHomeViewModel instance is returned for as long as the fragment lives.
     */
    private val viewModelLazy: Lazy<VodHomeViewModel> =
        lazy { ViewModelProvider(this).get(VodHomeViewModel::class.java) }

    private val viewModel
        get() = viewModelLazy.value

    private val focusOwnerLazy: Lazy<DetailProvider?> = lazy {
        findOwner<DetailProviderHost>()?.detailProvider
    }

    private lateinit var contentStripeView: StripeView

    private lateinit var stripeSelectionOverlay: StripeSelectionOverlay

    private var dialog: ProfilePickerDialog? = null

    /**
     * Starts with FocusData.empty, which reports services as focused and content as not, until
     * onViewCreated emits a FocusData built from the real frames.
     */
    private val focusSubject = BehaviorSubject.createDefault(FocusData.empty)

    private val servicesAdapter: StripeAdapter = StripeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeakReference lets the view model call back into the fragment without holding it
        // strongly; subscriptions start only after the view is set.
        viewModel.setView(WeakReference(this))
        viewModel.startSubscriptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutResources.vodHomeFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? ViewGroup)?.run {
            clipToPadding = false
            clipChildren = false
        }

        val servicesContainer = view.findViewById<View>(IdResources.servicesContainer)
        stripeSelectionOverlay = view.findViewById(IdResources.stripeSelectionOverlay)
        viewModel.profileStateStream
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) {
                // The selection overlay is resized whenever the profile state emits a new value.
                stripeSelectionOverlay.setSize(it.value)
            }

        val serviceFrame = view.findViewById<FrameUtilsLayout>(IdResources.serviceStripeLayout)
        val servicesView = view.findViewById<StripeView>(IdResources.serviceStripe).also {
            it.orientation = FocusDirection.VerticalDirection(1)
            it.adapter = servicesAdapter
        }

        val contentFrame = view.findViewById<FrameUtilsLayout>(IdResources.contentStripeLayout)
        view.findViewById<StripeView>(IdResources.contentStripe).also { contentStripeView = it }.apply {
            orientation = FocusDirection.VerticalDirection(1)
            scrollStrategy = PaddedScroller(0)
            handleBackKeyEvent = true
            onPerformSelectActionCallback = (object : StripeView.OnPerformSelectActionCallback {
                override fun onPerformSelectAction(view: StripeView, stripeItem: StripeItem, position: Int, action: StripeView.Action) {
                    // Back pressed on the first item of the content stripe resets that item's
                    // filter when the item is a StripeGroup; other items and positions are left
                    // alone.
                    if (action == StripeView.Action.Back && position == 0) {
                        (stripeItem as? StripeGroup)?.setFilter("")
                    }
                }
            })
            onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
                override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, position: Int) {
                    // Every selection change in the content stripe is forwarded to the view model
                    // with the selected item.
                    viewModel.onStripeFocused(stripeItem)
                }
            })
            onBackPressedListener = (object : StripeView.OnBackPressedListener {
                override fun onBackPressed(): Boolean {
                    // Back from the content stripe moves focus up to the services frame; the
                    // result of requestFocus tells the stripe whether the key was handled.
                    return serviceFrame.requestFocus()
                }
            })
        }

        // Emitting a new FocusData also resets the marked view to services, because each instance
        // creates its own subject defaulting to servicesView. Services fall back to the content
        // frame and content falls back to the services stripe when the preferred view is not
        // visible.
        focusSubject.onNext(
            FocusData(
                FocusableView(serviceFrame, contentFrame),
                FocusableView(contentFrame, servicesView)
            )
        )

        // From the services frame, RIGHT keeps focus where it is, DOWN moves to the content frame
        // only while it is visible and otherwise stays put, and every other direction returns
        // null.
        serviceFrame.setOnFocusSearchListener { focused, dir ->
            when (dir) {
                View.FOCUS_RIGHT -> {
                    focused
                }
                View.FOCUS_DOWN -> {
                    val visible = contentFrame.isVisibleNow
                    if (visible) contentFrame else focused
                }
                else -> null
            }
        }
        // On gaining focus, services become the marked view and the overlay is anchored at the
        // top-left; the overlay alpha is recomputed on both gain and loss.
        FocusChangeObservable.create(servicesView)
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(servicesView) { hasFocus ->
                if (hasFocus) {
                    focusSubject.value?.focusServices()
                    stripeSelectionOverlay.setStartCoordinates(Pair(0, 0))
                }
                updateOverlayAlpha(serviceFrame, contentFrame)
            }

        // From the content frame, UP always goes to the services frame, while RIGHT and DOWN keep
        // the current focus.
        contentFrame.setOnFocusSearchListener { focused, dir ->
            when (dir) {
                View.FOCUS_UP -> {
                    serviceFrame
                }
                View.FOCUS_RIGHT, View.FOCUS_DOWN -> {
                    focused
                }
                else -> null
            }
        }
        FocusChangeObservable.create(contentStripeView)
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(contentStripeView) { hasFocus ->
                if (hasFocus) {
                    focusSubject.value?.focusContent()
                    // The overlay is shifted below the services stripe: for example a 120 px
                    // stripe, 16 px spacing and 12 dp at density 2 (24 px) give a y of 160.
                    val yCoordinate = servicesView.measuredHeight +
                        dimensionPixelSize(DimenResources.stripeSpacing) + 12.dpToPxSize()
                    stripeSelectionOverlay.setStartCoordinates(Pair(0, yCoordinate))
                }
                updateOverlayAlpha(serviceFrame, contentFrame)
            }

        val rootFocusLayout = view.findViewById<FrameUtilsLayout>(IdResources.rootFocusLayout).also {
            // A focus request on the root is passed to the marked view if visible, else to its
            // fallback if visible; with neither visible the request reports false.
            it.setOnRequestFocusListener { _, _ ->
                focusSubject.value?.focusedView?.value.let { fv ->
                    ((fv?.view?.takeIf { it.isVisibleNow } ?: fv?.fallback?.takeIf { it.isVisibleNow })?.run {
                        requestFocus()
                    } ?: false)
                }
            }
            // Only a RIGHT search from the root is redirected, using the same view-then-fallback
            // choice as the focus request; other directions return null.
            it.setOnFocusSearchListener { focused, dir ->
                if (dir == View.FOCUS_RIGHT) {
                    focusSubject.value?.focusedView?.value.let { fv ->
                        fv?.view?.takeIf { it.isVisibleNow } ?: fv?.fallback?.takeIf { it.isVisibleNow }
                    }
                } else {
                    null
                }
            }
        }

        // Only true values pass, so the combined stream below first emits once the fragment has
        // been active and then re-emits on every change of focus data or marked view.
        val activeStream = activeObservable
            .filter { it }
        val focusDataStream = focusSubject
            .switchMap { focusData ->
                focusData.focusedView.map { focusData }
            }
        Observable
            .combineLatest(activeStream, focusDataStream, { active, focusData ->
                active to focusData
            })
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { item ->
                val (active, focusData) = item
                // When content is marked, the view model is told on each emission, which also
                // happens on repeated active signals.
                if (focusData.isContentFocused()) {
                    viewModel.onContentFocused()
                }
                // The services frame is kept invisible rather than gone while content is marked,
                // so it keeps its space in the layout.
                serviceFrame.setVisibleOrInvisible(focusData.isServicesFocused())
                // Focus is pulled to the root only while active, outside the Extended display
                // mode, and when the root does not already hold focus, so an existing focus inside
                // it is not disturbed.
                if (active && displayMode != DisplayMode.Extended && !rootFocusLayout.hasFocus()) {
                    rootFocusLayout.requestFocus()
                }
            }

        val loadingView = view.findViewById<View>(IdResources.loadingView)
        val servicePlaceholderView = view.findViewById<View>(IdResources.servicePlaceholder)
        // Exactly one of loading, placeholder or services container is shown for each services
        // state; for a non-Services state the adapter is filled with an empty list.
        viewModel.servicesStateStream
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { viewState ->
                loadingView.setVisibleOrGone(viewState is ViewState2.Loading)
                servicePlaceholderView.setVisibleOrGone(viewState is ViewState2.Empty)
                val withServices = viewState as? ViewState2.Services
                servicesContainer.setVisibleOrGone(withServices != null)
                servicesAdapter.replaceItems(withServices?.serviceItems ?: emptyList<StripeItem>(), false)
                // With no services there is nothing to select, so the overlay's selection is
                // cleared.
                if (viewState is ViewState2.Empty) {
                    stripeSelectionOverlay.clearSelection()
                }
            }

        val detailsView = view.findViewById<DetailsView>(IdResources.details).also {
            // Item classes are mapped to view holders through the shared detailsFactory before any
            // item is set.
            it.factory = detailsFactory
            viewModel.detailsItemStream
                .observeOn(AppSchedulers.ui())
                .disposeSingleOnDetach(view) { state ->
                    it.item = state.value
                }
        }

        val imageView = view.findViewById<View>(IdResources.background)
        // The background target is wrapped with an overlay drawable, a 200 ms fade-in and a 1000
        // ms crossfade from black, and starts out painted black.
        val backgroundTarget = ViewDrawableTarget(imageView)
            .withOverlay(DrawableResources.backgroundOverlay)
            .fadeIn(200)
            .crossfade(ColorDrawable(Color.BLACK), 1000L)
        backgroundTarget.setDrawable(ColorDrawable(Color.BLACK), LoadSource.Target)
        viewModel.shownAssetStream
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) {
                applyBackground(backgroundTarget, it.value)
            }

        val titleView = view.findViewById<TextView>(IdResources.title)
        val emptyText = stringResource(StringResources.contentEmpty)
        val unavailableText = stringResource(StringResources.contentUnavailable)
        // The title shows the unavailable or empty text for those states; for Content it follows
        // the adapter's placeholder flag, showing the empty text while a placeholder is shown and
        // blank text otherwise. switchMap drops the previous adapter's stream when the state
        // changes.
        viewModel.serviceStream
            .switchMap { state ->
                when (state) {
                    is ContentState.Unavailable -> Observable.just(unavailableText)
                    is ContentState.Empty -> Observable.just(emptyText)
                    is ContentState.Content -> state.adapter.placeholderChanges()
                        .map { placeholder -> if (placeholder) emptyText else "" }
                    else -> Observable.just("")
                }
            }
            .distinctUntilChanged()
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { name ->
                titleView.text = name
            }

        val contentLoadingPlaceholder = view.findViewById<View>(IdResources.contentLoadingPlaceholder)
        viewModel.serviceStream
            .switchMap { state ->
                when {
                    // While loading, the placeholder stays hidden for the first second and is
                    // shown only if loading is still the latest state after that timer fires.
                    state is ContentState.Loading ->
                        Observable.just(false)
                            .concatWith(Observable.timer(1L, TimeUnit.SECONDS).map { true })
                    // For content, the placeholder is wanted only when the adapter has no items
                    // and is not showing its own placeholder.
                    state is ContentState.Content -> {
                        val scheduler = Schedulers.computation()
                        Observable
                            .combineLatest(
                                state.adapter.placeholderChanges(),
                                state.adapter.itemCountChanges().map { it == 0 },
                                { placeholder, empty -> !placeholder && empty }
                            )
                            // a shown placeholder appears only after a short delay, a hidden one at once
                            .compose<Boolean> { source ->
                                source.switchMap { item ->
                                    Observable.just(item)
                                        .delay(if (item) 500L else 0L, TimeUnit.MILLISECONDS, scheduler)
                                }
                            }
                    }
                    else -> Observable.just(false)
                }
            }
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { visible -> contentLoadingPlaceholder.setVisibleOrGone(visible) }

        viewModel.serviceStream
            .switchMap { state ->
                if (state is ContentState.Content) {
                    // The content frame is enabled only while the adapter holds at least one item,
                    // and the overlay alpha follows because it checks isEnabled.
                    state.adapter.itemCountChanges().map { it != 0 }
                } else {
                    Observable.just(false)
                }
            }
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { enabled ->
                contentFrame.isEnabled = enabled
                updateOverlayAlpha(serviceFrame, contentFrame)
            }

        viewModel.serviceStream
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { state ->
                if (state is ContentState.Content) {
                    // A Content state makes the frame visible and installs that state's adapter
                    // into the content stripe.
                    contentFrame.setVisibleOrGone(true)
                    contentStripeView.adapter = state.adapter
                } else {
                    contentFrame.setVisibleOrGone(false)
                    // Only an asset in the details panel is cleared along with the background; a
                    // description item is kept.
                    if (detailsView.item is VodAsset) {
                        detailsView.item = null
                        applyBackground(backgroundTarget, null)
                    }
                    // For states other than Loading and Content, focus marking moves back to
                    // services through notifyDataChanged.
                    if (state !is ContentState.Loading) {
                        notifyDataChanged()
                    }
                }
            }

        val profilesHintView = view.findViewById<View>(IdResources.profilesHint)
        (profilesHintView as? TextView)?.apply {
            text = IconSpanFactory.create(StringResources.profilesHint)
        }
        // Emits whether services are marked, re-evaluated on each FocusData and on each change of
        // its marked view, with repeats dropped.
        val servicesFocusedStream = focusSubject
            .switchMap { focusData ->
                focusData.focusedView.map { focusData.isServicesFocused() }.distinctUntilChanged()
            }
        Observable
            .combineLatest(viewModel.profilesStream.distinctUntilChanged(), servicesFocusedStream, { profiles, servicesFocused ->
                profiles to servicesFocused
            })
            .observeOn(AppSchedulers.ui())
            .disposeSingleOnDetach(view) { item ->
                val (profiles, servicesFocused) = item
                // The profiles hint appears only while services are marked and the profiles data
                // asks for a hint.
                profilesHintView.setVisibleOrGone(servicesFocused && profiles.showHint)
            }
    }

    override fun showProfiles(data: ProfilesData) {
        // A dialog that is already showing is left as is; a new dialog is built only when none
        // exists or its profiles data differs, otherwise the previous one is shown again.
        if (dialog?.isShowing == true) {
            return
        }
        if (dialog?.profilesData != data) {
            dialog = ProfilePickerDialog(requireContext(), data, this)
        }
        dialog?.show()
    }

    override fun onProfileSelected(service: CmsVodServiceTag, profile: VodProfile) {
        // The chosen profile is passed to the view model together with the service it was picked
        // for.
        viewModel.onServiceProfileChanged(service, profile)
    }

    override fun onVisible() {
        super.onVisible()
        // Becoming visible cancels any adapter load still pending in the view model.
        viewModel.cancelAdapterLoad()
    }

    /**
     * True while the services view is marked, and also while only FocusData.empty has been
     * emitted.
     */
    override fun isVisible2(): Boolean = focusSubject.value?.isServicesFocused() == true

    override fun isStripeVisible(): Boolean = focusSubject.value?.isContentFocused() == true

    /**
     * Data changes move the focus marker back to services; the actual focus follows through the
     * root listeners.
     */
    override fun notifyDataChanged() {
        focusSubject.value?.focusServices()
    }

    override fun scrollToPosition(position: Int) {
        // Position is passed straight to the content stripe's selectItem.
        contentStripeView.selectItem(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The profile dialog is dismissed with the view so it is not left showing afterwards.
        dialog?.dismiss()
    }

    /**
     * Null when no DisplayModeOwner is found among the owners.
     */
    override fun getDisplayMode(): DisplayMode? =
        findOwner<DisplayModeOwner>()?.displayMode

    /**
     * Any load still bound to the target is cancelled first; a reference that is null or has no
     * content paints plain black instead of loading.
     */
    private fun applyBackground(target: LoadableImage, ref: CompositeImageRef?) {
        ImageLoader.cancel(target)
        val composite = ref?.takeIf { it.hasContent() }
        if (composite != null) {
            ImageLoader.load(composite)
                .scale(ScaleMode.CenterCrop)
                .placeholder(ColorDrawable(Color.BLACK))
                .into(target)
        } else {
            target.setDrawable(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    /**
     * The overlay is fully shown when the services frame has focus, or when the content frame is
     * visible, enabled and focused; in every other case it is hidden through alpha 0.
     */
    private fun updateOverlayAlpha(serviceFrame: FrameUtilsLayout, contentFrame: FrameUtilsLayout) {
        var hasFocus = serviceFrame.hasFocus()
        if (!hasFocus) {
            hasFocus = contentFrame.visibility == View.VISIBLE && contentFrame.isEnabled && contentFrame.hasFocus()
        }
        stripeSelectionOverlay.alpha = if (hasFocus) 1f else 0f
    }

    companion object {

        /**
         * Builds new instances of this fragment and reports its class for state observation.
         */
        val fragmentFactory: ScreenFactory = object : ScreenFactory() {

            private val fragmentClass = VodDetailsFragment::class

            override fun createFragment(): VodDetailsFragment = VodDetailsFragment()

            override fun observeState(): KClass<out Fragment> = fragmentClass
        }

        /**
         * Description items use ItemDetailsHolder and assets use PosterViewHolder, with the poster
         * pushed down by a 54 dp top offset.
         */
        private val detailsFactory = run {
            DetailsView.MapViewHolderFactory(
                map = mapOf(
                    DescriptionItem::class.java to ItemDetailsHolder::class.java,
                    VodAsset::class.java to PosterViewHolder::class.java
                ),
                offsetsMap = mapOf(
                    PosterViewHolder::class.java to Rect().apply { top = 54.dpToPxSize() }
                )
            )
        }
    }

    /**
     * Focus marking for the two stripes; equality compares only the two FocusableView values, not
     * the focusedView subject.
     */
    private data class FocusData(
        val servicesView: FocusableView = FocusableView.empty,
        val contentView: FocusableView = FocusableView.empty
    ) {

        /**
         * Defaults to servicesView, so a fresh FocusData always starts with services marked.
         */
        var focusedView: BehaviorSubject<FocusableView> = BehaviorSubject.createDefault(servicesView)
            private set

        /**
         * The empty instance never reports content as marked, even though its services and content
         * views are equal.
         */
        fun isContentFocused(): Boolean = this != empty && focusedView.value == contentView

        /**
         * The empty instance always reports services as marked.
         */
        fun isServicesFocused(): Boolean = this == empty || focusedView.value == servicesView

        fun focusContent() {
            focusedView.onNext(contentView)
        }

        fun focusServices() {
            focusedView.onNext(servicesView)
        }

        companion object {

            val empty = FocusData()
        }
    }

    /**
     * A preferred view plus a fallback used when the preferred one is not visible; empty holds
     * null for both.
     */
    private data class FocusableView(
        val view: View? = null,
        val fallback: View? = null
    ) {

        companion object {

            val empty = FocusableView()
        }
    }
}
