/*
 * Shows skip buttons driven by the player view model's marker state and routes D-pad focus between
 * those buttons and the playback controls. In onViewCreated, the two buttons are collected, and
 * two listeners tie observers to window attachment. One copies focusedState onto each button's
 * activated flag. The other shows only the button that matches the marker's position, sets its
 * label and progress, and moves focus away from a button it is about to hide. Playlist and
 * channelId come from saved state or arguments in onCreate and are written back in
 * onSaveInstanceState, while a menu dialog is created lazily in onDataChanged and dismissed in
 * onInvisible.
 */
package app.epg.playback

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.epg5.PlaybackMenuDialog
import app.ext.getString3
import app.ext.isVisible
import app.ext.setVisibleOrGone
import app.format.BasePlaybackFragment
import marker.MarkerState as MarkerProgress
import app.resources.ids.StringIds
import app.resources.ids.ViewIds
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.playback.PlaybackMarker
import com.torrovo.videoplayback.widgets.OutlinedProgressButton

abstract class SkipMarkerBaseFragment<
  V : ObroBexBase.PlaybackCallback,
  VM : ObroBexBase
  > : BasePlaybackFragment<V, VM>(), ObroBexBase.PlaybackCallback, PlaybackMenuDialog.MainModelProvider {

  companion object {}

  // Filled in onViewCreated with whichever of the skip and skip2 buttons exist in the layout, in
  // that order; it is null until the view is created.
  private var buttons: MutableList<OutlinedProgressButton>? = null

  private var menuDialog: PlaybackMenuDialog? = null

  private fun dismissDialog() {
    menuDialog?.dismiss()
  }

  private fun onFirstButtonClick(view: View) {
    playerViewModel.releasePlayer()
  }

  private fun onSecondButtonClick(view: View) {
    playerViewModel.releasePlayer()
  }

  // The marker observer leaves at most one button visible, so this returns the button showing the
  // current marker, or null when none is shown.
  private fun findFocusableButton(): View? {
    return buttons?.find { it.isVisible }
  }

  // A null state, a null marker or any type not listed returns an empty string early, without
  // calling getString3; for SkipClosingCredits the resource depends on
  // playerViewModel.isSkipEnabled.
  private fun markerLabel(markerProgress: MarkerProgress?): String {
    return getString3(
      when (markerProgress?.marker?.type) {
        PlaybackMarker.Type.SkipIntro -> StringIds.if_you_subscribe
        PlaybackMarker.Type.SkipRecap -> StringIds.count_replays
        PlaybackMarker.Type.SkipClosingCredits -> if(!playerViewModel.isSkipEnabled) {
          StringIds.next_in
        } else {
          StringIds.autoplay_next
        }
        PlaybackMarker.Type.Next -> StringIds.autoplay_next
        else -> return ""
      }
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Saved state takes precedence over arguments, so a recreated fragment keeps the values
    // written in onSaveInstanceState; with neither, playlist is null and channelId is -1.
    val state = savedInstanceState ?: arguments

    playerViewModel.playlist = state?.getParcelable<EpgEpisodePlaylist>("playlist")
    playerViewModel.channelId = state?.getLong("playback_position", -1) ?: -1
  }

  override fun onDataChanged() {
    val baseDialog = dialog

    // While the base dialog is showing, nothing happens. Otherwise menuDialog is created once and
    // then reused.
    if (baseDialog?.isShowing == true) {
      return
    } else if(menuDialog == null) {
      menuDialog = PlaybackMenuDialog(requireContext(), this)
    }

    // Non-null here, because it was either created on an earlier call or assigned just above.
    menuDialog!!.show()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("playlist", playerViewModel.playlist)
    outState.putLong("playback_position", playerViewModel.channelId)
  }

  override fun getMainModel(): ObroBexBase {
    return playerViewModel
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The field and both observers below share this one list instance.
    val buttons = ArrayList<OutlinedProgressButton>().also { this.buttons = it }
    val firstButton = view.findViewById<OutlinedProgressButton>(ViewIds.skip)?.also {
      buttons.add(it)
      it.setOnClickListener(::onFirstButtonClick)
    }
    val secondButton = view.findViewById<OutlinedProgressButton>(ViewIds.skip2)?.also {
      buttons.add(it)
      it.setOnClickListener(::onSecondButtonClick)
    }

    // Both observers are registered only while the view is attached to a window.
    val focusState = playerViewModel.focusedState
    // Because one object is both the attach listener and the observer, detaching removes the
    // observer and also unregisters the listener, so a later re-attach of the same view does not
    // observe again.
    val buttonsAttach = object : View.OnAttachStateChangeListener, Observer<Any?> {
      override fun onChanged(t: Any?) {
        // Any value other than Boolean true, including null, deactivates every button.
        val focused = t as? Boolean == true

        buttons.forEach {
          it.isActivated = focused
        }
      }

      override fun onViewAttachedToWindow(view: View) {
        focusState.observeForever(this)
      }

      override fun onViewDetachedFromWindow(view: View) {
        focusState.removeObserver(this)
        view.removeOnAttachStateChangeListener(this)
      }
    }.also(view::addOnAttachStateChangeListener)

    // If the view is already attached, its attach callback has already passed, so the callback is
    // invoked directly to start observing.
    if (view.windowToken != null) {
      buttonsAttach.onViewAttachedToWindow(view)
    }

    val markerState = playerViewModel.playbackState
    val markerAttach = object : View.OnAttachStateChangeListener, Observer<Any?> {
      override fun onChanged(t: Any?) {
        val markerProgress = (t as? MarkerProgress)
        val markerType = markerProgress?.marker?.type

        // A Start marker uses the first button and an End marker the second; no marker or any
        // other position selects none, which hides every button.
        val apply: OutlinedProgressButton? = when (markerType?.position) {
          PlaybackMarker.Type.Position.Start -> firstButton
          PlaybackMarker.Type.Position.End -> secondButton
          else -> null
        }

        // When a focused button is about to be hidden and no button replaces it, the controls are
        // hidden.
        if (apply == null && buttons.isNotEmpty() && buttons.any { it.isFocused }) {
          playerViewModel.hideControls()
        }

        for (it in buttons) {
          // A focused button that is about to be hidden first hands focus to the newly chosen
          // button, or to controlsLayout when none is chosen.
          if (apply != it && it.isFocused) {
            (apply ?: controlsLayout)?.requestFocus()
          }

          it.setVisibleOrGone(it == apply)
        }

        if (apply != null) {
          apply.text = markerLabel(markerProgress)
          // Missing progress is shown as 0.
          apply.progress = markerProgress?.progress ?: 0f
        }
      }

      override fun onViewAttachedToWindow(view: View) {
        markerState.observeForever(this)
      }

      override fun onViewDetachedFromWindow(view: View) {
        markerState.removeObserver(this)
        view.removeOnAttachStateChangeListener(this)
      }
    }.also(view::addOnAttachStateChangeListener)

    if (view.windowToken != null) {
      markerAttach.onViewAttachedToWindow(view)
    }
  }

  // Moving down from defaultFocusView tries the visible skip button first and then
  // findAdjacentView, while moving down from a skip button goes straight to findAdjacentView. When
  // neither finds a target, onNoFocusTarget runs and focus stays where it is.
  override fun onFocusSearch(focused: View?, direction: Int): View? {
    when {
      (focused == defaultFocusView) && (direction == View.FOCUS_DOWN) -> {
        return findFocusableButton()?: findAdjacentView() ?: run { onNoFocusTarget(); focused }
      }
      (focused in (buttons ?: emptyList())) && (direction == View.FOCUS_DOWN) -> {
        return findAdjacentView() ?: run { onNoFocusTarget(); focused }
      }
      else -> {
        return super.onFocusSearch(focused, direction)
      }
    }
  }

  override fun onFocusSearchFallback(focused: View?, direction: Int): View? {
    val settings = playerViewModel.playbackSettings
    // While seeking, every fallback search keeps focus on the current view; otherwise Up leads to
    // the visible skip button, or to defaultFocusView when no button is visible.
    if (!settings.isSeeking) {
      return when (direction) {
        View.FOCUS_UP -> findFocusableButton() ?: defaultFocusView
        else -> super.onFocusSearchFallback(focused, direction)
      }
    }

    return focused
  }

  override fun onInvisible() {
    super.onInvisible()
    // Only dismisses the dialog, so the same instance is shown again by the next onDataChanged.
    dismissDialog()
  }
}
