package app.epg.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseFragment
import app.epg.playback5.DalmeZoFragment
import app.epg.playback6.PlaybackEntryFragment
import app.epg12.EpgAssetUtils
import app.ext.updateArguments
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import tv.torrovo.mobile.R

/**
 * The player the TV screen (epg8 EpgChannelFragment) swaps in beside the channel list, as the
 * playback router opens them: a programme of the channel that is no longer live from the archive
 * (or Teleteka), otherwise the channel live.
 */
class EpgPlayerFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.epg_player_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.epg_player_container) != null) return
        val args = requireArguments()
        val channel = args.getParcelable<EpgChannel>(CHANNEL) ?: EpgChannel.empty
        val asset = args.getParcelable<EpgAsset>(ASSET)
        val showEpg = !args.getBoolean(CLOSE_EPG, false)
        val entryPoint = PlaybackEntryPoint.Epg.ChannelList
        val player = if (asset != null && asset.hasId() && !EpgAssetUtils.isLiveAsset(asset)
            && (EpgAssetUtils.isTeleteka(asset) || EpgAssetUtils.isCatchUp(asset))
        ) {
            PlaybackEntryFragment.newInstance(entryPoint, asset.id, Long.MIN_VALUE, epgInfoEnabled = showEpg)
        } else {
            DalmeZoFragment.newInstance(entryPoint, channel.id, showEpg = showEpg)
        }
        childFragmentManager.beginTransaction().replace(R.id.epg_player_container, player).commit()
    }

    companion object {
        private const val CHANNEL = "channel"
        private const val ASSET = "asset"
        private const val CLOSE_EPG = "close_epg"

        /** Language preference and first play are the live player's own concern. */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(
            channel: EpgChannel,
            asset: EpgAsset?,
            closeEpg: Boolean,
            applyLanguagePreference: Boolean,
            firstPlay: Boolean,
        ): EpgPlayerFragment = EpgPlayerFragment().updateArguments {
            putParcelable(CHANNEL, channel)
            putParcelable(ASSET, asset)
            putBoolean(CLOSE_EPG, closeEpg)
        }
    }
}
