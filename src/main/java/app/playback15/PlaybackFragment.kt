/*
 * Builds a playback screen whose launch parameters travel in its arguments Bundle, and on creation
 * gives its view model a weak handle back to itself. create fills the arguments before the
 * fragment is shown, so the values are still there when the system recreates the fragment.
 */
package app.playback15

import android.os.Bundle
import app.ext.toArrayList
import app.ext.updateArguments
import app.vod.playback.BaseFragment
import app.vod.playback.PelleLixPresenter
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : BaseFragment<Any, PlaybackViewModel>(), PelleLixPresenter.PlaybackHost {
    
    override val viewModelClass = PlaybackViewModel::class.java
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The weak reference lets the view model reach the fragment without keeping it alive once
        // it is destroyed. It is set again on every onCreate, including after recreation.
        viewModel.setViewRef(WeakReference(this))
    }
    
    companion object {
        fun create(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<Any?>
        ): PlaybackFragment {
            return PlaybackFragment().updateArguments {
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                putParcelableArrayList("available_streams", availableStreams.toArrayList())
            }
        }
    }
}
