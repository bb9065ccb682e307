package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg6.EpgRepository.EnrichingEpgRepository
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import com.selnolix.model.epg.AdjacentEpg
import com.selnolix.model.epg.EpgAsset

/**
 * Loads the EPG programs right before and right after the one with the given id
 */
class FetchAdjacentEpg : ObjectBundleLoader() {
	private val epgService: EnrichingEpgRepository by lazy {
		getService(EnrichingEpgRepository::class)
	}
	private val channelService: RefreshableChannelRepository by lazy {
		getService(RefreshableChannelRepository::class)
	}

	override suspend fun fetchObject(bundle: Bundle): AdjacentEpg? {
		// Check if the bundle contains the necessary data
		val epgId = bundle.getString("id", "")?.takeIf { it.isNotEmpty() } ?: return null

		// Fetch the EPG asset using the ID from the bundle
		val epg = epgService.getById(epgId) ?: return null
		val channelId = epg.channelId

		val channel = channelService.getChannelById(channelId) ?: return null

		// Looks up the program that covers one unit before this one starts. Both lookups run
		// concurrently.
		val previous = AsyncTracer.runAsync(LOGGER) {
			epgService.getCurrentProgram(channel.id, epg.startTime - 1)
		}
		// One unit after this one ends falls inside the following program.
		val next = AsyncTracer.runAsync(LOGGER) {
			epgService.getCurrentProgram(channel.id, epg.endTime + 1)
		}
		// A missing neighbour becomes EpgAsset.empty(), so once the channel is found the result is
		// never null.
		return AdjacentEpg(previous.await()?.toEpgAsset(channel) ?: EpgAsset.empty(), next.await()?.toEpgAsset(channel) ?: EpgAsset.empty())
	}

	companion object {
		private val LOGGER: TaggedLogger = LoggerFactory.newLogger("Epg_FetchAdjacentEpg")
	}
}
