/*
 * Fragment that hosts VOD playback, backed by a VodDetailsController and acting as the presenter's
 * playback host. newInstance packs the entry point, ids, PIN, start position and stream list into
 * the fragment's arguments. onCreate then gives the controller a weak reference back to the
 * fragment.
 */
package app.vod10

import android.os.Bundle
import android.os.Parcelable
import app.vod.playback.BaseFragment
import app.vod.playback.PelleLixPresenter
import com.selnolix.model.playback.PlaybackEntryPoint
import app.ext.toArrayList
import app.ext.updateArguments
import java.lang.ref.WeakReference

class PlaybackFragment : BaseFragment<Any, VodDetailsController>(),
    PelleLixPresenter.PlaybackHost {
    private val viewModelClass = VodDetailsController::class.java

    override fun getViewModelClass(): Class<VodDetailsController> {
        return viewModelClass
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeakReference lets the controller reach the fragment without keeping it from being
        // garbage collected once it is gone.
        controller.setViewRef(WeakReference(this))
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<Parcelable>
        ): PlaybackFragment {
            return PlaybackFragment().updateArguments {
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                // putParcelableArrayList accepts only an ArrayList, so the incoming List is
                // converted first.
                putParcelableArrayList("available_streams", availableStreams.toArrayList())
            }
        }
    }
}
