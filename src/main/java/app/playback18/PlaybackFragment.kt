/*
 * Playback screen fragment whose factory packs entry point, ids, PIN, position and available
 * streams into its arguments bundle. On creation it gives its view model a weak reference back to
 * itself.
 */
package app.playback18

import android.os.Bundle
import app.ext.toArrayList
import app.ext.updateArguments
import app.playback10.AbstractPlaybackControlsFragment
import app.playback10.BasePlaybackScreen
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : 
	AbstractPlaybackControlsFragment<Any, PelleLixFragment>(), 
	BasePlaybackScreen.PlaybackListener {

	companion object Factory {
		fun create(
			entryPoint: PlaybackEntryPoint,
			vodId: String,
			streamId: String,
			pinCode: String,
			playbackPosition: Long,
			availableStreams: List<Stream>
		): PlaybackFragment = updateArguments(PlaybackFragment()) {
			putParcelable(
				"entry_point",
				entryPoint
			)
			putString(
				"vod_id",
				vodId
			)
			putString(
				"stream_id",
				streamId
			)
			putString(
				"pin_code",
				pinCode
			)
			putLong(
				"playback_position",
				playbackPosition
			)
			// Converted because putParcelableArrayList takes an ArrayList, not a List.
			putParcelableArrayList(
				"available_streams",
				availableStreams.toArrayList()
			)
		}
	}

	override val viewModelClass: Class<PelleLixFragment> = PelleLixFragment::class.java

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val _viewModel = viewModel
		// Weak so the view model does not keep a destroyed fragment from being collected.
		_viewModel.viewRef = WeakReference(this)
	}

}
