/*
 * Builds a detail screen for a VOD asset: subclasses supply the view model class and the factory
 * for the info panel, and this class binds the view model's info, actions, ratings and background
 * LiveData to the views. In onViewCreated the views are looked up, then each LiveData gets an
 * observer that subscribes when the root view attaches and unsubscribes on detach. The asset info
 * also feeds an Rx chain that turns its service tag into a service title and logo. Action clicks
 * go back to the view model, and the action list takes focus when the fragment becomes active.
 */
package app.vod.detail

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.ext.app
import app.ext.dpToPx
import app.ext.dpToPxSize
import app.image.ImageLoader
import app.image.target.ViewDrawableTarget
import app.navigation.Enableable
import app.navigation.ViewHolderFactory
import app.rx2.disposeSingleOnDetach
import app.target.ImageTarget
import app.target.LoadSource
import app.transform.RoundedCornersTransform
import app.vod.cache.VodInfoMapper
import com.selnolix.widget.RatingView
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable
import resources.LayoutIds
import resources.TextIds
import ui.list.ItemViewHolder
import ui.menu.MenuItem
import v4.fade
import v4.loadWithPlaceholder
import v4.tint
import com.selnolix.model.common.Rating
import com.selnolix.model.vod.VodAsset
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.service.info.VodServiceInfo
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.navigation.list.ItemListView
import com.selnolix.v2.views.DetailsView
import com.selnolix.widgets.ConstraintUtilsLayout
import com.selnolix.widgets.FrameUtilsLayout

abstract class VodDetailFragment<T : DetailViewModel> : BaseFragment(), ItemListView.OnItemClickListener {

    private val layoutResId: Int = TextIds.textTitle

    protected abstract val viewModelClass: Class<T>

    /**
     * Created on first access, which happens in onViewCreated, and scoped to this fragment through
     * ViewModelProvider(this).
     */
    protected val viewModel by lazy {
        ViewModelProvider(this).get(viewModelClass)
    }

    private lateinit var rootLayout: ConstraintUtilsLayout
    private lateinit var actionsLayout: FrameUtilsLayout
    private lateinit var infoView: DetailsView
    private lateinit var actionsView: ItemListView
    private lateinit var ratingsView: LinearLayout
    private lateinit var serviceLogoView: ImageView
    private lateinit var serviceTitleView: TextView
    private lateinit var backgroundTarget: ImageTarget

    protected abstract fun createInfoViewFactory(): DetailsView.ViewHolderFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    private fun setActions(actions: List<DetailViewModel.Action>?) {
        // Read before setItems so the focused row survives the list being replaced; it is restored
        // only for a non-empty list, since there is no row to focus in an empty one.
        val lastIndex = actionsView.focusedIndex
        actionsView.setItems((actions ?: emptyList()).map(::ActionItem))
        if ((actions ?: emptyList()).isNotEmpty()) {
            actionsView.focusedIndex = lastIndex
        }
        if (isActivated) {
            actionsView.requestFocus()
        }
    }

    private fun loadBackground(value: CompositeImageRef?) {
        // Clearing first keeps a slower earlier request from replacing the image chosen here.
        ImageLoader.clearTarget(backgroundTarget)
        if (value?.hasContent() == true) {
            ImageLoader.createCompositeRequest(value)
                .setScaleTypeForAll(ScaleMode.CenterCrop)
                .intoTarget(backgroundTarget)
        } else {
            // A null ref or one without content shows plain black instead of leaving the previous
            // image behind.
            backgroundTarget.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    private fun setRatings(ratings: List<Rating>?) {
        // The row is rebuilt from scratch on every update; a null list leaves it empty.
        ratingsView.removeAllViews()
        (ratings ?: emptyList()).forEach { rating ->
            val ratingView = RatingView.create(app, null)
            ratingView.setRating(rating)
            ratingsView.addView(ratingView)
        }
    }

    /**
     * Clicks on anything other than an ActionItem are ignored.
     */
    override fun onItemClick(item: Enableable) {
        (item as? ActionItem)?.let { viewModel.onActionClick(it.action) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(LayoutIds.layoutList)
        // The search is scoped to rootLayout, so focus moves only between views inside the root.
        rootLayout.onFocusSearchListener = { focused, direction ->
            FocusFinder.getInstance().findNextFocus(rootLayout, focused, direction)
        }
        actionsLayout = view.findViewById(LayoutIds.layoutSearch)
        actionsLayout.onFocusSearchListener = FocusSearchDirectional::findFocus
        serviceLogoView = view.findViewById(LayoutIds.layoutItem)
        serviceTitleView = view.findViewById(LayoutIds.layoutDialog)
        infoView = view.findViewById(LayoutIds.layoutPlayer)
        infoView.setFactory(createInfoViewFactory())
        actionsView = view.findViewById(LayoutIds.layoutHome)
        actionsView.setFactory(ActionItemFactory)
        actionsView.addItemDecoration(ItemSpacingDecoration)
        actionsView.setOnItemClickListener(this)
        ratingsView = view.findViewById(LayoutIds.layoutDetail)
        // Background images fade in over 200 ms and are multiplied with a fixed tint; with
        // MULTIPLY the result can only be as bright as the image or darker.
        backgroundTarget = ViewDrawableTarget(rootLayout)
            .fade(200)
            .tint(0xFF333333.toInt(), PorterDuff.Mode.MULTIPLY)
            .loadWithPlaceholder(ColorDrawable(Color.BLACK), 1000L)
        // Sets a black background right away, before the background LiveData has delivered
        // anything.
        backgroundTarget.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)

        val infoObserver = InfoObserver(viewModel.info)
        view.addOnAttachStateChangeListener(infoObserver)
        // The view may already be attached, so start observing right away
        if (view.windowToken != null) {
            infoObserver.onViewAttachedToWindow(view)
        }

        // Same pattern as for info: addOnAttachStateChangeListener does not report an attach that
        // already happened, so an attached view is passed to the observer by hand.
        val actionsObserver = ActionsObserver(viewModel.actions)
        view.addOnAttachStateChangeListener(actionsObserver)
        if (view.windowToken != null) {
            actionsObserver.onViewAttachedToWindow(view)
        }

        val ratingsObserver = RatingsObserver(viewModel.ratings)
        view.addOnAttachStateChangeListener(ratingsObserver)
        if (view.windowToken != null) {
            ratingsObserver.onViewAttachedToWindow(view)
        }

        val backgroundObserver = BackgroundObserver(viewModel.background)
        view.addOnAttachStateChangeListener(backgroundObserver)
        if (view.windowToken != null) {
            backgroundObserver.onViewAttachedToWindow(view)
        }

        // The chain keeps only the service tag of each asset, and distinctUntilChanged skips the
        // lookup while the tag stays the same. switchMapMaybe drops a pending lookup when a new
        // tag arrives. If the Maybe completes empty, nothing is shown.
        Observable.create(ServiceLiveDataSource(viewModel.info))
            .subscribeOn(Schedulers.immediate)
            .unsubscribeOn(Schedulers.immediate)
            .map(ServiceTagMapper::getServiceTag)
            .distinctUntilChanged()
            .switchMapMaybe(ServiceInfoMapper::toServiceInfoStream)
            .observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view) {
                // Runs for each resolved service info and sets the title and a rounded logo with 4
                // dp corners.
                serviceTitleView.text = it.title
                ImageLoader.createCompositeRequest(it.icon)
                    .setScaleTypeForAll(ScaleMode.CenterInside)
                    .addTransformation(RoundedCornersTransform(dpToPx(4)))
                    .intoView(serviceLogoView)
            }
    }

    override fun onActive() {
        super.onActive()
        actionsView.requestFocus()
    }

    /**
     * Wraps an action as a menu item with its title, icon and enabled flag, and keeps the action
     * so a click can be mapped back.
     */
    class ActionItem(val action: DetailViewModel.Action) :
        MenuItem(action.title, action.iconResId, action.enabled)

    protected object ActionItemFactory : ViewHolderFactory {
        override fun createViewHolder(parent: ViewGroup, type: Int) =
            ItemViewHolder(parent, TextIds.textError)
    }

    /**
     * Adds 12 dp above every item, the first one included.
     */
    private object ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = dpToPxSize(12)
        }
    }

    /**
     * Observes forever while attached. On detach it removes the LiveData observer and also
     * unregisters itself as an attach listener, so a later re-attach does not start observing
     * again. The other three observers follow the same pattern.
     */
    private inner class InfoObserver(private val liveData: LiveData<VodAsset>) :
        View.OnAttachStateChangeListener, Observer<VodAsset> {
        override fun onChanged(value: VodAsset) {
            infoView.setItem(value)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }

    private inner class BackgroundObserver(private val liveData: LiveData<CompositeImageRef>) :
        View.OnAttachStateChangeListener, Observer<CompositeImageRef> {
        /**
         * Nullable parameter: a null value reaches loadBackground, which treats it as empty and
         * shows black.
         */
        override fun onChanged(value: CompositeImageRef?) {
            loadBackground(value)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }

    private inner class ActionsObserver(private val liveData: LiveData<List<DetailViewModel.Action>>) :
        View.OnAttachStateChangeListener, Observer<List<DetailViewModel.Action>> {
        /**
         * A null list reaches setActions, which treats it as empty.
         */
        override fun onChanged(value: List<DetailViewModel.Action>?) {
            setActions(value)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }

    private inner class RatingsObserver(private val liveData: LiveData<List<Rating>>) :
        View.OnAttachStateChangeListener, Observer<List<Rating>> {
        override fun onChanged(value: List<Rating>?) {
            setRatings(value)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }

    /**
     * Used by the actions layout's focus search: for up or down it returns the view it was given,
     * so vertical search stays on that view. Any other direction gives null.
     */
    private object FocusSearchDirectional {
        @JvmStatic
        fun findFocus(view: View, direction: Int): View? = when (direction) {
            View.FOCUS_UP, View.FOCUS_DOWN -> view
            else -> null
        }
    }

    /**
     * Turns LiveData into an Observable: each subscription adds its own forever observer, and
     * cancelling the subscription removes that observer again.
     */
    private class ServiceLiveDataSource(private val liveData: LiveData<VodAsset>) : ObservableOnSubscribe<VodAsset> {
        override fun subscribe(emitter: ObservableEmitter<VodAsset>) {
            val observer = LiveDataEmitterObserver(emitter)
            liveData.observeForever(observer)
            emitter.setCancellable(LiveDataDisposable(liveData, observer))
        }

        private class LiveDataEmitterObserver(private val emitter: ObservableEmitter<VodAsset>) :
            Observer<VodAsset> {
            override fun onChanged(value: VodAsset?) {
                // Null values are skipped, because RxJava emitters do not accept null.
                value?.let(emitter::onNext)
            }
        }

        private class LiveDataDisposable(
            private val liveData: LiveData<VodAsset>,
            private val observer: Observer<VodAsset>
        ) : Cancellable {
            override fun cancel() {
                liveData.removeObserver(observer)
            }
        }
    }

    private object ServiceTagMapper {
        @JvmStatic
        fun getServiceTag(value: VodAsset) = value.serviceTag
    }

    private object ServiceInfoMapper {
        @JvmStatic
        fun toServiceInfoStream(serviceTag: CmsVodServiceTag): Maybe<VodServiceInfo> {
            // Takes the first service info whose tag matches, or builds a default one for that
            // tag. For example, with infos tagged A and B, tag B gives B's info and tag C gives
            // the default for C.
            return VodInfoMapper.fetchFirst(VodServiceInfo).map { serviceInfos ->
                (serviceInfos.firstOrNull { it.serviceTag == serviceTag } ?: VodInfoMapper.defaultVodServiceInfo(serviceTag))
            }
        }
    }
}
