package observer

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.navigation2.NavFragment
import app.player.controller.ActivityPlayerController
import app.player.controller.PlayerController
import exo.ui.AspectRatioLayout
import toast.ToastPresenter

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

    /** Keys go to the view model first; a direction key also goes to getDirectionKeyCodes. */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        val handled = if (event.action == KeyEvent.ACTION_DOWN) playerViewModel.onKeyDown(event) else playerViewModel.onKeyUp(event)
        if (handled) return true
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_CENTER &&
            getDirectionKeyCodes()) return true
        return super.onKeyEvent(event)
    }

    /** A direction key reached the controller; true when it was taken. */
    open fun getDirectionKeyCodes(): Boolean = false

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
