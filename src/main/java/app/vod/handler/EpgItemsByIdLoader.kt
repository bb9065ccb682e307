/*
 * Passes the bundle's "ids" straight to the channel repository, with no asset lookup, and converts
 * each result to an EpgChannel.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgChannel

class EpgItemsByIdLoader : ListBundleLoader() {
    private val epgService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchList(extras: Bundle): List<EpgChannel>? {

        // No "ids" list means a null result.
        val ids = extras.getStringArrayList("ids") ?: return null

        val epgChannels = epgService.getChannelsByIds(ids)

        return epgChannels.map { channelDbo -> channelDbo.toEpgChannel() }
    }
}
