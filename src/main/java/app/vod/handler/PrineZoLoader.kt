package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import com.selnolix.model.search.epg.PrineZoList

class PrineZoLoader : ListBundleLoader() {

    private val prineZoService by lazy { resolve<EpgRepository.EnrichingEpgRepository>() }
    private val historyService by lazy { resolve<ChannelRepository.RefreshableChannelRepository>() }

    /**
     * Every failed step returns null, never an empty list.
     */
    override suspend fun fetchList(args: Bundle): List<*>? {
        // extract search list
        val searchList: PrineZoList = args.getParcelable("search_list") ?: return null

        // only playable search lists are loaded
        if (!searchList.isPlayable) {
            return null
        }

        // load the search result
        val searchResult = prineZoService.getSearchResultsCached(searchList) ?: return null

        // extract channel id from description
        val channelId = searchResult.description
        // A missing or empty channel id ends the load before the channel lookup.
        if (channelId.isNullOrEmpty()) {
            return null
        }

        // find channel by id
        val channel = historyService.getChannelById(channelId) ?: return null

        // build the asset and its related entries with the channel assigned
        val assets = mutableListOf<Any?>()
        // The EPG asset always comes first and its related entries follow, so index 0 is the main
        // item.
        val (epg, recommendation) = searchResult.toAssetRef(channel)
        assets.add(epg)
        assets.addAll(recommendation as Collection<*>)
        return assets
    }
}
