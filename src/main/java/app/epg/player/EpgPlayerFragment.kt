package app.epg.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.epg12.EpgAssetUtils
import app.epg12.EpgListKind
import app.ext.updateArguments
import app.items.ItemsFragment
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.torrovo.navigation.playback.PlaybackNavArgs
import tv.torrovo.mobile.R

/**
 * The player the TV screen (epg8 EpgChannelFragment) swaps in beside the channel list: the
 * playback host (ItemsFragment) with the nav args the playback routers turn into a controller, a
 * programme of the channel that is no longer live from the archive (or Teleteka), otherwise the
 * channel live.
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
        val navArgs: PlaybackNavArgs = when {
            asset == null || !asset.hasId() || EpgAssetUtils.isLiveAsset(asset) ->
                PlaybackNavArgs.Epg.Live(entryPoint, channel.id, showEpg = showEpg, contentType = EpgListKind.Ordinary)
            EpgAssetUtils.isTeleteka(asset) ->
                PlaybackNavArgs.Epg.Teleteka(entryPoint, asset.id, Long.MIN_VALUE, showEpg = showEpg, contentType = EpgListKind.Ordinary)
            EpgAssetUtils.isCatchUp(asset) ->
                PlaybackNavArgs.Epg.Archive(entryPoint, asset.id, Long.MIN_VALUE, showEpg = showEpg, contentType = EpgListKind.Ordinary)
            else -> PlaybackNavArgs.Epg.Live(entryPoint, channel.id, showEpg = showEpg, contentType = EpgListKind.Ordinary)
        }
        val host = ItemsFragment().apply { arguments = bundleOf(NAV_ARGS to navArgs) }
        childFragmentManager.beginTransaction().replace(R.id.epg_player_container, host).commit()
    }

    companion object {
        private const val CHANNEL = "channel"
        private const val ASSET = "asset"
        private const val CLOSE_EPG = "close_epg"
        /** The key the playback host reads its nav args from. */
        private const val NAV_ARGS = "arguments"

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
