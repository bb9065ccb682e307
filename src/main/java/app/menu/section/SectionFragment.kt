/*
 * A base fragment for a section screen that inflates a layout, attaches itself to its view model
 * as the view, and binds the model's streams to a stripe list, a selection overlay, a details
 * panel, a backdrop image and two placeholders. All subscriptions are made in onViewCreated on the
 * immediate scheduler and are handed the root view through disposeSingleOnDetach. Each content
 * item is cast to D and routed through bindData to setStripeData, which subclasses override; a
 * null item hides the content and clears the selection instead. Navigation and the focus decision
 * go to the nearest host found by checking this fragment, its target, its parent chain, then the
 * activity and host.
 */
package app.menu.section

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base3.BaseViewModel
import app.ext.getDimensionPixelSize3
import app.ext.setVisibleOrGone
import focus.FocusTracker
import app.image.ImageLoader
import app.image.effects.drawable
import app.image.effects.fade
import app.image.effects.placeholder
import app.image.target.ViewDrawableTarget
import app.menu.section.SectionViewModel.SectionView
import app.mode.DisplayMode
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.navigation2.NavigationDirections
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.PaddedScroller
import app.target.ImageTarget
import app.target.LoadSource
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.views.DetailsView
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeSelectionOverlay
import com.selnolix.views.stripe.StripeView
import handler.scheduler.schedulersImmediate
import image.crop.ScaleMode
import io.reactivex.Observable
import java.lang.ref.WeakReference
import navigation.StatefulView
import tv.torrovo.mobile.R

/**
 * D is the content type that content items are cast to, and T is the view model type. Subclasses
 * must implement V, supply getViewModelClass, and provide a layout through getLayoutResId or
 * layoutId and a details factory through createInfoViewFactory or viewConfig.
 */
abstract class SectionFragment<D, V : SectionView, T : SectionViewModel> :
    BaseViewModel(), SectionView {
    /**
     * Set only in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var stripeSelectionOverlay: StripeSelectionOverlay
        private set
    protected lateinit var stripeView: StripeView
        private set

    private lateinit var contentView: View

    private lateinit var infoView: DetailsView
    private lateinit var contentLoadingPlaceholder: View

    /**
     * Stays null when the layout has no backdropView; imageRequest then stays null too, and
     * loadImage returns without loading.
     */
    private var backdropView: View? = null
    private var placeholderView: View? = null
    private var imageRequest: ImageTarget? = null

    protected abstract fun getViewModelClass(): Class<*>

    protected open fun getLayoutResId(): Int = layoutId

    /** The layout, for subclasses that name it as a property. */
    protected open val layoutId: Int get() = 0

    /** The details view factory, for subclasses that name it as a property. */
    protected open val viewConfig: DetailsView.ViewHolderFactory? get() = null

    /**
     * Created lazily on first access, which is in onCreate, and scoped to this fragment;
     * getViewModelClass must return T's class because the cast is unchecked.
     */
    protected val viewModel: T by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this)[getViewModelClass() as Class<T>]
    }

    // Nearest host providing navigation: this fragment, its target, its parents, then the activity and host.
    private val navigator: DetailProvider? by lazy {
        (this as? DetailProviderHost
                ?: targetFragment as? DetailProviderHost
                ?: generateSequence<Fragment>(this) { it.parentFragment }
                    .firstNotNullOfOrNull { it as? DetailProviderHost ?: it.targetFragment as? DetailProviderHost }
                ?: activity as? DetailProviderHost
                ?: host as? DetailProviderHost)?.detailProvider()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        viewModel.attachView(WeakReference(this as V))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun navigate(directions: NavigationDirections) {
        // This does nothing when the host lookup found no DetailProviderHost.
        navigator?.navigate(directions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? ViewGroup)?.apply {
            // Turning off clipping lets children such as the selection overlay draw into the
            // padding and outside their own bounds.
            setClipToPadding(false)
            setClipChildren(false)
        }

        contentView = view.findViewById<View>(R.id.seasonContent)
        placeholderView = view.findViewById(R.id.placeholder)
        contentLoadingPlaceholder = view.findViewById(R.id.contentLoadingPlaceholder)

        stripeSelectionOverlay = view.findViewById<StripeSelectionOverlay>(R.id.stripeSelectionOverlay).apply {
            setStartCoordinates(0 to getDimensionPixelSize3(R.dimen.three))
        }
        stripeView = view.findViewById<StripeView>(R.id.stripesView).apply {
            scrollStrategy = PaddedScroller(0)
            orientation = FocusDirection.VerticalDirection.DEFAULT
        }
        // combineLatest emits only after focus and item size have each emitted once, and then
        // again on every change to either. For example, when focus is lost, the pair becomes false
        // with the latest size, so the overlay keeps that size but its alpha drops to 0.
        Observable.combineLatest(FocusTracker.observeFocus(stripeView), viewModel.itemSize()) { hasFocus, itemSize ->
            hasFocus to itemSize
        }
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) { (hasFocus, itemSize) ->
                stripeSelectionOverlay.setSize(itemSize.value)
                stripeSelectionOverlay.setAlpha(if (hasFocus) 1F else 0F)
            }

        infoView = view.findViewById<DetailsView>(R.id.infoView).apply {
            factory = createInfoViewFactory()
        }
        backdropView = view.findViewById(R.id.backdropView)

        backdropView?.also { v ->
            imageRequest = v
                .let(::ViewDrawableTarget)
                .drawable(R.drawable.menu_base)
                .fade(200)
                .placeholder(
                    placeholder = ColorDrawable(Color.BLACK),
                    delay = 1000
                )
                .apply {
                    // The black drawable is pushed at once so the backdrop shows black before the
                    // first image emission reaches loadImage.
                    onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
                }
        }

        viewModel.infoItem()
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) {
                infoView.item = it.value
            }

        viewModel.image()
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) {
                loadImage(it.value)
            }

        viewModel.contentLoading()
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) {
                contentLoadingPlaceholder.setVisibleOrGone(it)
            }
        viewModel.placeholderVisible()
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) {
                placeholderView?.setVisibleOrGone(it)
            }
        viewModel.contentItem()
            .observeOn(schedulersImmediate())
            .disposeSingleOnDetach(view) { item ->
                item.value?.let {
                    // A non-null item shows the content and binds it, with an unchecked cast to D;
                    // a null item hides the content and also clears the overlay selection.
                    contentView.setVisibleOrGone(true)
                    @Suppress("UNCHECKED_CAST")
                    bindData(it as D)
                } ?: kotlin.run {
                    contentView.setVisibleOrGone(false)
                    stripeSelectionOverlay.clearSelection()
                }
            }
    }

    override fun onActive() {
        super.onActive()
        // Focus is re-evaluated each time the fragment becomes active.
        onDataChanged()
    }

    // Moves focus to the stripe unless the surrounding view is in extended mode.
    protected open fun onDataChanged() {
        // Nothing happens while the fragment is not activated. The StatefulView lookup uses the
        // same order as navigator; when none is found, getState2 yields null, which is not
        // Extended, so the stripe still takes focus.
        if (!isActivated()) return
        (this as? StatefulView
                ?: targetFragment as? StatefulView
                ?: generateSequence<Fragment>(this) { it.parentFragment }
                    .firstNotNullOfOrNull { it as? StatefulView ?: it.targetFragment as? StatefulView }
                ?: activity as? StatefulView
                ?: host as? StatefulView).also { statefulView ->
            if (statefulView?.getState2() != DisplayMode.Extended)
                stripeView.requestFocus()
        }
    }

    private fun loadImage(ref: CompositeImageRef?) {
        val target = imageRequest ?: return
        // The target is cleared before every new ref. When the ref is null or hasContent is false,
        // the backdrop is set straight to black with no request. Otherwise a center-cropped
        // composite request with a black placeholder is loaded into the target.
        ImageLoader.clearTarget(target)
        if (ref?.hasContent() == true) {
            ImageLoader.createCompositeRequest(ref)
                .scaleType(ScaleMode.CenterCrop)
                .placeholder(ColorDrawable(Color.BLACK))
                .into(target)
        } else {
            target.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    /**
     * By default this only forwards to setStripeData, so subclasses can override either method.
     */
    protected open fun bindData(data: D) = setStripeData(data)

    /** Binds the content, for subclasses that take it under this name. */
    protected open fun setStripeData(data: D) {}

    /**
     * This runs from onViewCreated, and the !! throws NullPointerException when neither this
     * method nor viewConfig is overridden.
     */
    protected open fun createInfoViewFactory(): DetailsView.ViewHolderFactory = viewConfig!!
}
