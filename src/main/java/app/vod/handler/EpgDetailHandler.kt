/*
 * Looks up the bundle's "id" in the refreshable channel repository and, if found, starts a refresh
 * of that id in the other channel repository before returning the channel as a Parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ObjectBundleLoader
import app.channel.ChannelModule
import app.epg7.ChannelRepository.RefreshableChannelRepository

class EpgDetailHandler : ObjectBundleLoader() {
    private val epgRepo by lazy { get<RefreshableChannelRepository>() }
    private val channelRepo by lazy { get<ChannelModule.ChannelRepository>() }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        val id = bundle.getString("id", "")
        return epgRepo.getChannelById(id)?.let {
            channelRepo.run {
                // Inside run, getChannelById is called on the second repository, so the flag is
                // true when that repository lacks the id.
                refreshChannel(id, getChannelById(id) == null)
            }
            it.toParcelable()
        }
    }
}
