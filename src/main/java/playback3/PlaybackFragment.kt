/*
 * Hosts VOD playback: newInstance stores the entry point, ids, PIN code, start position and stream
 * list in the fragment's arguments under fixed keys, and once the activity exists the fragment
 * hands its PlaybackControlViewModel a weak reference to itself.
 */
package playback3

import android.os.Bundle
import android.os.Parcelable
import app.ext.toArrayList
import app.ext.updateArguments
import app.vod.playback.BaseFragment
import app.vod.playback.PelleLixPresenter
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : BaseFragment<Any, PlaybackControlViewModel>(), PelleLixPresenter.PlaybackHost {
    override val contentClass = PlaybackControlViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Because it is a WeakReference, the view model's hold alone does not keep the fragment
        // alive.
        getContentViewModel().setViewRef(WeakReference(this))
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            position: Long,
            availableStreams: List<Parcelable>
        ): PlaybackFragment = PlaybackFragment().updateArguments {
            putParcelable("entry_point", entryPoint)
            putString("vod_id", vodId)
            putString("stream_id", streamId)
            putString("pin_code", pinCode)
            putLong("playback_position", position)
            // Bundle stores parcelable lists only as an ArrayList, so the list is converted first.
            putParcelableArrayList("available_streams", availableStreams.toArrayList())
        }
    }
}
