/*
 * Loads EPG assets for a list of ids, fetches their channels in one call and pairs each asset with
 * its channel to produce EpgAsset values.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.epg6.EpgRepository.EnrichingEpgRepository
import com.selnolix.model.epg.EpgAsset

class PlaybackViewModel : ListBundleLoader() {
    private val assetService by lazy { get<EnrichingEpgRepository>() }
    private val epgService by lazy { get<RefreshableChannelRepository>() }
    override suspend fun fetchList(bundle: Bundle): List<EpgAsset>? {
        bundle.getStringArrayList("ids")?.let { ids ->
            val assets = assetService.getByIdsSorted(ids).filterNotNull()
            // Keys of associateBy on channelId are the distinct channel ids, so each channel is
            // requested once.
            val channels = epgService.getChannelsByIds(assets.associateBy { it.channelId }.keys)
                .associateBy { it.id }
            // Assets whose channel did not come back are dropped, and the order of the assets is
            // kept.
            return assets.mapNotNull { asset ->
                channels[asset.channelId]?.let { channel ->
                    asset.toEpgAsset(channel)
                }
            }
        }
        // Only a missing id list gives null.
        return null
    }
}
