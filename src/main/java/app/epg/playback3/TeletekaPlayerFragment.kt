package app.epg.playback3

import app.epg.playback.SkipMarkerBaseFragment
import app.epg12.EpgListKind
import app.epg.playback2.EpgPlayerFragment
import app.resources.ids.ResIdsTertiary
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.ads.ImaAdsConfig
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

/**
 * The player of an episode played through Teleteka (written from its caller, the episode-playlist
 * router, beside the archive episode player app.epg.playback2.EpgPlayerFragment): the Teleteka
 * presenter plays the playlist's current episode on the host player.
 */
class TeletekaPlayerFragment : SkipMarkerBaseFragment<ObroBexPresenter.PlaybackListener, ObroBexPresenter>(),
    ObroBexPresenter.PlaybackListener {
    override val layoutId = ResIdsTertiary.fragmentEpgPlayer
    override val viewModelClass: Class<ObroBexPresenter> = ObroBexPresenter::class.java

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        playerViewModel.setViewRef(WeakReference(this))
    }

    override fun onPositionChanged(position: Long) = epgView.onPositionUpdate(position)

    override fun onAdsConfigLoaded(config: ImaAdsConfig) = epgView.onAdsConfigReady(config)

    companion object {
        fun create(
            entryPoint: PlaybackEntryPoint,
            playlist: EpgEpisodePlaylist,
            adsCounter: Int,
            adsDelay: Long,
            showEpgInfo: Boolean,
            epgListType: EpgListKind?
        ) = TeletekaPlayerFragment().apply {
            // The archive episode player's arguments, read by the same base.
            arguments = EpgPlayerFragment.newInstance(entryPoint, playlist, adsCounter, adsDelay, showEpgInfo, epgListType).arguments
        }
    }
}
