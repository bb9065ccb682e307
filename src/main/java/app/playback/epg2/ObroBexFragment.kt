/*
 * Base playback fragment that keeps an epgId and playback position in its presenter and drives two
 * marker buttons from presenter LiveData. On first creation the state comes from the fragment
 * arguments; after recreation it comes from the saved bundle, and onSaveInstanceState writes it
 * back. onViewCreated collects the buttons into a shared list and attaches two listeners that
 * observe the presenter only while the root view is attached. One listener toggles the buttons'
 * activated state, and the other shows at most one button per marker update. Focus handling routes
 * moves to the visible button.
 */
package app.playback.epg2

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ext.getString3
import app.ext.isVisible
import app.ext.setVisibleOrGone
import app.resources.ids.ResIdsQuinary
import app.resources.ids.ResIdsSecondary
import com.selnolix.model.ads.ImaAdsConfig
import com.selnolix.model.playback.PlaybackMarker
import com.torrovo.videoplayback.widgets.OutlinedProgressButton
import app.format.BasePlaybackFragment
import marker.MarkerState as MarkerProgress

abstract class ObroBexFragment<V : ObroBexPresenter.ObroBexListener, VM : ObroBexPresenter> : BasePlaybackFragment<V, VM>(), ObroBexPresenter.ObroBexListener {

    companion object {
        /**
         * Bundle keys shared by applyState and onSaveInstanceState, so both sides read and write
         * the same entries.
         */
        private const val EPG_ID = "epg_id"
        private const val POSITION = "playback_position"

        /**
         * Click handler for the marker1 button; it asks the presenter to release ads.
         */
        private fun ObroBexFragment<*, *>.onPrimaryButtonClick(view: View) {
            presenter.releaseAds()
        }

        private fun ObroBexFragment<*, *>.onSecondaryButtonClick(view: View) {
            presenter.releaseAds()
        }
    }

    /**
     * After each marker update at most one button is visible, so this is the one shown button, or
     * null when both are hidden.
     */
    private val markerButton: View?
        get() = buttons?.find { it.isVisible }

    /**
     * Null until onViewCreated fills it with whichever marker buttons exist in the layout; both
     * listeners share this same list by reference.
     */
    private var buttons: MutableList<OutlinedProgressButton>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh creation reads the arguments; after recreation the saved bundle takes
        // precedence because it holds the position reached.
        if (savedInstanceState == null) {
            restoreFromArguments(arguments)
        } else {
            applyState(savedInstanceState)
        }
    }

    protected open fun restoreFromArguments(args: Bundle?) {
        applyState(args)
    }

    /**
     * Missing bundle or keys fall back to defaults, e.g. a null bundle gives an empty id and
     * position -1.
     */
    protected open fun applyState(bundle: Bundle?) {
        presenter.epgId = bundle?.getString(EPG_ID).orEmpty()
        presenter.position = bundle?.getLong(POSITION, -1L) ?: -1L
    }

    override fun onPositionUpdate(position: Long) {
        epgView.onPositionUpdate(position)
    }

    /**
     * Writes the same two keys that applyState reads, so a recreated fragment resumes at the
     * presenter's current position.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EPG_ID, presenter.epgId)
        outState.putLong(POSITION, presenter.position)
    }

    override fun onAdsConfigReady(adsConfig: ImaAdsConfig) {
        epgView.onAdsConfigReady(adsConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is stored in the field before the buttons are added, so it fills in place; a
        // button absent from the layout is simply left out.
        val buttons = ArrayList<OutlinedProgressButton>()
        this.buttons = buttons
        val primaryButton = view.findViewById<OutlinedProgressButton>(ResIdsSecondary.marker1)?.also { button ->
            buttons.add(button)
            button.setOnClickListener {
                onPrimaryButtonClick(it)
            }
        }
        val secondaryButton = view.findViewById<OutlinedProgressButton>(ResIdsSecondary.marker2)?.also { button ->
            buttons.add(button)
            button.setOnClickListener {
                onSecondaryButtonClick(it)
            }
        }

        // The listener observes only while attached; if the view is already attached, the callback
        // is fired by hand because adding the listener does not report the current state.
        ButtonActivationListener(presenter.activationLiveData, buttons).let {
            view.addOnAttachStateChangeListener(it)
            if (view.windowToken != null) it.onViewAttachedToWindow(view)
        }

        MarkerButtonListener(presenter.statusLiveData, primaryButton, secondaryButton, buttons, this).let {
            view.addOnAttachStateChangeListener(it)
            if (view.windowToken != null) it.onViewAttachedToWindow(view)
        }
    }

    /**
     * Down from the default focus view goes to the visible marker button, else the adjacent view;
     * down from a marker button goes to the adjacent view. With no target, focus stays put and
     * onNoFocusTarget is called.
     */
    override fun onFocusSearch(focused: View?, direction: Int): View? {
        return when {
            ((focused == defaultFocusView) && direction == View.FOCUS_DOWN) -> markerButton ?: findAdjacentView() ?: focused.also {
                onNoFocusTarget()
            }
            ((buttons?.contains(focused) == true) && direction == View.FOCUS_DOWN) -> findAdjacentView() ?: focused.also {
                onNoFocusTarget()
            }
            else -> super.onFocusSearch(focused, direction)
        }
    }

    override fun onFocusSearchFallback(focused: View?, direction: Int): View? {
        return when {
            // While seeking, focus stays where it is; moving up with no other target lands on the
            // visible marker button or the default focus view.
            presenter.controls.isSeeking -> focused
            direction == View.FOCUS_UP -> markerButton ?: defaultFocusView
            else -> super.onFocusSearchFallback(focused, direction)
        }
    }

    /**
     * Mirrors the activation flag onto every button's activated state while the view is attached.
     */
    private class ButtonActivationListener(private val activationLiveData: LiveData<Boolean>, private val buttons: MutableList<OutlinedProgressButton>) : View.OnAttachStateChangeListener, Observer<Boolean> {

        override fun onViewAttachedToWindow(view: View) {
            activationLiveData.observeForever(this)
        }

        /**
         * Removing itself means a detach ends this listener for good; the next onViewCreated makes
         * a new one.
         */
        override fun onViewDetachedFromWindow(v: View) {
            activationLiveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }

        override fun onChanged(t: Boolean) {
            for (button in buttons) {
                button.isActivated = t == true
            }
        }
    }

    private class MarkerButtonListener(
            private val markerLiveData: LiveData<MarkerProgress?>,
            private val primaryButton: OutlinedProgressButton?,
            private val secondaryButton: OutlinedProgressButton?,
            private val buttons: MutableList<OutlinedProgressButton>,
            private val fragment: ObroBexFragment<*, *>
    ) : View.OnAttachStateChangeListener, Observer<MarkerProgress?> {

        override fun onViewAttachedToWindow(view: View) {
            markerLiveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            markerLiveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }

        /**
         * A Start marker picks the primary button and an End marker picks the secondary one; any
         * other type, or null, picks none, which hides both.
         */
        override fun onChanged(t: MarkerProgress?) {
            val button = when (t?.marker?.type?.position) {
                PlaybackMarker.Type.Position.Start -> primaryButton
                PlaybackMarker.Type.Position.End -> secondaryButton
                else -> null
            }

            // If nothing will be shown while a marker button holds focus, the controls are hidden
            // before that button disappears.
            if (button == null && buttons.any { it.isFocused }) {
                fragment.presenter.hideControls()
            }

            for (view in buttons) {
                with(view) {
                    // A focused button that is about to hide passes focus to the newly chosen
                    // button, made visible first so it can take focus, or to controlsLayout when
                    // none is chosen.
                    if (button != this && isFocused) {
                        val target = button ?: fragment.controlsLayout
                        button?.setVisibleOrGone(true)
                        target?.requestFocus()
                    }
                    setVisibleOrGone(button == this)
                }
            }

            // Text and progress go only on the chosen button; a null marker state resets progress
            // to 0.
            button?.text = fragment.markerText(t)
            button?.progress = t?.progress ?: 0f
        }
    }

    /**
     * SkipClosingCredits shows the nexttranslation label when presenter.isNextAvailable and the
     * skip-credits label otherwise; a null or unlisted type returns an empty string without
     * looking up a resource.
     */
    private fun markerText(data: MarkerProgress?): String {
        val resId = when (data?.marker?.type) {
            PlaybackMarker.Type.SkipIntro -> ResIdsQuinary.skip_intro
            PlaybackMarker.Type.SkipRecap -> ResIdsQuinary.skip_recap
            PlaybackMarker.Type.SkipClosingCredits -> when {
                presenter.isNextAvailable -> ResIdsQuinary.nexttranslation
                else -> ResIdsQuinary.skip_credits
            }
            PlaybackMarker.Type.Next -> ResIdsQuinary.nexttranslation
            else -> return ""
        }
        return getString3(resId)
    }
}
