/*
 * Returns the repository's full channel list as EpgChannel objects in the same order; the bundle
 * is ignored and the result is never null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgChannel

class EpgListLoader : ListBundleLoader() {
    private val epgService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchList(extras: Bundle): List<EpgChannel> {
        val channelList = epgService.getChannelList()

        return channelList.map { channelDbo ->
            channelDbo.toEpgChannel()
        }
    }
}
