/*
 * A player fragment bound to a PelleLixScreen presenter, whose class is exposed to BaseFragment
 * through presenterClass. After the base onCreate runs, the presenter receives a WeakReference to
 * this fragment as its PlaybackHost, so it does not keep the fragment alive. newInstance stores
 * the playback parameters in the arguments bundle under fixed keys.
 */
package app.vod.playback2

import android.os.Bundle
import android.os.Parcelable
import app.ext.toArrayList
import app.ext.updateArguments
import app.vod.playback.BaseFragment
import app.vod.playback.PelleLixPresenter
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class VodPlayerFragment : BaseFragment<Any, PelleLixScreen>(), PelleLixPresenter.PlaybackHost {

    override val presenterClass: Class<PelleLixScreen> = PelleLixScreen::class.java
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set the view reference for the presenter
        presenter.setViewRef(WeakReference(this))
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            playbackPosition: Long,
            availableStreams: List<Parcelable>
        ): VodPlayerFragment {
            return VodPlayerFragment().updateArguments {
                putParcelable("entry_point", entryPoint)
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
                putLong("playback_position", playbackPosition)
                // The streams are copied into an ArrayList because putParcelableArrayList accepts
                // only that type.
                putParcelableArrayList("available_streams", availableStreams.toArrayList())
            }
        }
    }

}
