/*
 * Runs the main screen: it inflates the layout, sets up bottom navigation and drives an in-layout
 * player through MotionLayout states (closed, collapsed, expanded, fullscreen). A new playback
 * item from PlaybackViewModel gets a fresh player. The player observer then picks a VideoResolver
 * from the item's type string and chooses the transition that brings the player on screen. Each
 * completed transition calls onExpanded, onFullScreen, onCollapsed or onClosed, which record the
 * motion state in the view model and set system UI, requested orientation, surface size and the
 * orientation sensor. The dispatcher answers the player controls mostly from the current resolver,
 * and restoreState has to run first because it creates the binding that nearly every member reads.
 */
package tv.evrodor.kartinatv.main.ui.controller

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo.*
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import dev.chrisbanes.insetter.Insetter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import tv.torrovo.mobile.R
import tv.evrodor.databinding.ActivityMainTouchBinding
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.base.dto.playback.*
import tv.evrodor.kartinatv.base.helper.SpanResolver
import tv.evrodor.kartinatv.base.tools.Configurator
import tv.evrodor.kartinatv.base.tools.Configurator.hideSystemUI
import tv.evrodor.kartinatv.base.tools.Configurator.showSystemUI
import tv.evrodor.kartinatv.billing.google.PurchaseAckWorker
import tv.evrodor.kartinatv.extension.*
import tv.evrodor.kartinatv.main.ui.controller.TouchUIHelper.insetsValue
import tv.evrodor.kartinatv.main.ui.controller.TouchUIHelper.onSaveInstanceState
import tv.evrodor.kartinatv.main.ui.controller.TouchUIHelper.onVoiceQuery
import tv.evrodor.kartinatv.main.ui.controller.TouchUIHelper.setupNavigationColor
import tv.evrodor.kartinatv.player.control.ControlDispatcher
import tv.evrodor.kartinatv.player.holder.MediaPlayerState
import tv.evrodor.kartinatv.player.resolver.*
import tv.evrodor.kartinatv.player.resolver.impl.*
import tv.evrodor.kartinatv.player.state.PlayerClosedState
import tv.evrodor.kartinatv.player.view.ControllerView
import tv.evrodor.kartinatv.player.view.TrackSelectionDialog
import tv.evrodor.kartinatv.player.view.YouTubeOverlay
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel
import tv.evrodor.kartinatv.tv.dto.ContentVodType
import tv.evrodor.kartinatv.tv.dto.ChannelData
import tv.evrodor.kartinatv.util.config.AppConfig

/**
 * UIDelegate built around one FragmentActivity and its playback and account view models. The
 * current resolver, the navigation controller LiveData and the layout binding are shared, mutable
 * state used by the observers, the dispatcher and the lifecycle callbacks.
 */
class TouchUIDelegate (
    private val activity: FragmentActivity,
    private val playbackVM: PlaybackViewModel,
    private val accountVM: AccountViewModel,
) : UIDelegate {

    /**
     * Stays null until restoreState inflates the layout. The binding getter casts this field, so
     * reading binding earlier throws instead of returning null.
     */
    private var _binding: ActivityMainTouchBinding? = null
    private val binding get() = _binding as ActivityMainTouchBinding
    /**
     * Progress bar inside the player view, looked up on first use through lifecycleAwareLazy. Its
     * value is set in onProgress and its visibility by the transition and controller-visibility
     * listeners.
     */
    private val progress by lifecycleAwareLazy(activity) { binding.playerView.findViewById<View>(R.id.progress) as ProgressBar }
    /**
     * Assigned only by setupBottomNavigationBar. While it is null, every navigation call made
     * through it (release, initialize, canGoBack, saveState) is skipped via safe calls.
     */
    private var mainNavController: LiveData<NavController>? = null
    /**
     * Kept across items of the same kind: onResolve reuses it when the class already matches the
     * item's type. onClosed releases it and sets it to null.
     */
    private var resolver: VideoResolver<out PlaybackHolder>? = null
    /**
     * Delayed surface resize started by onExpanded. The transition listener cancels it when the
     * layout settles in any other state, so a late resize cannot hit a collapsed or fullscreen
     * surface.
     */
    private var resizeJob: Job? = null
    /**
     * Set while a track selection dialog is open, so repeated quality clicks open only one dialog.
     * The dialog's dismiss callback clears it.
     */
    private var isShowingTrackSelectionDialog = false



    @Suppress("DEPRECATION")
    override fun restoreState(state: Bundle?) {
        _binding = ActivityMainTouchBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        // These legacy flags let the layout extend under the navigation bar while keeping stable
        // insets; the real inset values then come through the Insetter listener below.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        Insetter.builder()
            .setOnApplyInsetsListener { _, insets, _ ->
                insetsValue = insets.systemWindowInsetTop to insets.systemWindowInsetBottom
                binding.root.updateConstraint(R.id.player_expanded, R.id.cutout, insets.systemWindowInsetTop)
                binding.list.bottomWindowInsets()
            }.applyToView(binding.root)
        if (state == null)
            setupBottomNavigationBar()
        else
            setupNavigationColor(activity, state, binding.root, playbackVM.motionState.value)
        // Locks portrait on phones and shows the system UI; tablets are left alone.
        setPortOrientation()
        initObservers()
    }

    private fun initObservers() {
        // Logs only; the account itself is read later in onResolve and reloaded in release.
        accountVM.account.observe(activity) {
            Timber.i("Account: ${it?.login}")
        }
        // A null item is ignored. A non-null item marks the player Initialized before the old
        // player is released and a new one created.
        playbackVM.playbackItem.observe(activity) { holder ->
            holder ?: return@observe
            playbackVM.setPlayerState(MediaPlayerState.Initialized())
            // The item gets a fresh player, which the player observer below hands to its resolver.
            playbackVM.releasePlayer()
            playbackVM.createPlayer(activity)
            Timber.tag("State").w("UI: MediaPlayerState.Initialized")
        }
        // Runs whenever the view model publishes a player, including null. The view is attached
        // (or detached) first, and the incoming player is stopped before anything else. Only a
        // non-null player then goes on to resolve the current item, open the shutter and pick the
        // transition in showPlayback.
        playbackVM.player.observe(activity) { player ->
            binding.playerView.player = player as SimpleExoPlayer?
            player?.stop()
            player ?: return@observe
            onResolve()
            binding.playerView.closeShutter()
            val holder = playbackVM.playbackItem.value ?: return@observe
            showPlayback(holder)
        }
        // Touches on the player are ignored from the first transition event until completion. They
        // are re-enabled only when the layout settles in one of the four known states; any other
        // id returns early and leaves touches ignored.
        binding.root.setTransitionListener(object : MotionLayout.TransitionListener {

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
                binding.playerView.ignoreTouch = true
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                binding.playerView.ignoreTouch = true
                binding.playerView.hideController()
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                binding.playerView.ignoreTouch = true
            }

            override fun onTransitionCompleted(layout: MotionLayout?, state: Int) {
                Timber.tag("surfaceSize").i("onTransitionCompleted")
                // The thin progress bar is visible in every settled state except fullscreen, where
                // the controls carry their own progress.
                val showProgress = when (state) {
                    R.id.player_expanded -> {
                        onExpanded()
                        true
                    }
                    R.id.player_fullscreen -> {
                        onFullScreen()
                        false
                    }
                    R.id.player_closed -> {
                        onClosed()
                        true
                    }
                    R.id.player_collapsed -> {
                        onCollapsed()
                        true
                    }
                    else -> return
                }
                binding.playerView.ignoreTouch = false
                // Cancels any pending delayed surface resize when the layout settles in a state
                // other than expanded.
                if (state != R.id.player_expanded) resizeJob?.cancel()
                progress.isVisible = showProgress
            }
        })
        // Span count comes from SpanResolver, computed once when the observers are set up.
        binding.list.layoutManager = GridLayoutManager(activity, SpanResolver.resolvePlayerInfoSpan())
        // The same dispatcher object handles control actions and progress ticks.
        binding.playerView.setControlDispatcher(dispatcher)
        binding.playerView.setProgressUpdateListener(dispatcher)
        initDoubleTapPlayerView()
        // Tapping the collapsed info block runs the current transition back to its start. For
        // items that are not seasons, it also requests landscape and applies the fullscreen
        // settings at once; seasons return through the collapsed transition.
        binding.infoBlock.setOnClickListener {
            if (isFullScreenSlide()) {
                setLandscape()
                binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                binding.root.transitionToStart()
                onFullScreen()
            } else {
                binding.root.setTransition(R.id.transition_player_collapsed)
                binding.root.transitionToStart()
            }
        }
        // Runs the close transition forward. Its completion reaches onClosed, which releases the
        // player and the resolver.
        binding.playerClose.setOnClickListener {
            binding.root.setTransition(R.id.transition_player_closed)
            binding.root.transitionToEnd()
        }
        // Flips playWhenReady on the attached player; without a player the click does nothing.
        binding.playerPlay.setOnClickListener {
            val player = binding.playerView.player ?: return@setOnClickListener
            player.playWhenReady = !player.playWhenReady
        }
        // The progress bar shows only while the controller is GONE and the layout is not
        // fullscreen, so it never overlaps the visible controls.
        binding.playerView.setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                val state = playbackVM.motionState.value
                progress.isVisible = (state != R.id.player_fullscreen) && visibility == View.GONE
            }
        })
    }

    /**
     * Closing goes through the close button's handler, so it follows the same
     * transition-and-release path as a user tap; with no player there is nothing to close.
     */
    override fun showContent() {
        if (playbackVM.player.value != null)
            binding.playerClose.performClick()
    }

    /**
     * Chooses the transition that presents a freshly resolved item. If the orientation stored in
     * the view model differs from the current one (the screen rotated since it was stored), it
     * waits 100 ms and re-enters the state recorded before. Otherwise it opens from closed or
     * collapsed. Example: on the very first playback the stored orientation is null, so the second
     * branch runs and a closed player with a film goes fullscreen.
     */
    fun showPlayback(item: PlaybackHolder) {
        val oldOrientation = playbackVM.orientation.value
        val orientation = activity.resources.configuration.orientation
        // Both branches end by storing the current orientation; this is what the next call
        // compares against.
        if (oldOrientation != null && orientation != oldOrientation) {
            activity.lifecycleScope.launch {
                delay(100)
                // Every transition in this branch gets an explicit 300 ms duration, and a motion
                // state not listed here only updates the stored orientation.
                when (playbackVM.motionState.value) {
                    R.id.player_collapsed -> {
                        binding.root.setTransition(R.id.transition_player_closed)
                        binding.root.setTransitionDuration(300)
                        binding.root.transitionToStart()
                    }
                    R.id.player_expanded -> {
                        // With Configurator.isLandMobile true, an expanded player is taken on to
                        // fullscreen in landscape instead of staying expanded.
                        if (Configurator.isLandMobile) {
                            setLandscape()
                            binding.root.setTransition(R.id.transition_player_closed_fullscreen)
                            binding.root.setTransitionDuration(300)
                            binding.root.transitionToEnd()
                            onFullScreen()
                        } else {
                            binding.root.setTransition(R.id.transition_player_expanded)
                            binding.root.setTransitionDuration(300)
                            binding.root.transitionToEnd()
                        }
                    }
                    R.id.player_fullscreen -> {
                        if (Configurator.isPortMobile) {
                            binding.root.setTransition(R.id.transition_player_expanded)
                            binding.root.setTransitionDuration(300)
                            binding.root.transitionToEnd()
                        } else {
                            setLandscape()
                            resetDimensionRatio()
                            binding.root.setTransition(R.id.transition_player_closed_fullscreen)
                            binding.root.setTransitionDuration(300)
                            binding.root.transitionToEnd()
                            onFullScreen()
                        }
                    }
                }
                playbackVM.setScreenOrientation(activity.resources.configuration.orientation)
            }
        } else {
            // In this branch only closed and collapsed are handled; if the player is already
            // expanded or fullscreen, the layout is left as it is.
            when (playbackVM.motionState.value) {
                R.id.player_closed -> {
                    // Anything that is not a season opens straight to landscape fullscreen with
                    // the aspect ratio cleared, and seasons open expanded.
                    if (isFullScreenSlide()) {
                        setLandscape()
                        resetDimensionRatio()
                        binding.root.setTransition(R.id.transition_player_closed_fullscreen)
                        binding.root.transitionToEnd()
                        onFullScreen()
                    } else {
                        binding.root.setTransition(R.id.transition_player_expanded)
                        binding.root.transitionToEnd()
                    }
                }
                R.id.player_collapsed -> {
                    if (isFullScreenSlide()) {
                        setLandscape()
                        resetDimensionRatio()
                        binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                        binding.root.transitionToStart()
                        onFullScreen()
                    } else {
                        binding.root.setTransition(R.id.transition_player_collapsed)
                        binding.root.transitionToStart()
                    }
                }
            }
            playbackVM.setScreenOrientation(activity.resources.configuration.orientation)
        }
    }

    /**
     * Starts playback of the current item: the screen is kept on, the previous resolver is
     * released with false, and the type string selects a resolver, reused when its class already
     * matches. Each branch casts the holder to the class for its type, so type and holder class
     * must agree or the cast throws. A type no branch matches starts nothing.
     */
    private fun onResolve() {
        val holder = playbackVM.playbackItem.value ?: return
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resolver?.release(false)
        when (holder.type) {
            "tv" -> {
                if (resolver !is TvVideoResolver) {
                    resolver = TvVideoResolver(activity, binding, playbackVM)
                }
                val account = accountVM.account.value
                // Account-wide teleteka, catchup and time-shift settings are copied onto the
                // holder before init, so the TV resolver sees them.
                // A channel item carries the time shift (teleteka and catchup are the server's to apply).
                if (account != null && holder is ChannelData) {
                    // Applied only when the account is loaded. Without it, the channel plays with
                    // whatever time shift it already carries.
                    holder.setTimeShift(account.settings.timeShift)
                }
                (resolver as? TvVideoResolver)?.play(holder as ChannelData)
            }
            "start_film" -> {
                if (resolver !is StartVideoResolver) {
                    resolver = StartVideoResolver(activity, binding, playbackVM)
                }
                (resolver as? StartVideoResolver)?.play(holder as StartVodHolder)
            }
            "ivi" -> {
                if (resolver !is IviVideoResolver) {
                    resolver = IviVideoResolver(activity, binding, playbackVM)
                }
                (resolver as? IviVideoResolver)?.play(holder as IviVodHolder)
            }
            "obretro" -> {
                if (resolver !is ObretroVideoResolver) {
                    resolver = ObretroVideoResolver(activity, binding, playbackVM)
                }
                (resolver as? ObretroVideoResolver)?.play(holder as ObretroVodHolder)
            }
            in AppConfig.mediatekaProviders() -> {
                if (resolver !is MediatekaVideoResolver) {
                    resolver = MediatekaVideoResolver(activity, binding, playbackVM)
                }
                (resolver as? MediatekaVideoResolver)?.playItem(holder as MediatekaVodHolder)
            }
            "fallback" -> {
                if (resolver !is FallbackVideoResolver) {
                    resolver = FallbackVideoResolver(activity, binding, playbackVM)
                }
                (resolver as? FallbackVideoResolver)?.prepare(holder as FallbackVodHolder, true, false)
            }
        }
    }

    /**
     * One object serves both as ControlDispatcher and as the controller's progress listener. Most
     * answers are forwarded to the current resolver, with defaults when none exists: enabled flags
     * become true, durations and positions 0, and titles and labels empty.
     */
    private val dispatcher = object: ControlDispatcher, ControllerView.ProgressListener {

        // The icon is updated before the resolver is consulted. When the resolver asks for a
        // reload on this play state, the media items are cleared before it is told the new state
        // and the content position.
        override fun onPlayPause(player: SimpleExoPlayer, playWhenReady: Boolean): Boolean {
            player.playWhenReady = playWhenReady
            updatePlayView(playWhenReady)
            if (resolver?.shouldReload(playWhenReady) == true) {
                player.clearMediaItems()
            }
            resolver?.onPlayStateChanged(player.contentPosition, playWhenReady)
            return false
        }

        fun dispatchFavorite(player: SimpleExoPlayer?) {

        }

        // Toggles between fullscreen and expanded. Leaving fullscreen first requests portrait;
        // non-season items then drop to collapsed and seasons return to expanded, while from
        // expanded the player goes landscape fullscreen. On phones the state handler also runs
        // immediately, and the transition listener runs it again on completion.
        fun dispatchFullScreen(player: SimpleExoPlayer?) {
            val state = playbackVM.motionState.value
            if (state == R.id.player_fullscreen) {
                setPortOrientation()
                if (isFullScreenSlide()) {
                    binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                    binding.root.transitionToEnd()
                    onCollapsed()
                } else {
                    binding.root.setTransition(R.id.transition_player_expanded_fullscreen)
                    binding.root.transitionToStart()
                    if (!Configurator.isTablet)
                        onExpanded()
                }
            } else if (state == R.id.player_expanded) {
                setLandscape()
                resetDimensionRatio()
                binding.root.setTransition(R.id.transition_player_expanded_fullscreen)
                binding.root.transitionToEnd()
                if (!Configurator.isTablet)
                    onFullScreen()
            }
        }

        // Always requests portrait and collapses. Only the fullscreen case applies the collapsed
        // settings at once; the other case waits for the transition listener.
        override fun onMinimize(player: SimpleExoPlayer?, fake: Boolean) {
            val state = playbackVM.motionState.value
            if (state == R.id.player_fullscreen) {
                setPortOrientation()
                binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                binding.root.transitionToEnd()
                onCollapsed()
            } else {
                setPortOrientation()
                binding.root.setTransition(R.id.transition_player_collapsed)
                binding.root.transitionToEnd()
            }
        }

        // Cycles the player view's resize mode and tells the resolver the new value. Example: 0
        // becomes 1, 4 becomes 5, and 5 (any value above 4) wraps to 0.
        override fun onAspectModeClick(player: SimpleExoPlayer?) {
            val oldMode = binding.playerView.resizeMode
            val newMode = if (oldMode > 4) 0 else oldMode + 1
            binding.playerView.resizeMode = newMode
            resolver?.applyAspectMode(newMode)
        }

        override fun onSeek(player: SimpleExoPlayer?, value: Long, seekBar: Boolean) {
            onSeek(value, seekBar)
        }

        // Duration and position are passed through the resolver's mapping, so the controls show
        // the resolver's timeline rather than the raw player values.
        override fun getDuration(player: SimpleExoPlayer?) =
            resolver?.mapDuration(player?.duration ?: 0) ?: 0

        override fun getPosition(player: SimpleExoPlayer?) =
            resolver?.mapPosition(player?.contentPosition ?: 0) ?: 0

        override fun isSeekEnabled(player: SimpleExoPlayer?) =
            resolver?.canSeek() ?: true

        override fun isRewindEnabled(player: SimpleExoPlayer?) =
            resolver?.canRewind() ?: true

        override fun isNextEnabled(player: SimpleExoPlayer?) =
            resolver?.hasNext() ?: true

        // The rest of the controls' questions, answered as LeanbackUIDelegate answers them.
        override fun isPauseEnabled(player: SimpleExoPlayer?) = resolver?.canPause() ?: true

        // Only a TV resolver counts as live; no resolver means not live.
        override fun isLive(player: SimpleExoPlayer?) = resolver is TvVideoResolver

        override fun getTitle(player: SimpleExoPlayer?) = resolver?.title() ?: ""

        override fun getSubtitle(player: SimpleExoPlayer?) = resolver?.subtitle() ?: ""

        override fun onScrubbing(player: SimpleExoPlayer?, active: Boolean) {}

        override fun onRewind(player: SimpleExoPlayer?) {}

        override fun onFastForward(player: SimpleExoPlayer?) {}

        // With no resolver, next does nothing even though isNextEnabled reports true.
        override fun onNext(player: SimpleExoPlayer?) { resolver?.playNext() }

        fun getFavVisibility(player: SimpleExoPlayer?) =
            resolver?.getFavVisibility() ?: false

        fun getSeekOutOfBoundsAvailable(player: SimpleExoPlayer?) =
            resolver?.getSeekOutOfBoundsAvailable() ?: false

        fun getPrevLabel(player: SimpleExoPlayer?) =
            resolver?.getPrevLabel() ?: ""

        fun getNextLabel(player: SimpleExoPlayer?) =
            resolver?.getNextLabel() ?: ""

        fun getPrevVisibility(player: SimpleExoPlayer?) =
            resolver?.getPrevVisibility() ?: true

        // Progress is an integer percentage of the mapped timeline. Example: position 30000 of
        // duration 120000 gives 100*30000/120000 = 25. A zero mapped duration gives 0 instead of
        // dividing.
        override fun onProgress(player: SimpleExoPlayer?, position: Long, duration: Long) {
            val contentDuration = resolver?.mapDuration(player?.duration ?: 0) ?: 0
            val contentPosition = resolver?.mapPosition(player?.contentPosition ?: 0) ?: 0

            val progressValue = if (contentDuration != 0L) ((100 * contentPosition )/ contentDuration).toLong() else 0L
            progress.progress = progressValue.toInt()
            // Only a position within the content duration reaches the resolver, through the
            // throttled wrapper, with the raw player position and duration.
            if (contentPosition > 0 && contentDuration > 0 && contentPosition <= contentDuration)
                this@TouchUIDelegate.onProgressUpdate.invoke(position, duration)
        }

        // The flag is passed straight to updatePlayView, so true shows the pause icon.
        fun dispatchPlayPauseState(player: SimpleExoPlayer?, pause: Boolean) {
            updatePlayView(pause)
        }

        // Does nothing without a track selector or when the dialog would be empty. Dismissing the
        // dialog clears the guard and hides the system UI again.
        fun dispatchQuality(player: SimpleExoPlayer?) {
            val trackSelector = playbackVM.trackSelector.value ?: return
            if (!isShowingTrackSelectionDialog && TrackSelectionDialog.willHaveContent(trackSelector)) {
                isShowingTrackSelectionDialog = true
                val trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector) { isShowingTrackSelectionDialog = false; hideSystemUI(activity) }
                trackSelectionDialog.show(activity.supportFragmentManager, /* tag= */ null)
            }
        }

        // Picture-in-picture exists only from Android N (API 24); below that the click does
        // nothing.
        override fun onPictureInPicture(player: SimpleExoPlayer?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.enterPictureInPictureMode()
            }
        }
    }

    /**
     * True shows the pause icon, which is the icon displayed while playing (onPlayPause passes
     * playWhenReady). False shows the play arrow.
     */
    private fun updatePlayView(pause: Boolean) {
        binding.playerPlay.setImageResource(
            if (pause)
                R.drawable.ic_baseline_pause_24
            else
                R.drawable.ic_baseline_play_arrow_24
        )
    }

    /**
     * Returns true when it shrank the player: expanded goes to collapsed, and fullscreen goes to
     * collapsed for non-season items or back to expanded for seasons. Closed or collapsed players
     * return false and nothing changes.
     */
    override fun isSearching() : Boolean {
        if (playbackVM.motionState.value == R.id.player_expanded) {
            binding.root.setTransition(R.id.transition_player_collapsed)
            binding.root.transitionToEnd()
            return true
        } else if (playbackVM.motionState.value == R.id.player_fullscreen) {
            if (isFullScreenSlide()) {
                setPortOrientation()
                binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                binding.root.transitionToEnd()
                onCollapsed()
            } else {
                setPortOrientation()
                binding.root.setTransition(R.id.transition_player_expanded_fullscreen)
                binding.root.transitionToStart()
                if (!Configurator.isTablet)
                    onExpanded()
            }
            return true
        }
        return false
    }

    /**
     * The resolver turns the requested value into a target position on its own timeline, using the
     * mapped position and duration. A null answer, or no resolver, means no seek. The result is
     * passed to seekTo unchanged.
     */
    private fun onSeek(value: Long, isSeekBar: Boolean) {
        val player = playbackVM.player.value
        val position = resolver?.mapPosition(player?.contentPosition ?: 0) ?: 0
        val duration = resolver?.mapDuration(player?.duration ?: 0) ?: 0
        val seekValue = resolver?.resolveSeek(value, position, duration, isSeekBar) ?: return
        player?.seekTo(seekValue)
    }

    /**
     * Receives the raw player position and duration, not the mapped ones, and hands them to the
     * resolver for storage.
     */
    private fun onProgressUpdate(position: Long, duration: Long) {
        resolver?.saveProgress(position, duration)
    }

    /**
     * Public throttled front for the method above; how often calls get through is decided by
     * throttleFirst. It runs on the activity's lifecycleScope and is created on first use.
     */
    val onProgressUpdate: (Long, Long) -> Unit by lazy {
        throttleFirst(destinationFunction = ::onProgressUpdate, coroutineScope = activity.lifecycleScope)
    }

    /**
     * True for every item whose vodType is not SEASON, including when there is no item at all. A
     * missing item gives null, which differs from SEASON, so the fullscreen path is chosen.
     */
    private fun isFullScreenSlide() = playbackVM.playbackItem.value?.vodType != ContentVodType.SEASON

    /**
     * Cleared before each move to landscape fullscreen, so the player view fills the screen
     * instead of keeping the ratio from its layout.
     */
    private fun resetDimensionRatio() {
        val params = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = null
    }

    /**
     * Reloads the account, navigates to home and makes home the graph's start destination. It then
     * runs the current transition to its end, restores the navigation bar color and queues one
     * PurchaseAckWorker run through WorkManager.
     */
    override fun release() {
        accountVM.reloadAccount()
        mainNavController?.value?.navigate(ActionOnlyNavDirections(R.id.action_to_home))
        mainNavController?.value?.graph?.setStartDestination(R.id.home_fragment)
        binding.root.transitionToEnd()
        activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.bottom_background)
        WorkManager.getInstance(activity.applicationContext).enqueue(OneTimeWorkRequest.Builder(PurchaseAckWorker::class.java).build())
    }

    /**
     * Builds one navigation graph per bottom tab, in this order, through the
     * setupWithNavController extension. The LiveData it returns becomes mainNavController.
     */
    private fun setupBottomNavigationBar() {
        val navGraphIds = listOf(R.xml.home,
            R.xml.tv, R.xml.vod,
            R.xml.search, R.xml.menu)
        val controller = binding.navigationView
            .setupWithNavController(
                navGraphIds = navGraphIds,
                fragmentManager = activity.supportFragmentManager,
                containerId = R.id.nav_host_container,
                intent = activity.intent
            )
        mainNavController = controller
    }

    override fun saveState(state: Bundle) {
        onSaveInstanceState(state, mainNavController)
    }

    /**
     * Rebuilds bottom navigation from scratch. When the bundle's "status" flag is false or missing
     * and the graph would start at the login tab, the start destination is moved to home; for
     * example, an empty bundle always gets home.
     */
    override fun initialize(state: Bundle) {
        setupBottomNavigationBar()
        val startDestination = mainNavController?.value?.graph?.startDestinationId
        if (!state.getBoolean("status", false) && startDestination == R.id.tab_login) {
            mainNavController?.value?.graph?.setStartDestination(R.id.home_fragment)
        }
    }

    /**
     * False when navigation is not set up or there is nothing to go up to.
     */
    override fun canGoBack() =
        mainNavController?.value?.navigateUp() ?: false

    override fun openSection(query: String) {
        onVoiceQuery(query, activity)
    }

    /**
     * Key events are never consumed here.
     */
    override fun dispatchKeyEvent(event: KeyEvent) = false

    /**
     * Because && binds tighter than ||, the sensor is enabled on phones when expanded, and on any
     * device when fullscreen. Fullscreen also hides the system UI again, since it may have come
     * back while the activity was paused.
     */
    override fun onResume() {
        super.onResume()
        val state = playbackVM.motionState.value
        if (
            !Configurator.isTablet && state == R.id.player_expanded ||
            state == R.id.player_fullscreen
        ) {
            orientationEventListener.enable()
        }
        if (playbackVM.motionState.value == R.id.player_fullscreen)
            hideSystemUI(activity)
    }

    /**
     * A paused resolver that reloads on play gets its media items cleared before the position is
     * read. The position falls back to 0 without a player. The sensor and the keep-screen-on flag
     * are both turned off until playback resumes.
     */
    override fun onStop() {
        super.onStop()
        val player = playbackVM.player.value
        if (resolver?.shouldReload(true) == true && player?.playWhenReady == false)
            playbackVM.player.value?.clearMediaItems()
        val position = playbackVM.player.value?.contentPosition ?: 0
        resolver?.savePosition(position)
        orientationEventListener.disable()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setPortOrientation() {
        if (!Configurator.isTablet) {
            Configurator.showSystemUI(activity)
            activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Fixed landscape on phones only; it does not follow the sensor, so the orientation listener
     * drives any later change.
     */
    private fun setLandscape() {
        if (!Configurator.isTablet)
            activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Turns a sensed orientation into a player state on phones. Portrait leaves fullscreen
     * (collapsed for non-season items, expanded for seasons), and landscape enters fullscreen. The
     * sensed mode is applied as the requested orientation only after the transition is started.
     */
    private fun onOrientation(port: Boolean, mode: Int) {
        if (Configurator.isTablet)
            return
        if (port) {
            Configurator.showSystemUI(activity)
            if (isFullScreenSlide()) {
                binding.root.setTransition(R.id.transition_player_fullscreen_collapsed)
                binding.root.transitionToEnd()
                activity.requestedOrientation = mode
                onCollapsed()
            } else {
                binding.root.setTransition(R.id.transition_player_expanded_fullscreen)
                binding.root.transitionToStart()
                activity.requestedOrientation = mode
                if (!Configurator.isTablet)
                    onExpanded()
            }
        } else {
            Configurator.hideSystemUI(activity)
            resetDimensionRatio()
            binding.root.setTransition(R.id.transition_player_expanded_fullscreen)
            binding.root.transitionToEnd()
            activity.requestedOrientation = mode
            if (!Configurator.isTablet)
                onFullScreen()
        }
    }

    /**
     * Expanded keeps controls available but ignores side touches and hides the bottom group. It
     * leaves the collapse transition active, publishes the state and turns the orientation sensor
     * on. The surface is set to Configurator.expandedSize only after 100 ms, through the
     * cancellable resizeJob.
     */
    private fun onExpanded() {
        binding.playerView.canShowController = true
        binding.playerView.ignoreSideTouch = true
        bottomGroup.isVisible = false
        binding.root.setTransition(R.id.transition_player_collapsed)
        Timber.tag("surfaceSize").i("State Expanded")
        playbackVM.setMotionState(R.id.player_expanded)
        showSystemUI(activity)
        orientationEventListener.enable()
        resolver?.resetScroll(false)
        resizeJob = activity.lifecycleScope.launch {
            delay(100)
            val holder = Configurator.expandedSize
            getSurfaceView()?.holder?.setFixedSize(holder.first, holder.second)
        }
        binding.playerView.onOrientationChange(false)
    }

    /**
     * In fullscreen the surface follows the view's layout size instead of a fixed size. The
     * progress bar is hidden and the bottom group shown.
     */
    private fun onFullScreen() {
        binding.playerView.canShowController = true
        binding.playerView.ignoreSideTouch = false
        bottomGroup.isVisible = true
        Timber.tag("surfaceSize").i("State FullScreen")
        playbackVM.setMotionState(R.id.player_fullscreen)
        hideSystemUI(activity)
        orientationEventListener.enable()
        getSurfaceView()?.holder?.setSizeFromLayout()
        progress.isVisible = false
        binding.playerView.onOrientationChange(true)
    }

    /**
     * Collapsed forbids the controller, applies Configurator.collapsedSize to the surface
     * immediately, locks portrait and stops the sensor, so turning the phone has no effect.
     */
    private fun onCollapsed() {
        binding.playerView.canShowController = false
        binding.playerView.ignoreSideTouch = true
        binding.root.setTransition(R.id.transition_player_collapsed)
        Timber.tag("surfaceSize").i("State Collapsed")
        playbackVM.setMotionState(R.id.player_collapsed)
        showSystemUI(activity)
        setPortOrientation()
        orientationEventListener.disable()
        val holder = Configurator.collapsedSize
        getSurfaceView()?.holder?.setFixedSize(holder.first, holder.second)
        binding.playerView.onOrientationChange(false)
    }

    /**
     * Publishes the closed player and motion states before releasing the player and the resolver.
     * The resolver is released with true and dropped, so the next item always builds a new one.
     */
    private fun onClosed() {
        binding.playerView.canShowController = false
        binding.playerView.ignoreSideTouch = true
        Timber.tag("State").w("UI: MediaPlayerState.Closed")
        playbackVM.setPlayerState(PlayerClosedState(true))
        Timber.tag("surfaceSize").i("State Closed")
        playbackVM.setMotionState(R.id.player_closed)
        playbackVM.releasePlayer()
        resolver?.release(true)
        resolver = null
        showSystemUI(activity)
        setPortOrientation()
        orientationEventListener.disable()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Null when the player view does not render through a SurfaceView; the resize steps are then
     * skipped.
     */
    private fun getSurfaceView() = binding.playerView.videoSurfaceView as? SurfaceView?

    private fun isLastPort() = lastOrientation == SCREEN_ORIENTATION_PORTRAIT

    /**
     * Last orientation accepted from the sensor; starts as portrait and changes only in
     * orientationEvent, after debouncing.
     */
    private var lastOrientation = SCREEN_ORIENTATION_PORTRAIT

    /**
     * Readings are in degrees, and which ranges count depends on the last accepted orientation.
     * From portrait, 60–120 means reverse landscape and 240–300 landscape; from landscape, 0–30,
     * 150–210 and 330–360 count as portrait. Readings between the ranges, and a flip from one
     * landscape straight to the other, are ignored. Example: last portrait and a reading of 90
     * gives reverse landscape, while 45 gives nothing.
     */
    private val orientationEventListener by lazy { object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
        override fun onOrientationChanged(orientation: Int) {
            var orientationValue: Int? = null
            when {
                !isLastPort() && (orientation in 0..30 || orientation in 150..210 || orientation in 330..360) ->
                    orientationValue = SCREEN_ORIENTATION_PORTRAIT
                isLastPort() && (orientation in 60..120 || orientation in 240..300) ->
                    orientationValue = if (orientation in 60..120) SCREEN_ORIENTATION_REVERSE_LANDSCAPE else SCREEN_ORIENTATION_LANDSCAPE
            }
            if (orientationValue != null && orientationValue != lastOrientation)
                orientationChange.invoke(orientationValue)
        }
    } }



    /**
     * Debounced front for orientationEvent on the activity's lifecycleScope, so brief swings of
     * the phone do not each switch the layout.
     */
    val orientationChange: (Int) -> Unit by lazy {
        debounceOrientation(coroutineScope = activity.lifecycleScope, destinationFunction = ::orientationEvent)
    }

    /**
     * lastOrientation is updated before onOrientation runs, so isLastPort already reflects the new
     * value.
     */
    private fun orientationEvent(orientation: Int) {
        lastOrientation = orientation
        onOrientation(mode = orientation, port = isLastPort())
    }

    /**
     * While the double-tap seek overlay animates, the controller is disabled and the overlay
     * shown. Both are restored when the animation ends.
     */
    private fun initDoubleTapPlayerView() {
        binding.playerView.seekOverlay.let { overlay ->
            overlay.performListener(object : YouTubeOverlay.PerformListener {
                override fun onAnimationStart() {
                    binding.playerView.useController = false
                    overlay.isVisible = true
                }

                override fun onAnimationEnd() {
                    binding.playerView.useController = true
                    overlay.isVisible = false
                }
            })
        }
    }

    /**
     * View inside the player's controls, shown only in fullscreen (onFullScreen) and hidden in
     * expanded (onExpanded).
     */
    private val bottomGroup by lifecycleAwareLazy (activity) { binding.playerView.findViewById<View>(R.id.bottom_group) }
}
