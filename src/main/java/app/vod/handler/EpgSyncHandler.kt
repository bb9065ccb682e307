/*
 * Optionally syncs the selected-channel store, then reads the current selections and returns the
 * matching channels from the channel repository as parcelables.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.channel.ChannelModule
import app.epg12.EpgSelection
import app.epg7.ChannelRepository

internal class EpgSyncHandler : ListBundleLoader() {
    private val epgService: ChannelRepository.RefreshableChannelRepository by lazy {
        get(ChannelRepository.RefreshableChannelRepository::class.java)
    }

    private val syncService: ChannelModule.ChannelRepository by lazy {
        get(ChannelModule.ChannelRepository::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<Any?> {
        // The sync runs before fetchSelections so a request with "sync" set sees the refreshed
        // selections; the flag defaults to false.
        if (bundle.getBoolean("sync", false))
            syncService.sync()
        val channels = syncService.fetchSelections()
        val ids = channels?.map { it.id } ?: emptyList()
        // A null or empty selection returns early without querying the channel repository.
        if (ids.isEmpty()) {
            return emptyList()
        }

        val results = epgService.getChannelsByIds(ids)
            .map { it.toParcelable() }

        return results
    }
}
