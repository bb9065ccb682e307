package observer

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ext.setVisibleOrGone
import app.navigation2.NavFragment
import app.player.controller.ActivityPlayerController
import app.player.controller.PlayerController
import app.rx2.disposeSingleOnDetachDefaults
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import exo.ui.AspectRatioLayout
import handler.scheduler.Schedulers
import toast.ToastPresenter
import tv.torrovo.mobile.R

/**
 * The base of every playback controller screen: the routers (PlaybackScreenGate) build one for a
 * set of PlaybackNavArgs, and the playback host places it over the video. V is the view the
 * controller's view model talks to, VM that view model.
 */
abstract class PlaybackControlFragment<V, VM : PlaybackControlViewModel> : NavFragment() {

    /** The controller's layout. */
    protected abstract val layoutId: Int

    /** The class of the view model; one instance lives as long as the controller. */
    protected abstract val viewModelClass: Class<*>

    @Suppress("UNCHECKED_CAST")
    val playerViewModel: VM by lazy { ViewModelProvider(this)[viewModelClass as Class<VM>] }

    private var ownPlayer: PlayerController? = null

    /**
     * The host's player; a controller placed outside a playback host plays on a player of its
     * own, released with the controller.
     */
    val playerController: PlayerController by lazy {
        findPlaybackHost()?.hostPlayer() ?: ActivityPlayerController(requireActivity()).also { ownPlayer = it }
    }

    private fun findPlaybackHost(): PlaybackHost? {
        var parent: Fragment? = parentFragment
        while (parent != null) {
            if (parent is PlaybackHost) return parent
            parent = parent.parentFragment
        }
        return activity as? PlaybackHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerViewModel.attachPlayer(playerController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    /** The row of the controller's actions (the view model's menu items), shown with the controls; null in a layout without it. */
    private var actionRow: StripeView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionRow = view.findViewById<StripeView>(R.id.playback_actions)?.also { row ->
            val actions = StripeAdapter()
            row.adapter = actions
            playerViewModel.menuItems.observeOn(Schedulers.immediate()).disposeSingleOnDetachDefaults(row) { actions.replaceItems(it as Collection<*>) }
            playerViewModel.controlsVisible.observe(viewLifecycleOwner) { shown ->
                row.setVisibleOrGone(shown)
                if (shown) row.requestFocus()
            }
        }
        playerViewModel.onAttach()
    }

    override fun onStart() {
        super.onStart()
        playerViewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        playerViewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerViewModel.onPause()
    }

    override fun onStop() {
        super.onStop()
        playerViewModel.onStop(isRemoving || activity?.isFinishing == true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ownPlayer?.release()
    }

    /**
     * Keys go to the view model first; a direction key also goes to getDirectionKeyCodes, unless the
     * action row has the focus: it keeps the controls shown and leaves the key to the row.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        val handled = if (event.action == KeyEvent.ACTION_DOWN) playerViewModel.onKeyDown(event) else playerViewModel.onKeyUp(event)
        if (handled) return true
        if (actionRow?.hasFocus() == true) playerViewModel.showControls()
        else if (event.action == KeyEvent.ACTION_DOWN && event.keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_CENTER &&
            getDirectionKeyCodes()) return true
        return super.onKeyEvent(event)
    }

    /** A direction key reached the controller; true when it was taken. One with an action row shows its controls. */
    open fun getDirectionKeyCodes(): Boolean = actionRow?.let { playerViewModel.showControls(); true } ?: false

    /** The context the player and the stream lookups use. */
    fun getPlayerContext(): Context? = activity

    fun showMessage(message: CharSequence, length: ToastPresenter.ToastLength) {
        context?.let { ToastPresenter(it).showMessage(message.toString(), length) }
    }

    /**
     * Whether the controller shows itself as soon as it is placed; the host keeps the screen awake
     * only while the placed controller says so.
     */
    open fun isDefaultVisible(): Boolean = true

    companion object

    /** The screen that holds the video surface and places the controllers. */
    interface PlaybackHost {
        fun getAspectRatioLayout(): AspectRatioLayout?

        /** False until a controller could be found for the current nav args. */
        val isPlaybackAvailable: Boolean

        /** The player the placed controllers drive. */
        fun hostPlayer(): PlayerController
    }
}
