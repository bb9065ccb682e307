/*
 * Looks up one channel by the bundle's "id" and returns it as an EpgChannel, or null when none is
 * found.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgChannel

class EpgItemLoader : ObjectBundleLoader() {
    private val epgService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchObject(extras: Bundle): EpgChannel? {
        // A missing id falls back to the empty string.
        val id = extras.getString("id", "")

        val channelDbo = epgService.getChannelById(id)

        return channelDbo?.toEpgChannel()
    }
}
