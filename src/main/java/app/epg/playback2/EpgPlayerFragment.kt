/*
 * Builds the player screen for an EPG episode playlist. In onCreate it gives the view model a weak
 * reference to itself, so the view model can call back into it as a SeekListener. onSeek then
 * forwards each requested position to the player controller. newInstance stores the entry point,
 * playlist, ad settings and info flag in the fragment's arguments.
 */
package app.epg.playback2

import android.os.Bundle
import app.epg.playback.SkipMarkerBaseFragment
import app.epg12.EpgListKind
import app.ext.putEnum
import app.ext.withArguments
import app.resources.ids.ResIdsTertiary
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class EpgPlayerFragment : SkipMarkerBaseFragment<ObroBexPresenter.SeekListener, ObroBexPresenter>(),
    ObroBexPresenter.SeekListener {
    override val layoutId = ResIdsTertiary.fragmentEpgPlayer
    override val viewModelClass: Class<ObroBexPresenter> = ObroBexPresenter::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reference is weak, so a view model that outlives the fragment does not keep the
        // fragment in memory.
        playerViewModel.setViewRef(WeakReference(this))
    }

    override fun onSeek(playbackPositionMs: Long) {
        playerController.seekTo(playbackPositionMs)
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            playlist: EpgEpisodePlaylist,
            adsCounter: Int,
            adsDelay: Long,
            showEpgInfo: Boolean,
            epgListType: EpgListKind?
        ) =
            EpgPlayerFragment().withArguments {
                putParcelable("entry_point", entryPoint)
                putParcelable("playlist", playlist)
                putInt("ads_counter", adsCounter)
                putLong("ads_delay", adsDelay)
                putBoolean("show_epg_info", showEpgInfo)
                // This key is written only when a list kind is given, so code that reads the
                // arguments must handle it being absent.
                epgListType?.let { putEnum("content_type", it) }
            }
    }
}
