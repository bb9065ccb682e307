/*
 * Loads one EPG entry by id from the enriching EPG repository and turns it into an Asset with its
 * channel from the channel repository, returning null if either lookup finds nothing.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import com.selnolix.model.Asset

class EpgDetailsLoader : ObjectBundleLoader() {

    private val prineZoService by lazy { get<EpgRepository.EnrichingEpgRepository>() }
    private val historyService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchObject(args: Bundle): Asset? {
        val id = args.getString("id", "")
        val withDetails = args.getBoolean("details", false)
        // Set the details flag to get level 2, otherwise level 1.
        val level = if (withDetails) 2 else 1

        val epgEntity = prineZoService.getById2(id, level) ?: return null
        val channel = historyService.getChannelById(epgEntity.channelId) ?: return null
        return epgEntity.toAsset(channel)
    }
}
