/*
 * A playback screen built on the playback controls base fragment, backed by
 * PlaybackFragmentViewModel. newInstance packs the entry point, the VOD and stream ids, the PIN
 * code, the start position and the available streams into the fragment arguments. After the base
 * onCreate runs, onCreate hands the view model a weak reference back to this fragment.
 */
package app.playback11

import android.os.Bundle
import android.os.Parcelable
import app.ext.toArrayList
import app.ext.withArguments
import app.playback10.AbstractPlaybackControlsFragment
import app.playback10.BasePlaybackScreen
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

@Suppress("unused")
class PlaybackFragment : AbstractPlaybackControlsFragment<Any, PlaybackFragmentViewModel>(), BasePlaybackScreen.PlaybackListener {

    companion object {
        /**
         * The arguments are read back by these string keys, so renaming a key here also means
         * changing whatever reads it.
         */
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<Parcelable>
        ) = PlaybackFragment().withArguments {
            putParcelable("entry_point", entryPoint)
            putString("vod_id", vodId)
            putString("stream_id", streamId)
            putString("pin_code", pinCode)
            putLong("playback_position", playbackPosition)
            putParcelableArrayList("available_streams", availableStreams.toArrayList())
        }
    }

    override val contentClass: Class<out PlaybackFragmentViewModel> = PlaybackFragmentViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The WeakReference lets the view model reach the screen without keeping the fragment
        // reachable after it is gone.
        getPlayerViewModel<PlaybackFragmentViewModel>().setViewRef(WeakReference(this))
    }

}
