/*
 * Base fragment for a movie details screen with a poster background, a details panel, optional
 * service info, ratings and an action list, all fed by a subclass-chosen ActionsViewModel.
 * onCreate reads the launch arguments, and onViewCreated binds the views and subscribes to the
 * view model's primary actions, action items, ratings and images, each of which redraws one
 * section. When the fragment becomes active it turns the view model's trailer LiveData into an Rx
 * stream and asks the detail provider to play a trailer sized to the poster area. A fragment
 * result listener then toggles the poster or disables trailers on error. refresh() disposes that
 * subscription and hides the trailer, so the next onActive can start over.
 */
package app.actions

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.PowerManager
import android.view.FocusFinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.ext.app
import app.ext.dpToPx
import app.ext.dpToPxFloat
import app.ext.getEnum
import app.ext.observeWhileAttached
import app.ext.optBoolean
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.image.ImageLoader
import image.crop.ScaleMode
import app.image.effects.withCrossfade
import app.image.effects.withPlaceholder
import app.target.ImageTarget
import app.target.LoadSource
import app.transform.RoundedCornersTransform
import app.image.target.ViewDrawableTarget
import app.logging.LoggerFactory
import app.navigation.Enableable
import app.navigation.ViewHolderFactory
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import navigation.NavDirections
import app.navigation2.NavFragment
import app.navigation2.PlaybackViewOptions
import app.playback13.PlaybackNavHolder
import app.playback23.InitState
import com.selnolix.widget.PgRatingView
import com.selnolix.widget.RatingView
import app.rx2.disposeCompletableOnDetach
import app.rx2.disposeSingleOnDetach
import toast.ToastPresenter
import toast.ToastPresenter.ToastLength
import app.vod.cache.defaultVodServiceInfo
import app.vod.cache.trackInfo
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import ui.list.ProgressItemViewHolder
import ui.menu.ResourceMenuItem
import com.selnolix.model.common.Rating
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.service.info.VodServiceInfo
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.navigation.list.ItemListView
import com.selnolix.v2.views.DetailsView
import com.selnolix.widgets.ConstraintUtilsLayout
import com.selnolix.widgets.FrameUtilsLayout
import com.torrovo.navigation.playback.PlaybackNavArgs
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import tv.torrovo.mobile.R

/**
 * Subclasses choose the view model type through viewModelClass and supply the details view holders
 * through createDetailsFactory; this class owns the layout, focus handling and trailer lifecycle.
 */
abstract class BaseMovieFragment<T : ActionsViewModel> : BaseFragment(), ItemListView.OnItemClickListener, ActionsViewModel.ActionHost {

    companion object {
        private val LOG3 = LoggerFactory.forTag("BaseMovieFragment")
    }

    private val layoutResId: Int = R.layout.layout_vod_multi

    protected abstract val viewModelClass: Class<T>

    /**
     * Resolved on first access from a ViewModelProvider scoped to this fragment, so the subclass's
     * viewModelClass override decides the instance type.
     */
    protected val viewModel by lazy {
        ViewModelProvider(this).get(viewModelClass)
    }

    // Looks up the detail provider host: this fragment, its target, its parents, the activity, then the host
    private val playerController: DetailProvider? by lazy {
        (this as? DetailProviderHost ?: getTargetFragment() as? DetailProviderHost
                ?: generateSequence(getParentFragment()) { it.getParentFragment() }
                    .firstNotNullOfOrNull { it as? DetailProviderHost ?: it.getTargetFragment() as? DetailProviderHost }
                ?: getActivity() as? DetailProviderHost
                ?: getHost() as? DetailProviderHost)
            ?.detailProvider
    }

    /**
     * "power" is the platform's power service name; it is only read in onInvisible to check
     * whether the screen is interactive.
     */
    private val powerManager by lazy {
        app.getSystemService("power") as PowerManager
    }

    private lateinit var rootLayout: ConstraintUtilsLayout

    private lateinit var posterView: View
    private lateinit var posterLayout: ViewGroup

    private lateinit var serviceInfoView: ViewGroup
    private lateinit var serviceLogoView: ImageView
    private lateinit var serviceTitleView: TextView
    /**
     * Set from the "show_service" argument, but the service panel appears only when serviceTag
     * also has a value, as checked by isShowService().
     */
    protected var showService: Boolean = false
        private set

    private lateinit var infoView: DetailsView

    private lateinit var actionsLayout: FrameUtilsLayout
    protected lateinit var actionsView: ItemListView

    private lateinit var ratingsView: LinearLayout

    // Id returned by the player controller for the running trailer view
    private var trailerViewId: Int = 0
    /**
     * Once false, whether from a trailer error or from going invisible with the screen off,
     * playTrailer returns early; nothing in this class sets it back to true.
     */
    private var trailerAllowed: Boolean = true

    private lateinit var backgroundTarget: ImageTarget

    protected lateinit var entryPoint: PlaybackEntryPoint
        private set
    protected val playRequested: AtomicBoolean = AtomicBoolean(false)
    /**
     * Stays -1 when the "play_position" argument is absent or there are no arguments at all.
     */
    protected var playPosition: Long = -1L
        private set

    /**
     * Read by isShowService() in onViewCreated, so a subclass must set it before the view is
     * created for the service info to load.
     */
    protected var serviceTag: CmsVodServiceTag = CmsVodServiceTag.NULL

    protected abstract fun createDetailsFactory() : DetailsView.ViewHolderFactory

    /**
     * Starts out disposed so that the first onActive subscribes to the trailer stream; refresh()
     * disposes it again to allow a fresh subscription.
     */
    private var disposable: Disposable = Disposables.disposed()

    private lateinit var toast: ToastPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle falls back to PlaybackEntryPoint.Null, false and -1 for every
        // field.
        entryPoint = getArguments()?.getParcelable<PlaybackEntryPoint>("entry_point") ?: PlaybackEntryPoint.Null
        showService = getArguments()?.getBoolean("show_service") ?: false
        playRequested.set(getArguments().optBoolean("play", false))
        playPosition = getArguments()?.getLong("play_position", -1L) ?: -1L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    /**
     * Refreshes first so a running trailer and its subscription are torn down before the
     * controller navigates elsewhere.
     */
    override fun bind(directions: NavDirections) {
        refresh()
        playerController?.navigate(directions)
    }

    /**
     * Only ActionItem wrappers carry a view model action; any other list entry is ignored.
     */
    override fun onItemClick(item: Enableable) {
        if (item !is ActionItem) {
            return
        }

        viewModel.performAction(item.action)
    }

    protected fun isShowService(): Boolean {
        return showService && serviceTag.hasValue()
    }

    /**
     * Calling setPosterVisible(false) always makes the poster view visible. The trailer container
     * is hidden only when an id greater than zero was assigned. Resetting the id to -1 keeps every
     * "id <= 0 means no trailer" check consistent.
     */
    override fun refresh() {
        disposable.dispose()
        setPosterVisible(false)
        trailerViewId.takeIf { it > 0 }
            ?.let {
                playerController?.hideContainer(it)
            }
        trailerViewId = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val application = app
        toast = ToastPresenter(application)

        rootLayout = view.findViewById(R.id.view_root)
        // When no next focus exists inside the root and the user moves left, the back navigation
        // is posted rather than run inline, so it happens after this focus search has returned
        // null.
        rootLayout.setOnFocusSearchListener { focused, direction ->
            FocusFinder.getInstance().findNextFocus(rootLayout, focused, direction)
                ?: run {
                    if (direction == View.FOCUS_LEFT) {
                        view.post { navigateBack() }
                    }

                    null
                }
        }

        posterLayout = view.findViewById(R.id.view_poster_layout)
        posterView = view.findViewById(R.id.view_poster)

        serviceInfoView = view.findViewById(R.id.view_service_info)
        serviceLogoView = view.findViewById(R.id.view_service_logo)
        serviceTitleView = view.findViewById(R.id.view_service_title)

        // Checked once at view creation. The service list is matched by tag, and a default info is
        // built for the tag when no entry matches.
        if (isShowService()) {
            VodServiceInfo
                .trackInfo()
                .map { infos ->
                    serviceTag.let { tag ->
                        infos.firstOrNull { it.serviceTag == tag } ?: defaultVodServiceInfo(tag)
                    }
                }
                .observeOn(Schedulers.main)
                .disposeSingleOnDetach(view) { serviceInfo ->
                    serviceTitleView.text = serviceInfo.title
                    // The service icon is fitted inside the logo view with 4dp rounded corners.
                    ImageLoader.createCompositeRequest(serviceInfo.icon)
                        .scaleType(ScaleMode.CenterInside)
                        .transform(RoundedCornersTransform(dpToPxFloat(4)))
                        .intoView(serviceLogoView)
                }
        }

        actionsLayout = view.findViewById(R.id.view_actions_layout)
        // For up and down the listener returns the currently focused view; every other direction
        // gets null.
        actionsLayout.setOnFocusSearchListener { focused, direction ->
            when(direction) {
                View.FOCUS_UP,
                View.FOCUS_DOWN -> focused
                else -> null
            }
        }

        infoView = view.findViewById(R.id.view_info)
        infoView.factory = createDetailsFactory()

        actionsView = view.findViewById(R.id.view_action_list)
        actionsView.setFactory(ItemViewFactory)
        actionsView.addItemDecoration(ItemSpacingDecoration)
        actionsView.setOnItemClickListener(this)

        ratingsView = view.findViewById(R.id.view_ratings)

        // The poster target crossfades over 200 ms between images and uses a black placeholder
        // with a 1000 ms setting.
        backgroundTarget = ViewDrawableTarget(posterView)
            .withCrossfade(200)
            .withPlaceholder(ColorDrawable(Color.BLACK), 1000L)

        // Paints black immediately so the poster area is never empty before the first image
        // arrives.
        backgroundTarget.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)

        val infoPlaceholder = view.findViewById<View>(R.id.view_info_placeholder)
        // The info placeholder is shown only after one second. For example, if a primary action
        // arrives at 0.4 s the timer is disposed and the placeholder never appears.
        val buttonsDelay = Completable.timer(1L, TimeUnit.SECONDS, Schedulers.main)
        val buttonsCompletable = buttonsDelay.disposeCompletableOnDetach(view) {
            infoPlaceholder.setVisibleOrGone(true)
        }

        viewModel.primaryActions.observeWhileAttached(view) { item ->
            if (item != null) {
                buttonsCompletable.dispose()
            }

            // A non-null item always hides the placeholder; a null item shows it only once the
            // timer handle reports disposed.
            infoPlaceholder.setVisibleOrGone(buttonsCompletable.isDisposed && item == null)
            infoView.item = item
            // The service panel uses invisible rather than gone, so its space is kept while the
            // details are still loading.
            serviceInfoView.setVisibleOrInvisible(isShowService() && item != null)
        }
        viewModel.actionItems.observeWhileAttached(view) { updateActions(it) }
        viewModel.ratings.observeWhileAttached(view) { updateRatings(it) }
        viewModel.images.observeWhileAttached(view) { updateBackground(it) }
    }

    /**
     * Disables trailers for the rest of this fragment's life and runs refresh() to drop the
     * trailer view.
     */
    private fun handleTrailerError() {
        LOG3.info("An error has been occurred during trailer playback. Detaching TrailerView")
        trailerAllowed = false
        refresh()
    }

    /**
     * The poster is hidden only when a trailer is running and visible is true. With trailerViewId
     * = 5 and true it is hidden; with -1 it stays visible whatever the argument.
     */
    private fun setPosterVisible(visible: Boolean) {
        posterView.setVisibleOrInvisible(trailerViewId <= 0 || !visible)
    }

    /**
     * Keeps focus on the same action by id across updates. If action "x" was focused at index 2
     * and moves to index 4, focus goes to 4. If it is gone, the first enabled action gets focus,
     * and if none is enabled, index 0.
     */
    private fun updateActions(actionItems: List<ActionsViewModel.ActionItem>?) {
        val selectedPosition = actionsView.focusedIndex
        val selectedAction = actionsView.items
            .filterIsInstance<app.actions.BaseMovieFragment.ActionItem>()
            .getOrNull(selectedPosition)?.action

        // keep the focused action if it is still present, else focus the first enabled one
        val defaultPosition = selectedAction
            ?.let { selected -> actionItems?.indexOfFirst { it.id == selected.id }?.takeIf { it >= 0 } }
            ?: actionItems?.indexOfFirst { it.enabled }?.takeIf { it >= 0 }
            ?: 0

        actionsView.setItems(actionItems?.map(::ActionItem) ?: emptyList())
        // setFocusedIndex is skipped for a null or empty list; focus is requested only while the
        // fragment is activated.
        if (!actionItems.isNullOrEmpty()) {
            actionsView.setFocusedIndex(defaultPosition)
        }
        if (isActivated()) {
            actionsView.requestFocus()
        }
    }

    /**
     * Clears any pending load on the target first, so a slow earlier request cannot replace the
     * new image; null or empty refs fall back to black.
     */
    private fun updateBackground(images: CompositeImageRef?) {
        ImageLoader.clearTarget(backgroundTarget)
        if (images != null && images.hasContent()) {
            ImageLoader
                .createCompositeRequest(images)
                .scaleType(ScaleMode.CenterCrop)
                .intoTarget(backgroundTarget)
        } else {
            backgroundTarget.onDrawableChanged(ColorDrawable(Color.BLACK), LoadSource.Target)
        }
    }

    /**
     * Rebuilds the row from scratch on each update. The value is cast according to the rating
     * type, and entries of any other type add no view.
     */
    private fun updateRatings(ratings: List<ActionsViewModel.Rating2>?) {
        ratingsView.removeAllViews()
        ratings?.forEach {
            when (it.type) {
                ActionsViewModel.Rating2.RatingType.Rating -> RatingView.create(app, null).apply {
                    setRating(it.value as Rating)
                }
                ActionsViewModel.Rating2.RatingType.PgRating -> PgRatingView(app, null).apply {
                    setPgRating(it.value as Int)
                }
                else -> null
            }?.let(ratingsView::addView)
        }
    }

    /**
     * A null trailer is ignored.
     */
    private fun showTrailer(trailer: ActionsViewModel.TrailerData?) {
        trailer?.apply {
            playTrailer(trailerId, pinCode)
        }
    }

    private fun playTrailer(trailerId: String, trailerPinCode: String) {
        // Does nothing when trailers are disabled or one is already running, which is when the id
        // is greater than zero.
        if (!trailerAllowed || trailerViewId > 0) { return }
        // Looks up the hosting NavFragment: this fragment, its target, its parents, the activity, then the host
        (this as? NavFragment ?: getTargetFragment() as? NavFragment
                ?: generateSequence(getParentFragment()) { it.getParentFragment() }
                    .firstNotNullOfOrNull { it as? NavFragment ?: it.getTargetFragment() as? NavFragment }
                ?: getActivity() as? NavFragment
                ?: getHost() as? NavFragment)
            ?.getParentFragmentManager()
            ?.let { fm ->
                val width = posterLayout.measuredWidth
                // The trailer takes the poster layout's current measured size and is anchored to
                // the top-end corner, so it covers the poster area.
                val height = posterLayout.measuredHeight
                val params = FrameLayout.LayoutParams(width, height).apply {
                    gravity = Gravity.END or Gravity.TOP
                }
                // A new session id for each request lets the result listener below ignore state
                // reports from earlier trailers.
                val trailerSessionId = PlaybackNavArgs.Vod.Trailer.View.nextId()
                val request = PlaybackNavHolder(
                    PlaybackNavArgs.Vod.Trailer.View(
                        trailerSessionId,
                        trailerId,
                        trailerPinCode
                    )
                )
                request.applyOptions(PlaybackViewOptions(
                    false,
                    false,
                    requestedLayout = params
                ))
                // The returned view id is stored and the state listener registered only when the
                // controller returns one; otherwise trailerViewId stays unchanged.
                playerController?.navigate(request)
                    ?.let { viewId ->
                        trailerViewId = viewId
                        // Registered on the hosting NavFragment's parent fragment manager with
                        // this fragment as lifecycle owner, so results stop arriving once this
                        // fragment is destroyed.
                        fm.setFragmentResultListener("trailer_view_state_key", this) { key, result ->
                            if (key != "trailer_view_state_key") return@setFragmentResultListener
                            if (result.getString("trailer_session_id_value") != trailerSessionId) return@setFragmentResultListener

                            // A missing state value is read as Error, which disables trailers.
                            // Initial shows the poster and Ready hides it behind the trailer.
                            when (result.getEnum("trailer_view_state_value", InitState.Error)) {
                                InitState.Initial -> setPosterVisible(false)
                                InitState.Ready -> setPosterVisible(true)
                                InitState.Error -> handleTrailerError()
                                else -> Unit
                            }
                        }
                    }
            }
    }

    protected fun showToast(message: String, length: ToastLength) {
        toast.showMessage(message, length)
    }

    /**
     * Focus goes to the action list each time the fragment becomes active. The trailer
     * subscription is created only when the previous one was disposed, on first activation or
     * after refresh().
     */
    override fun onActive() {
        super.onActive()
        actionsView.requestFocus()
        if (disposable.isDisposed) {
            val trailer = viewModel.trailer
            // Bridges the trailer LiveData into an Observable. Null values are skipped, and
            // cancelling removes the observer, so it does not outlive the subscription.
            disposable = Observable
                .create<ActionsViewModel.TrailerData> { emitter ->
                    val observer = Observer<ActionsViewModel.TrailerData?> {
                        if (it != null) {
                            emitter.onNext(it)
                        }
                    }
                    trailer.observeForever(observer)
                    emitter.setCancellable { trailer.removeObserver(observer) }
                }
                .subscribeOn(Schedulers.main)
                .unsubscribeOn(Schedulers.main)
                .observeOn(Schedulers.mainAsync)
                .subscribe { showTrailer(it) }
        }
    }

    /**
     * Leaving the active state stops the trailer and drops the subscription.
     */
    override fun onInactive() {
        super.onInactive()
        refresh()
    }

    /**
     * If the fragment turns invisible while the screen is not interactive, trailers stay disabled
     * even after it becomes active again.
     */
    override fun onInvisible() {
        super.onInvisible()
        if (!powerManager.isInteractive) {
            trailerAllowed = false
        }
    }

    /**
     * Adapts a view model action to a list menu item; onItemClick unwraps it to perform the
     * action.
     */
    class ActionItem(
        val action: ActionsViewModel.ActionItem
    ) : ResourceMenuItem(
        action.title,
        action.progress,
        action.iconResId,
        action.enabled
    )

    /**
     * Every action row uses the same item layout whatever the view type.
     */
    protected object ItemViewFactory: ViewHolderFactory {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): ProgressItemViewHolder {
            return ProgressItemViewHolder(
                parent,
                R.layout.item_action
            )
        }
    }

    private object ItemSpacingDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds 6dp above every item, the first one included.
            outRect.top = dpToPx(6).toInt()
        }
    }
}
