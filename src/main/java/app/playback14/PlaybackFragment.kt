/*
 * Builds a playback controls screen on a shared base fragment and ties it to a PlaybackViewModel.
 * On creation, the fragment gives that view model a weak reference to itself, so the view model
 * does not hold the fragment strongly. The newInstance factory stores every playback parameter in
 * the fragment's arguments bundle.
 */
package app.playback14

import android.os.Bundle
import app.ext.toArrayList
import app.ext.updateArguments
import app.playback10.AbstractPlaybackControlsFragment
import app.playback10.BasePlaybackScreen
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : AbstractPlaybackControlsFragment<Any, PlaybackViewModel>(),
    BasePlaybackScreen.PlaybackListener {

    override val viewModelClass: Class<PlaybackViewModel> = PlaybackViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (playerViewModel as PlaybackViewModel).setViewRef(WeakReference(this))
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<*>
        ): PlaybackFragment {
            // Each value goes under a fixed string key, so code reading these arguments must use
            // the same keys.
            return PlaybackFragment().updateArguments {
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                // The bundle method takes an ArrayList, so the list is converted first.
                putParcelableArrayList("available_streams", availableStreams.toArrayList())
            }
        }
    }
}
