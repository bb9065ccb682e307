/*
 * Drives the leanback main screen. It inflates the layout and wires navigation. It moves a
 * MotionLayout between navigation, details, VOD and player states, recording each in the playback
 * view model's motion state. When the view model publishes a playback item, applyPlaybackItem
 * reuses or builds a VideoResolver chosen by the item's type and starts playback. That resolver
 * stays in the player field and answers the controller view through the inner PlayerCallbacks,
 * which also maps positions and throttles progress saves. restoreState must run first because it
 * creates the binding every other method reads, and keys are swallowed while a MotionLayout
 * transition runs.
 */
package tv.evrodor.kartinatv.main.ui.controller

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.android.exoplayer2.SimpleExoPlayer

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

import tv.torrovo.mobile.R
import tv.evrodor.databinding.ActivityMainLbBinding
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder
import tv.evrodor.kartinatv.base.dto.playback.IviVodHolder
import tv.evrodor.kartinatv.base.dto.playback.MediatekaVodHolder
import tv.evrodor.kartinatv.base.dto.playback.ObretroVodHolder
import tv.evrodor.kartinatv.base.dto.playback.StartVodHolder
import tv.evrodor.kartinatv.base.dto.playback.FallbackVodHolder
import tv.evrodor.kartinatv.base.fragment.KeyEventFragment
import tv.evrodor.kartinatv.billing.google.PurchaseAckWorker
import tv.evrodor.kartinatv.extension.currentFragment
import app.ext.isKeyDown
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel
import tv.evrodor.kartinatv.player.control.ControlDispatcher
import tv.evrodor.kartinatv.player.state.PlayerClosedState
import tv.evrodor.kartinatv.player.resolver.VideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.FallbackVideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.IviVideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.MediatekaVideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.ObretroVideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.StartVideoResolver
import tv.evrodor.kartinatv.player.resolver.impl.TvVideoResolver
import tv.evrodor.kartinatv.player.view.ControllerView
import tv.evrodor.kartinatv.search.fragment.SearchFragment
import tv.evrodor.kartinatv.tv.dto.ChannelData
import tv.evrodor.kartinatv.tv.fragment.TVFragment
import tv.evrodor.kartinatv.util.config.AppConfig

/**
 * Holds the activity and both view models for its whole life. The binding and nav controller are
 * null until restoreState runs, and the resolver is null until applyPlaybackItem runs.
 */
class LeanbackUIDelegate(
  private val activity: AppCompatActivity,
  private val playbackVM: PlaybackViewModel,
  private val accountVM: AccountViewModel
): UIDelegate {

  /**
   * Clicks are routed to ViewHelpers with the current NavController, which is still null if a
   * click arrives before initialize has run.
   */
  private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
    ViewHelpers.onMenuClick(binding, view, activity, playbackVM, navController?.value)
  }

  /**
   * Only a gain of focus is forwarded, so ViewHelpers reacts just to the view that receives focus.
   */
  private val onFocusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
    if (!hasFocus) return@OnFocusChangeListener
    ViewHelpers.onMenuFocus(binding, view, activity, playbackVM)
  }

  private var _binding: ActivityMainLbBinding? = null
  /**
   * Valid only after restoreState has inflated the layout; every method that touches views depends
   * on that order.
   */
  private val binding: ActivityMainLbBinding
    get() = _binding as ActivityMainLbBinding

  /**
   * Wrapped in LiveData by initialize; readers take .value and treat a null wrapper as navigation
   * not being set up yet.
   */
  private var navController: LiveData<NavController>? = null
  /**
   * Resolver for the current playback item, or null when nothing plays. applyPlaybackItem swaps it
   * when the item type changes, and onPlayerClosed clears it.
   */
  private var player: VideoResolver<out PlaybackHolder>? = null
  /**
   * True from the start to the end of any MotionLayout transition, so dispatchKeyEvent consumes
   * every key while the animation runs.
   */
  private var keysBlocked: Boolean = false

  // Forwards playback progress to the resolver at most once per interval
  val progressCallback: (Long, Long) -> Unit by lazy {
    // Jobs run in the activity's lifecycle scope, so a pending delay is cancelled when the
    // activity is destroyed.
    val scope = activity.lifecycleScope
    val intervalMs = 2000L
    // Captured by the lambda below, so every call through the lazily created callback shares this
    // throttle state.
    var job: Job? = null
    val callback: (Long, Long) -> Unit = { position, duration ->
      if (job?.isActive != true) {
        job = scope.launch {
          onProgressChanged(position, duration)
          delay(intervalMs)
        }
      }
    }
    callback
  }

  private val playerCallbacks: PlayerCallbacks = PlayerCallbacks()

  /**
   * Shrinks the controller and tells the current key fragment that the player collapsed. When the
   * fragment is a TVFragment and collapseAll is set, only the motion state changes: to
   * navigation_details if the view model has details, else navigation_content, with no transition
   * run here. Every other case records player_collapsed and animates the collapsed/expanded
   * transition back to its start.
   */
  private fun collapsePlayer(collapseAll: Boolean = false) {
    binding.controllerView.setExpanded(false)
    val fragment = activity.supportFragmentManager.currentFragment()
    val keyFragment = fragment as? KeyEventFragment
    keyFragment?.onPlayerCollapsed()
    val isTv = keyFragment is TVFragment
    if (isTv && collapseAll) {
      (if (playbackVM.hasDetails()) R.id.navigation_details else R.id.navigation_content).let {
        Timber.tag("State").d("R.id.navigation_details_" + if (it == R.id.navigation_details) "collapsed" else "hidden")
        playbackVM.setMotionState(it)
      }
    } else {
      Timber.tag("State").d("R.id.player_collapsed")
      playbackVM.setMotionState(R.id.player_collapsed)
      binding.motionLayout.setTransition(R.id.transition_player_collapsed_expanded)
      binding.motionLayout.transitionToStart()
    }
  }

  /**
   * Saves nothing when navigation is not set up. Otherwise it stores the selected tab and the
   * current destination id (0 if none). The status flag is written only when the top entry is a
   * fragment destination, and it is true when that class name contains AccountFragment or
   * BoardingFragment.
   */
  override fun saveState(state: Bundle) {
    val controller = navController?.value ?: return
    state.putInt("selected_tab", ViewHelpers.selectedTab())
    state.putInt("graph_destination_id", controller.currentDestination?.id ?: 0)
    val destination = controller.currentBackStackEntry?.destination as? FragmentNavigator.Destination ?: return
    state.putBoolean("status", destination.className.contains("AccountFragment") || destination.className.contains("BoardingFragment"))
  }

  /**
   * Forwards the query only when the visible fragment is a SearchFragment; otherwise nothing
   * happens.
   */
  override fun openSection(query: String) {
    val fragment = activity.supportFragmentManager.currentFragment()
    (fragment as? SearchFragment)?.search(query)
  }

  override fun showContent() {
  }

  /**
   * Takes the NavController from the nav host container and restores the MotionLayout from the
   * view model's motion state. Navigation states animate to the end of their transition and VOD
   * states to its start; any other state, or none, leaves the layout as inflated.
   */
  override fun initialize(state: Bundle) {
    val navHostFragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
    navController = MutableLiveData(navHostFragment.navController)
    when(playbackVM.motionState.value as? Int) {
      R.id.navigation_collapsed -> {
        binding.motionLayout.setTransition(R.id.transition_navigation_collapsed)
        binding.motionLayout.transitionToEnd()
      }
      R.id.navigation_expanded -> {
        binding.motionLayout.setTransition(R.id.transition_navigation_expanded)
        binding.motionLayout.transitionToEnd()
      }
      R.id.vod_collapsed -> {
        binding.motionLayout.setTransition(R.id.transition_full_vod_collapsed)
        binding.motionLayout.transitionToStart()
      }
      R.id.vod_expanded -> {
        binding.motionLayout.setTransition(R.id.transition_full_vod_expanded)
        binding.motionLayout.transitionToStart()
      }
    }

  }

  /**
   * Converts the raw content position and duration into resolver coordinates and lets the resolver
   * choose the target. It seeks the current window only when the resolver returns a non-null
   * position. With no resolver, both values are 0 and no seek happens.
   */
  private fun onSeekRequested(positionMs: Long, fromUser: Boolean) {
    val mediaPlayer = playbackVM.player.value as? SimpleExoPlayer
    val player = player
    val position = player?.mapPosition(mediaPlayer?.contentPosition ?: 0L) ?: 0L
    val duration = player?.mapDuration(mediaPlayer?.duration ?: 0L) ?: 0L
    player?.resolveSeek(positionMs, position, duration, fromUser)?.let { mediaPlayer?.seekTo(mediaPlayer.currentWindowIndex, it) }
  }

  /**
   * Inflates the layout and sets it as content before initialize, which looks up the nav host
   * inside it. With no saved bundle, the tab resolver and restoreNavigation receive null; a bundle
   * lacking the keys yields tab 1 and destination 0.
   */
  override fun restoreState(savedInstanceState: Bundle?) {
    _binding = ActivityMainLbBinding.inflate(activity.layoutInflater)
    activity.setContentView(binding.motionLayout)
    initialize(savedInstanceState ?: Bundle())
    val tab = ViewHelpers.resolveTab(savedInstanceState?.getInt("selected_tab", 1))
    val destId = savedInstanceState?.getInt("graph_destination_id", 0)
    ViewHelpers.restoreNavigation(navController?.value, tab, destId)
    // The home image gets its listeners only after the account LiveData emits; later emissions set
    // the same listeners again.
    accountVM.account.observe(activity) {
      binding.imageHome.setOnClickListener(onClickListener)
      binding.imageHome.onFocusChangeListener = onFocusChangeListener
    }
    // Each new item first gets a resolver and starts playback; then, for live channels, focus
    // moves to the controller.
    playbackVM.playbackItem.observe(activity) { item ->
      applyPlaybackItem()
      onItemChanged(item)
    }
    // A null player in the view model marks the end of playback; non-null values are ignored here.
    playbackVM.player.observe(activity) {
      if (it == null) onPlayerClosed()
    }
    binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
      override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        keysBlocked = true
      }

      override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

      override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        keysBlocked = false
      }

      override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    })
    playbackVM.motionState.observe(activity) {
    }
    // One PlayerCallbacks object serves as both control dispatcher and progress listener, so both
    // read the same current resolver.
    binding.controllerView.setControlDispatcher(playerCallbacks)
    binding.controllerView.setProgressListener(playerCallbacks)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  override fun onResume() {
    super<UIDelegate>.onResume()
  }

  /**
   * If the resolver asks for a reload while the player is paused, the media items are cleared. The
   * position is saved either way (0 when there is no player), and the keep-screen-on flag added in
   * applyPlaybackItem is cleared.
   */
  override fun onStop() {
    super<UIDelegate>.onStop()
    val playbackData = playbackVM.player.value as? SimpleExoPlayer
    if (player?.shouldReload(true) == true && (playbackData?.playWhenReady == false)) {
      (playbackVM.player.value as? SimpleExoPlayer)?.clearMediaItems()
    }
    player?.savePosition((playbackVM.player.value as? SimpleExoPlayer)?.contentPosition ?: 0L)
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  /**
   * Reloads the account and navigates home. It records navigation_collapsed and animates to the
   * end of whatever transition the MotionLayout currently holds. Then it selects the home image
   * and enqueues a one-off PurchaseAckWorker through WorkManager.
   */
  override fun release() {
    accountVM.reloadAccount()
    navController?.value?.navigate(ActionOnlyNavDirections(R.id.action_to_home))
    Timber.tag("State").d("R.id.navigation_collapsed")
    playbackVM.setMotionState(R.id.navigation_collapsed)
    binding.motionLayout.transitionToEnd()
    ViewHelpers.select(binding, binding.imageHome)
    WorkManager.getInstance(activity.applicationContext).enqueue(OneTimeWorkRequestBuilder<PurchaseAckWorker>().build())
  }

  /**
   * False when navigation is not set up; otherwise true only if navigateUp moved to an earlier
   * destination.
   */
  override fun canGoBack(): Boolean = navController?.value?.navigateUp() ?: false

  /**
   * Handles a back-style step from the current MotionLayout state and returns whether it was
   * consumed. Navigation and VOD states pull focus to the navigation menu. A collapsed player over
   * a TVFragment expands again. An expanded player first hides a visible controller and collapses
   * fully on the next call. Other cases defer to the fragment's onBackPressed, which gives false
   * when no key fragment is shown.
   */
  override fun isSearching(): Boolean {
    val keyFragment = activity.supportFragmentManager.currentFragment() as? KeyEventFragment
    return when(binding.motionLayout.currentState) {
      R.id.navigation_expanded, R.id.vod_collapsed, R.id.vod_expanded -> {
        binding.navigationMenu.requestFocus()
        true
      }
      R.id.player_collapsed -> {
        if (keyFragment is TVFragment) {
          Timber.tag("State").d("R.id.player_expanded")
          playbackVM.setMotionState(R.id.player_expanded)
          binding.motionLayout.setTransition(R.id.transition_player_collapsed_expanded)
          binding.motionLayout.transitionToEnd()
          return true
        } else keyFragment?.onBackPressed() ?: false
      }
      R.id.player_expanded -> {
        if (binding.controllerView.isControllerVisible()) {
          binding.controllerView.hideController()
          true
        } else {
          collapsePlayer(true)
          true
        }
      }
      else -> keyFragment?.onBackPressed() ?: false
    }
  }

  /**
   * Keys are consumed unhandled during a transition, and key-up events are never handled here. In
   * navigation and VOD states the views get the event. Otherwise a fragment that intercepts keys
   * takes it; if not, the controller view takes it only when it holds focus.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    if (keysBlocked) return true
    if (!event.isKeyDown) return false
    when(binding.motionLayout.currentState) {
      R.id.navigation_expanded, R.id.vod_collapsed, R.id.vod_expanded -> return false
      else -> {
        val keyFragment = activity.supportFragmentManager.currentFragment() as? KeyEventFragment ?: return false
        return if (keyFragment.interceptsKeyEvents()) {
          keyFragment.onKeyEvent(event)
        } else {
          if (binding.controllerView.hasFocus())
            binding.controllerView.dispatchKeyEvent(event)
          else false
        }
      }
    }
  }

  /**
   * After a 50 ms delay in the lifecycle scope, it reads the motion state and runs the transition
   * that leads from that state to the expanded player, then records player_expanded. Any state not
   * listed, including player_expanded itself, leaves the layout unchanged.
   */
  fun showPlayback(item: PlaybackHolder) {
    activity.lifecycleScope.launch {
      delay(50L)
      when(playbackVM.motionState.value as? Int) {
        R.id.player_collapsed -> {
          Timber.tag("State").d("R.id.player_collapsed")
          binding.motionLayout.setTransition(R.id.transition_player_collapsed_expanded)
          binding.motionLayout.transitionToEnd()
          playbackVM.setMotionState(R.id.player_expanded)
        }
        R.id.navigation_details_collapsed, R.id.navigation_hidden -> {
          Timber.tag("State").d("R.id.player_expanded")
          binding.motionLayout.setTransition(R.id.transition_navigation_details_player_expanded)
          binding.motionLayout.transitionToEnd()
          playbackVM.setMotionState(R.id.player_expanded)
        }
        R.id.navigation_collapsed, R.id.navigation_details -> {
          Timber.tag("State").d("R.id.player_expanded")
          binding.motionLayout.setTransition(R.id.transition_navigation_details_player_expanded)
          binding.motionLayout.transitionToEnd()
          playbackVM.setMotionState(R.id.player_expanded)
        }
        R.id.navigation_details_hidden, R.id.navigation_content -> {
          Timber.tag("State").d("R.id.player_expanded")
          binding.motionLayout.setTransition(R.id.transition_navigation_content_player_expanded)
          binding.motionLayout.transitionToEnd()
          playbackVM.setMotionState(R.id.player_expanded)
        }
      }
    }
  }

  /**
   * Publishes a closed state and releases the view model's player. It then releases the resolver
   * with true and drops it, so the next playback item creates a new one. Last, it lets the screen
   * sleep again.
   */
  private fun onPlayerClosed() {
    Timber.tag("State").e("UI: MediaPlayerState.Closed")
    playbackVM.setPlayerState(PlayerClosedState(true))
    Timber.tag("surfaceSize").d("State Closed")
    playbackVM.releasePlayer()
    player?.release(true)
    player = null
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  private fun onProgressChanged(position: Long, duration: Long) {
    player?.saveProgress(position, duration)
  }

  /**
   * Only live channels take focus; the request runs in the lifecycle scope, so it is skipped once
   * the activity is destroyed.
   */
  private fun onItemChanged(item: PlaybackHolder?) {
    if (item is ChannelData) {
      activity.lifecycleScope.launch {
        binding.controllerView.requestFocus()
      }
    }
  }

  /**
   * Expands the controller even when there is no item, and returns in that case. Otherwise it
   * keeps the screen on, releases the current resolver with false, and for the item's type reuses
   * a resolver of the matching class or builds a new one. For example, a tv item followed by an
   * ivi item drops the TvVideoResolver and creates an IviVideoResolver, while two tv items in a
   * row reuse one resolver. A type that matches no branch starts nothing.
   */
  private fun applyPlaybackItem() {
    binding.controllerView.setExpanded(true)
    val playData = playbackVM.playbackItem.value as? PlaybackHolder ?: return
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    player?.release(false)
    when(playData.type) {
      "tv" -> {
        if (player !is TvVideoResolver) player = null
        player = player ?: TvVideoResolver(activity, binding, playbackVM)
        // Bitrate and time shift are copied onto the channel only when the account is already
        // loaded.
        accountVM.account.value?.also {
          (playData as? ChannelData)?.also { channel ->
            // The stored account settings carry no stream server (the middleware picks it).
            channel.setBitrate(it.settings.bitrate)
            channel.setTimeShift(it.settings.timeShift)
          }
        }
        (player as? TvVideoResolver)?.play(playData as ChannelData)
      }
      "start_film" -> {
        if (player !is StartVideoResolver) player = null
        player = player ?: StartVideoResolver(activity, binding, playbackVM)
        (player as? StartVideoResolver)?.play(playData as StartVodHolder)
      }
      "ivi" -> {
        if (player !is IviVideoResolver) player = null
        player = player ?: IviVideoResolver(activity, binding, playbackVM)
        (player as? IviVideoResolver)?.play(playData as IviVodHolder)
      }
      "obretro" -> {
        if (player !is ObretroVideoResolver) player = null
        player = player ?: ObretroVideoResolver(activity, binding, playbackVM)
        (player as? ObretroVideoResolver)?.play(playData as ObretroVodHolder)
      }
      in AppConfig.mediatekaProviders() -> {
        if (player !is MediatekaVideoResolver) player = null
        player = player ?: MediatekaVideoResolver(activity, binding, playbackVM)
        (player as? MediatekaVideoResolver)?.playItem(playData as MediatekaVodHolder)
      }
      "fallback" -> {
        if (player !is FallbackVideoResolver) player = null
        player = player ?: FallbackVideoResolver(activity, binding, playbackVM)
        (player as? FallbackVideoResolver)?.let {
          // Unlike the other branches, the fallback resolver is prepared and then loaded from its
          // own source in two calls.
          it.prepare(playData as FallbackVodHolder, true, false)
          it.load(it.source(), null)
        }
      }
    }
  }

  /**
   * Adapts the current resolver to the controller view. Every query reads the outer player field
   * at call time, so a swapped resolver is picked up at once. With no resolver, seek, pause and
   * rewind default to enabled, next defaults to disabled, and title, subtitle, position and
   * duration default to empty or 0.
   */
  private inner class PlayerCallbacks: ControlDispatcher, ControllerView.ProgressListener {
    override fun isSeekEnabled(player: SimpleExoPlayer?): Boolean = this@LeanbackUIDelegate.player?.canSeek() ?: true

    override fun getSubtitle(player: SimpleExoPlayer?): String = this@LeanbackUIDelegate.player?.subtitle() ?: ""

    override fun onRewind(player: SimpleExoPlayer?) {}

    override fun isPauseEnabled(player: SimpleExoPlayer?): Boolean = this@LeanbackUIDelegate.player?.canPause() ?: true

    override fun onAspectModeClick(player: SimpleExoPlayer?) {
      // Cycles the mode through 0..5: values above 4 wrap to 0, so 4 becomes 5 and 5 becomes 0.
      // The new value is stored in the view before the resolver applies it.
      val v = binding.controllerView.aspectMode.let { if (it > 4) 0 else it + 1 }.also { binding.controllerView.aspectMode = it }
      this@LeanbackUIDelegate.player?.applyAspectMode(v)
    }

    override fun getDuration(player: SimpleExoPlayer?): Long {
      return this@LeanbackUIDelegate.player?.mapDuration(player?.duration ?: 0L) ?: 0L
    }

    override fun isNextEnabled(player: SimpleExoPlayer?): Boolean = this@LeanbackUIDelegate.player?.hasNext() ?: false

    override fun onSeek(player: SimpleExoPlayer?, positionMs: Long, fromUser: Boolean) {
      this@LeanbackUIDelegate.onSeekRequested(positionMs, fromUser)
    }

    override fun onFastForward(player: SimpleExoPlayer?) {}

    override fun getPosition(player: SimpleExoPlayer?): Long {
      return this@LeanbackUIDelegate.player?.mapPosition(player?.contentPosition ?: 0L) ?: 0L
    }

    override fun onScrubbing(player: SimpleExoPlayer?, active: Boolean) {}

    override fun isRewindEnabled(player: SimpleExoPlayer?): Boolean = this@LeanbackUIDelegate.player?.canRewind() ?: true

    override fun onPictureInPicture(player: SimpleExoPlayer?) {
      // Picture-in-picture needs API 24 (N); on older devices the request does nothing.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        activity.enterPictureInPictureMode()
      }
    }

    override fun onMinimize(player: SimpleExoPlayer?, fromUser: Boolean) {
      collapsePlayer()
    }

    override fun onNext(player: SimpleExoPlayer?) { this@LeanbackUIDelegate.player?.playNext() }

    /**
     * Sets the play state on the player and clears its media items when the resolver asks for a
     * reload in this state. It then reports the content position to the resolver and always
     * returns false.
     */
    override fun onPlayPause(player: SimpleExoPlayer, playWhenReady: Boolean): Boolean {
      player.playWhenReady = playWhenReady
      if (this@LeanbackUIDelegate.player?.shouldReload(playWhenReady) == true) player.clearMediaItems()
      this@LeanbackUIDelegate.player?.onPlayStateChanged(player.contentPosition, playWhenReady)
      return false
    }

    override fun getTitle(player: SimpleExoPlayer?): String = this@LeanbackUIDelegate.player?.title() ?: ""

    override fun onProgress(player: SimpleExoPlayer?, positionMs: Long, durationMs: Long) {
      // Both values are resolver-mapped; with no resolver both are 0, so nothing is saved.
      val duration = this@LeanbackUIDelegate.player?.mapDuration(player?.duration ?: 0L) ?: 0L
      val position = this@LeanbackUIDelegate.player?.mapPosition(player?.contentPosition ?: 0L) ?: 0L
      // The mapped values only gate the call: it fires when both are positive and position does not
      // exceed duration. The raw positionMs and durationMs are what gets forwarded.
      if (position > 0 && duration > 0 && position <= duration) progressCallback(positionMs, durationMs)
    }

    /**
     * Live means a TvVideoResolver is active; with no resolver this is false.
     */
    override fun isLive(player: SimpleExoPlayer?): Boolean = this@LeanbackUIDelegate.player is TvVideoResolver
  }
}
