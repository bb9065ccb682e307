/*
 * Loads every stored EPG program, fetches the channels those programs reference in one batch
 * lookup keyed by id, and turns each program into an asset joined with its channel.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg12.EpgAssetEntity
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import com.selnolix.model.epg.EpgChannelDbo

internal class EpgAssetsHandler : ListBundleLoader() {
    private val programService: EpgRepository.EnrichingEpgRepository by lazy {
        get(EpgRepository.EnrichingEpgRepository::class.java)
    }
    private val epgService: ChannelRepository.RefreshableChannelRepository by lazy {
        get(ChannelRepository.RefreshableChannelRepository::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<Any?> {
        val programs = programService.getAll()
        // Ids are put in a set so each is requested once, e.g. three programs on two channels
        // query two ids.
        val channels = epgService.getChannelsByIds(programs.map { it.channelId }.toSet())
            .associateBy { it.id }
        // A program whose channel is not returned is dropped, so the result can be shorter than
        // getAll's list.
        return programs.mapNotNull { program ->
            val channel = channels[program.channelId]
            channel?.let { program.toAsset(it) }
        }
    }
}
