/*
 * Searches inside one source and converts each hit to a parcelable. EPG program hits are joined
 * with their channel through a map keyed by channel id, hits that are Asset2 rows are converted
 * directly, and any other hit, or a program whose channel is unknown, is left out of the result.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.epg12.EpgAssetEntity
import app.epg7.ChannelRepository
import app.search2.SourceRepository
import com.selnolix.model.Asset2
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannelDbo

internal class PrineZoHandler : ListBundleLoader() {
    private val searchService: SourceRepository.SourceSyncRepository by lazy {
        get(SourceRepository.SourceSyncRepository::class)
    }
    private val epgService: ChannelRepository.RefreshableChannelRepository by lazy {
        get(ChannelRepository.RefreshableChannelRepository::class.java)
    }

    /**
     * Returns null when the program's channel id is absent from the map, which drops that hit.
     */
    private fun EpgAssetEntity.attachChannel(channels: Map<String, EpgChannelDbo>): EpgAsset? {
        val channel = channels[channelId] ?: return null
        return toAsset(channel)
    }

    override suspend fun fetchList(bundle: Bundle): List<Any?> {
        // Without "source_id" nothing is searched; the query defaults to empty and the limit to -1
        // when absent.
        val sourceId = bundle.getString("source_id") ?: return emptyList()
        val query = bundle.getString("query").orEmpty()
        val limit = bundle.getInt("limit", -1)
        val results = searchService.searchIn(sourceId, query, limit)
        // Channels are loaded once, only when the first EPG result needs them
        var channelsById: Map<String, EpgChannelDbo>? = null
        val mapped = ArrayList<Parcelable>()
        results.forEach { item ->
            val parcelable = if (item is EpgAssetEntity) {
                val channels = channelsById
                    ?: epgService.getChannelList().associateBy { it.id }.also { channelsById = it }
                item.attachChannel(channels)
            } else {
                // Every other search hit is a stored asset row.
                (item as? Asset2)?.toParcelable()
            }
            // Both null branches land here, so the returned list holds only converted hits.
            if (parcelable != null) {
                mapped.add(parcelable)
            }
        }
        return mapped
    }
}
