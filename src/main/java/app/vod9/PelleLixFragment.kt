/*
 * Builds a playback fragment whose arguments carry the entry point, ids, PIN, position and stream
 * list. On creation it registers itself with its content as the playback host, through a weak
 * reference.
 */
package app.vod9

import android.os.Bundle
import app.ext.toArrayList
import app.ext.updateArguments
import app.vod.playback.BaseFragment
import app.vod.playback.PelleLixPresenter
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PelleLixFragment : BaseFragment<Any, MoviePlaybackFragment>(), PelleLixPresenter.PlaybackHost {

    override val itemClass: Class<*> = MoviePlaybackFragment::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly, so the content does not keep this fragment alive after it is destroyed.
        content.viewRef = WeakReference(this)
    }

    companion object {
        fun create(
            entryPoint: PlaybackEntryPoint,
            vodId: String,
            streamId: String,
            pinCode: String,
            position: Long,
            availableStreams: List<DefinitionStream>,
        ): PelleLixFragment = PelleLixFragment().updateArguments {
            putParcelable("entry_point", entryPoint)
            putString("vod_id", vodId)
            putString("stream_id", streamId)
            putString("pin_code", pinCode)
            putLong("playback_position", position)
            // The bundle accepts only an ArrayList here, so the list is converted first.
            putParcelableArrayList("available_streams", availableStreams.toArrayList())
        }
    }
}
