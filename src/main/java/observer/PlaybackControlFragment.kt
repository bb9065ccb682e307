package observer

import app.navigation2.NavFragment
import exo.ui.AspectRatioLayout

/**
 * The base of every playback controller screen: the routers (PlaybackScreenGate) build one for a
 * set of PlaybackNavArgs, and the playback host places it over the video. V is the view the
 * controller's view model talks to, VM that view model.
 */
abstract class PlaybackControlFragment<V, VM> : NavFragment() {

    /**
     * Whether the controller shows itself as soon as it is placed; the host keeps the screen awake
     * only while the placed controller says so.
     */
    open fun isDefaultVisible(): Boolean = true

    /** The screen that holds the video surface and places the controllers. */
    interface PlaybackHost {
        fun getAspectRatioLayout(): AspectRatioLayout?

        /** False until a controller could be found for the current nav args. */
        val isPlaybackAvailable: Boolean
    }
}
