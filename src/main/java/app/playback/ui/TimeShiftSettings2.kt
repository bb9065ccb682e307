package app.playback.ui

import androidx.lifecycle.ViewModel
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Observable
import observer.PlaybackControlFragment

/**
 * The view model of a playback host screen ([BasePlaybackFragment] names it so): it turns the
 * screen's PlaybackNavArgs into the controller fragment placed over the video.
 */
abstract class TimeShiftSettings2 : ViewModel() {
    /** Called once from the host's onCreate, before any nav args arrive. */
    abstract fun initialize()

    abstract fun setNavArgs(args: PlaybackNavArgs)

    /** Each controller to place, in order; a new one replaces the one shown. */
    abstract fun observeControllers(): Observable<PlaybackControlFragment<*, *>>

    /** True while the controller for the current nav args is being looked up. */
    abstract fun observeLoading(): Observable<Boolean>

    abstract fun isPlaybackAvailable(): Boolean
}
