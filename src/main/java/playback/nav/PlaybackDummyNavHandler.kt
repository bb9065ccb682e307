/*
 * Playback control fragment that binds PlaybackDummyViewModel, accepts only PlaybackNavArgs.Dummy
 * arguments, and offers a factory for new instances.
 */
package playback.nav

import app.res.ids.IntegerIds
import com.torrovo.navigation.playback.PlaybackNavArgs
import observer.PlaybackControlFragment

class PlaybackDummyNavHandler : PlaybackControlFragment<Any, PlaybackDummyViewModel>() {

    override val layoutResId: Int = IntegerIds.integerSeekStep

    override val viewModelClass: Class<PlaybackDummyViewModel> = PlaybackDummyViewModel::class.java

    override fun shouldHandleArgs(args: PlaybackNavArgs): Boolean {
        // Plain type check: every other PlaybackNavArgs subtype gets false.
        return args is PlaybackNavArgs.Dummy
    }

    companion object {
        /**
         * Each call builds a separate instance with no constructor arguments.
         */
        fun create(): PlaybackDummyNavHandler {
            return PlaybackDummyNavHandler()
        }
    }
}
