/*
 * Playback screen that plugs into the shared playback controls base and acts as a playback
 * listener. newInstance stores the entry point, ids, pin code, start position and stream list in
 * the arguments bundle. getViewModelClass returns PlaybackControlViewModel, and onCreate gives the
 * player view model a weak reference back to this fragment.
 */
package app.playback12

import android.os.Bundle
import android.os.Parcelable
import app.ext.toArrayList
import app.ext.withArguments
import app.playback10.AbstractPlaybackControlsFragment
import app.playback10.BasePlaybackScreen
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : AbstractPlaybackControlsFragment<Any, PlaybackControlViewModel>(), BasePlaybackScreen.PlaybackListener {

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<Parcelable>,
        ) =
            PlaybackFragment().withArguments {
                // Each value is stored under its own string key, so changing a key changes where
                // that argument is saved.
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                // toArrayList is used because the bundle's putParcelableArrayList takes an
                // ArrayList, not a general List.
                putParcelableArrayList("available_streams", availableStreams.toArrayList())
            }
    }

    private val presenterClass = PlaybackControlViewModel::class.java

    override fun getViewModelClass(): Class<*> {
        return presenterClass
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The weak reference lets the view model point back to this fragment without keeping it
        // alive.
        playerViewModel.setViewRef(WeakReference(this))
    }
}
