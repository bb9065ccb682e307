/*
 * Returns the channel repository's channel count as the int result; the bundle's contents are
 * ignored.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.BundleIntTask
import app.epg7.ChannelRepository

internal class EpgFeedHandler : BundleIntTask() {

    private val epgService: ChannelRepository.RefreshableChannelRepository by lazy {
        get(ChannelRepository.RefreshableChannelRepository::class)
    }

    override suspend fun fetchInt(bundle: Bundle): Int {
        return epgService.getChannelsCount()
    }
}
