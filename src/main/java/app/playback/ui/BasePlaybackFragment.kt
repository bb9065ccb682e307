/*
 * Base playback screen that connects a player, a view model and a child controller fragment to the
 * views it inflates. onCreate initializes the view model, restores the saved controller id,
 * applies navigation args and starts a stream that acquires or releases the DreamTracker.
 * onViewCreated binds the video surface, content and progress visibility, and swaps in whichever
 * controller fragment the view model emits. It also wires the no-controller view's close action to
 * a channel-list navigation. controllerId and controllerRequested carry state between these steps
 * and across saved instance state, and onDestroy releases the player.
 */
package app.playback.ui

import io.reactivex.Observable
import io.reactivex.Single
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dream.DreamTracker
import app.ext.setVisibleOrGone
import app.navigation2.NavOptions
import app.navigation2.DetailProviderHost
import app.navigation2.NavFragment
import app.res.ids.IntegerIds
import app.res.ids.ViewIds
import app.rx2.disposeSingleOnDetach
import app.rx2.subscribeSingleUntilDestroyed
import com.torrovo.navigation.menu.MenuNavArgs
import com.torrovo.navigation.playback.PlaybackNavArgs
import app.player.controller.PlayerController
import com.torrovo.videoplayback.controller.widgets.KtvNoControllerView
import exo.ui.AspectRatioLayout
import handler.scheduler.AppSchedulers as UiSchedulers
import navigation.NavRequest
import observer.PlaybackControlFragment
import playback.PlaybackInfo
import playback.PlaybackState
import java.util.concurrent.TimeUnit
import ui.surface.SurfaceHolderSource
import io.reactivex.schedulers.Schedulers

abstract class BasePlaybackFragment<VM : TimeShiftSettings2> : NavFragment(), PlaybackControlFragment.PlaybackHost {

    protected open val layoutResId: Int
        get() = IntegerIds.integerDefaultVolume

    protected abstract val viewModelClass: Class<VM>

    /** The player the video surface and the controllers drive. */
    protected abstract val playerController: PlayerController
    protected val player: PlayerController get() = playerController
    override fun hostPlayer(): PlayerController = playerController

    /**
     * Set by requestControllerShow; if it is already true when the view is built, onViewCreated
     * dismisses the no-controller view straight away.
     */
    private var controllerRequested: Boolean = false

    private var contentView: View? = null
    private var surfaceView: SurfaceView? = null
    override fun getAspectRatioLayout(): AspectRatioLayout? = aspectRatioLayout
    private var aspectRatioLayout : AspectRatioLayout? = null
    private var controllerView: KtvNoControllerView? = null
    private var progressView: View? = null

    /**
     * Lazy, so the abstract viewModelClass is read only on first use, after subclass construction,
     * and the model is scoped to this fragment.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[viewModelClass] }
    protected val viewModel: VM get() = viewModelLazy.value

    /**
     * Hash code of the last controller fragment committed into the container, or -1 for none; it
     * is saved and restored so a recreated screen does not replace an equal controller.
     */
    private var controllerId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initialize()
        // A restored fragment reapplies nav args only when it saved that playback was available; a
        // fresh one always applies them.
        controllerId = savedInstanceState?.getInt(EXTRA_CONTROLLER_ID, -1) ?: -1
        val loaded = savedInstanceState?.getBoolean(EXTRA_CONTROLLER_LOADED, false) ?: false
        if (savedInstanceState == null || loaded) {
            onNavArgsSet()
        }
        // Keeps the device awake while a visible controller shows active playback
        val keepScreenOnChanges = viewModel.observeControllers().map { it.isDefaultVisible() }.distinctUntilChanged()
        // Maps each pair to a delay and a flag. Visible controller with non-empty, non-idle
        // playback: resumed gives (0, true), so the tracker is acquired at once, and paused gives
        // (300000 ms, false). Anything else gives (5000 ms, false). switchMapSingle drops a
        // pending timer when the pair changes, so pausing and resuming within five minutes never
        // releases. doFinally releases the tracker when the stream ends.
        Observable.combineLatest(player.observePlaybackInfo(), keepScreenOnChanges) { info: PlaybackInfo, keepScreenOn: Boolean ->
            info to keepScreenOn
        }
                .map { (info, keepScreenOn) ->
                    if (keepScreenOn && info.isNonEmpty && info.state != PlaybackState.Idle)
                        (if (info.resumed) (0L to true) else (TimeUnit.MINUTES.toMillis(5) to false))
                    else TimeUnit.SECONDS.toMillis(5) to false
                }.distinctUntilChanged()
                .switchMapSingle { (timeoutMs, isResumed) ->
                    Single.timer(timeoutMs, TimeUnit.MILLISECONDS)
                            .map { isResumed }
                }.distinctUntilChanged()
                .observeOn(UiSchedulers.immediate)
                .doFinally { DreamTracker.instance.release(getActivity()) }
                .subscribeSingleUntilDestroyed(this) { isResumed ->
                    if (isResumed) DreamTracker.instance.acquire(getActivity()) else DreamTracker.instance.release(getActivity())
                }
    }

    /**
     * Only an attached fragment can reach its view model.
     */
    override fun onNavArgsSet() {
        // A fragment not yet attached has no view model store: its onCreate applies the args.
        if (getHost() == null) return
        // Reads the args Parcelable stored under the "arguments" key.
        getArguments()?.getParcelable<PlaybackNavArgs>("arguments")?.let { args -> viewModel.setNavArgs(args) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutResId, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown.
        player.release()
    }

    /** Not kept on hide: hiding the playback container removes the host, so its playback stops. */
    override fun isBackStackEnabled() = false

    private val controllerContainerId = ViewIds.viewTitle
    protected fun hasController() = findController() != null
    /**
     * Marks the request so a later onViewCreated honours it, and dismisses the no-controller view
     * now if it exists.
     */
    protected open fun requestControllerShow() {
        controllerRequested = true
        controllerView?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_CONTROLLER_ID, controllerId)
        // Read back in onCreate to decide whether nav args are reapplied.
        outState.putBoolean(EXTRA_CONTROLLER_LOADED, isPlaybackAvailable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout may be absent from the inflated view, in which case null is stored.
        setAspectRatioLayout(view.findViewById(ViewIds.viewRetry))

        surfaceView = view.findViewById(ViewIds.viewSettings)
        surfaceView?.let { surfaceView ->
            SurfaceHolderSource.observe(surfaceView)
                    .observeOn(UiSchedulers.immediate)
                    .disposeSingleOnDetach(surfaceView) {
                        // Each holder emitted for the surface is handed to the player until the
                        // surface view detaches.
                        player.setSurfaceHolder(it.holder)
                    }
        }

        contentView = view.findViewById(ViewIds.viewBrightness)
        // The content view is gone while playback is hidden or initialized, and visible otherwise.
        player.observePlaybackInfo()
                .map { it.hidden || it.initialized }
                .observeOn(UiSchedulers.immediate)
                .disposeSingleOnDetach(view) { isVisible ->
                    contentView?.setVisibleOrGone(!isVisible)
                }

        progressView = view.findViewById(ViewIds.viewDuration)
        viewModel.observeLoading().distinctUntilChanged()
                .let {
                    // A true value is delayed by three seconds and a false one passes at once.
                    // switchMap discards the pending true, so a load that ends after one second
                    // never shows the progress view.
                    it.switchMap { isVisible ->
                        Observable.just(isVisible)
                                .delay(if (isVisible) 3L else 0L, TimeUnit.SECONDS, Schedulers.computation())
                    }
                }
                .observeOn(UiSchedulers.immediate)
                .disposeSingleOnDetach(view) { isVisible ->
                    progressView?.setVisibleOrGone(isVisible)
                }

        // The controller's hash code serves as its identity. It is replaced when that hash differs
        // from controllerId or the container holds no fragment.
        viewModel.observeControllers()
                .map { it to it.hashCode() }
                .observeOn(UiSchedulers.immediate)
                .disposeSingleOnDetach(view) { (controller, controllerId) ->
                    if (this.controllerId != controllerId || !hasController()) {
                        // A synchronous commit lets the hasController check on the next line see
                        // the new fragment.
                        getChildFragmentManager().beginTransaction().replace(controllerContainerId, controller).commitNowAllowingStateLoss()
                        if (hasController()) {
                            // The id is recorded only when the commit actually left a controller
                            // in the container.
                            this.controllerId = controllerId
                            requestControllerShow()
                        }
                    }
                }

        val noControllerView: KtvNoControllerView = view.findViewById(ViewIds.viewSubtitles)
        noControllerView.callback = object : KtvNoControllerView.CloseCallback {
            // Throws if no DetailProviderHost is found by the search below.
            override fun close() {
                // Looks for a host on this fragment, its target, its parents, then the activity and the host
                val providerHost = this@BasePlaybackFragment as? DetailProviderHost
                        ?: getTargetFragment() as? DetailProviderHost
                        ?: run findHost@{
                            // Walks up the parent chain, checking each parent and then its target
                            // fragment, before falling back to the activity and the host.
                            var fragment: Fragment = this@BasePlaybackFragment
                            while (true) {
                                val parent = fragment.getParentFragment() ?: break
                                fragment = parent
                                if (fragment is DetailProviderHost) return@findHost fragment
                                (fragment.getTargetFragment() as? DetailProviderHost)?.let { return@findHost it }
                            }
                            (getActivity() as? DetailProviderHost)
                                    ?: getHost() as? DetailProviderHost
                        }
                        ?: throw Exception("Can't find ${DetailProviderHost::class.java.name} for ${this@BasePlaybackFragment.javaClass.name} class")
                // Opens the channel list and clears the navigation stack.
                providerHost.detailsProvider.navigate(
                        NavRequest(MenuNavArgs.ChannelList()).apply { options = NavOptions(isClearStack = true) }
                )
            }
        }

        // Dismisses the no-controller view when a controller was already requested, or when
        // restoring while one already exists.
        if (controllerRequested || (savedInstanceState != null && hasController())) {
            noControllerView.dismiss()
        }
        controllerView = noControllerView
        // Each emitted value sets the no-controller view's active flag until the view detaches.
        activeObservable
                .observeOn(UiSchedulers.immediate)
                .disposeSingleOnDetach(view) { isActive ->
                    controllerView?.active = isActive
                }
    }

    open fun setAspectRatioLayout(aspectRatioLayout: AspectRatioLayout?) {
        this.aspectRatioLayout = aspectRatioLayout
    }

    /**
     * Delegates to the view model, and is also what onSaveInstanceState stores.
     */
    override val isPlaybackAvailable get() = viewModel.isPlaybackAvailable()

    /**
     * Returns null both when the lookup throws and when the container is empty, and logs an error
     * in either case, so each hasController call without a controller logs too.
     */
    private fun findController(): Fragment? = try {
        getChildFragmentManager().findFragmentById(controllerContainerId)
    } catch (ex: Exception) {
        null
    } ?: run {
        Log.e("MainPlaybackFr", "No controller")
        null
    }

    companion object {
        private const val EXTRA_CONTROLLER_ID = "controller_id"
        private const val EXTRA_CONTROLLER_LOADED = "controller_loading"
    }
}
