/*
 * Playback screen fragment whose view model is MovieScreen; newInstance packs the launch
 * parameters into its arguments, and onCreate hands the view model a weak reference back to the
 * fragment.
 */
package app.playback17

import android.os.Bundle
import app.ext.toArrayList
import app.ext.withArguments
import app.playback10.AbstractPlaybackControlsFragment
import app.playback10.BasePlaybackScreen
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : AbstractPlaybackControlsFragment<Any?, MovieScreen>(),
    BasePlaybackScreen.PlaybackListener {
    override val viewModelClass: Class<*>
        get() = MovieScreen::class.java

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The weak reference lets the view model reach the fragment without keeping it alive; it
        // is set only after super.onCreate has run.
        this.playerViewModel.setViewRef(WeakReference(this))
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint, vodId: String, streamId: String, pinCode: String,
            playbackPosition: Long, availableStreams: MutableList<StreamDbo?>
        ): PlaybackFragment {
            return PlaybackFragment().withArguments {
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                // putParcelableArrayList needs an ArrayList, so the mutable list is converted
                // first.
                putParcelableArrayList("available_streams", toArrayList(availableStreams))
            }
        }
    }
}
