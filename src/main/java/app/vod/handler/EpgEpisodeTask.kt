/*
 * Looks up a channel by the "id" argument, refreshes it through a second repository with the "is"
 * flag, and returns it as a parcelable.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.channel.ChannelModule
import app.epg7.ChannelRepository

class EpgEpisodeTask : ObjectBundleLoader() {

    private val client: ChannelRepository.RefreshableChannelRepository by lazy {
        get(ChannelRepository.RefreshableChannelRepository::class.java)
    }

    private val epgClient: ChannelModule.ChannelRepository by lazy {
        get(ChannelModule.ChannelRepository::class.java)
    }

    override suspend fun fetchObject(args: Bundle): Any? {
        val streamId = args.getString("id", "")
        val withPictures = args.getBoolean("is")
        // An unknown channel returns null without a refresh; the returned value is the one read
        // before refreshing.
        val restStream = client.getChannelById(streamId) ?: return null
        epgClient.refreshChannel(streamId, withPictures)

        return restStream.toParcelable()
    }

}
