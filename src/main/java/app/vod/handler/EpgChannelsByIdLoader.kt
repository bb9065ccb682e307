/*
 * Turns the bundle's asset ids into EPG channels in two lookups: cached assets by id, then
 * channels by each asset's channelId, each converted with toEpgChannel.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgChannel

class EpgChannelsByIdLoader : ListBundleLoader() {
    private val channelService by lazy { get<EpgRepository.EnrichingEpgRepository>() }
    private val epgService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchList(extras: Bundle): List<EpgChannel>? {

        // A missing "ids" list yields null, not an empty list.
        val ids = extras.getStringArrayList("ids") ?: return null

        val channels = channelService.getByIdsCached(ids).filterNotNull()

        val epgAssets = channels.associateBy { it.id }
        val epgChannelIds = epgAssets.values.map {
            it.channelId
        }


        val epgChannels = epgService.getChannelsByIds(epgChannelIds)

        val channelObjects = epgChannels.associateBy { it.id }

        val epgItems = ArrayList<EpgChannel>()
        // Walking the input ids keeps their order; an id with no asset or no channel is skipped,
        // and a repeated id adds its channel again.
        for (id in ids) {
            val item = channelObjects[epgAssets[id]?.channelId]?.toEpgChannel()

            if (item != null) epgItems.add(item)
        }
        return epgItems
    }
}
