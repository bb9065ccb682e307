/*
 * Resolves the bundle's "id" string to an EPG entry, uses that entry's description as a channel
 * id, loads the channel and flattens the pair from toAssetRef into one list. An empty id or
 * description, or a failed lookup, returns null at that step.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg6.EpgRepository.EnrichingEpgRepository
import app.epg7.ChannelRepository.RefreshableChannelRepository

/**
 * Returns the asset references of the EPG item with the given id
 */
class EpgByIdHandler : ListBundleLoader() {
	private val epgService: EnrichingEpgRepository by lazy {
		getService(EnrichingEpgRepository::class)
	}
	private val channelService: RefreshableChannelRepository by lazy {
		getService(RefreshableChannelRepository::class)
	}

	override suspend fun fetchList(bundle: Bundle): List<*>? {
		val epgId = bundle.getString("id", "")?.takeIf { it.isNotEmpty() } ?: return null
		val epg = epgService.getChannelById(epgId) ?: return null
		// The channel id comes from the description field, so an empty description stops before
		// the channel lookup.
		val channelId = epg.description?.takeIf { it.isNotEmpty() } ?: return null
		val channel = channelService.getChannelById(channelId) ?: return null
		val streams = epg.toAssetRef(channel).let { pair ->
			// The series header first, then its episodes.
			mutableListOf<Any?>(pair.first).apply {
				// The second element is cast to a collection and appended, so a collection of
				// three items gives a list of four.
				addAll(pair.second as Collection<*>)
			}
		}
		return streams
	}
}
