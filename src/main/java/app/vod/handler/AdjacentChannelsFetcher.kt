/*
 * Works out the channels just before and just after the requested one, over one combined ring made
 * of the favorites followed by every channel. fetchObject reads the id and list kind from the
 * bundle and loads both lists. findChannelIndex places the current channel in that ring, and the
 * neighbouring indices wrap at both ends. toAdjacentChannel turns each index back into a channel
 * tagged with its list kind.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.channel.ChannelModule
import app.epg12.EpgListKind
import app.epg12.EpgSelection
import app.epg7.ChannelRepository
import app.ext.getEnum
import app.logging.LoggerFactory
import com.selnolix.model.epg.AdjacentChannel
import com.selnolix.model.epg.AdjacentChannels
import com.selnolix.model.epg.EpgChannelDbo

class AdjacentChannelsFetcher : ObjectBundleLoader() {
    private val epgService by serviceLocator(ChannelRepository.RefreshableChannelRepository::class)
    private val favoriteService by serviceLocator(ChannelModule.ChannelRepository::class)

    // Position in the combined list: favorites first, then all channels by number
    private fun findChannelIndex(
        kind: EpgListKind,
        list: List<EpgSelection>,
        channel: EpgChannelDbo,
        id: String
    ): Int = if (kind == EpgListKind.Favorites) {
            list.indexOfFirst { it.id == id }.takeIf { it >= 0 }
        } else {
            // Any other kind, or an id not among the favorites, falls back to the slot after the
            // favorites, taking channelNumber as the one-based position in the full list.
            null
        } ?: (list.size + channel.channelNumber - 1)

    private fun toAdjacentChannel(
        list: List<EpgSelection>,
        map: Map<String, EpgChannelDbo>,
        channels: List<EpgChannelDbo>,
        i: Int
    ): AdjacentChannel {
        // Indices up to the last favorite look the channel up in the map by the favorite's id,
        // later ones index the full list, and a miss in either gives the default entry.
        val (kind, channel) = if (i <= list.lastIndex) {
            EpgListKind.Favorites to map[list[i].id]
        } else {
            EpgListKind.Ordinary to channels.getOrNull(i - list.size)
        }
        return channel?.let { AdjacentChannel(it.toParcelable(), kind) } ?: AdjacentChannel.getDefault()
    }

    override suspend fun fetchObject(bundle: Bundle): AdjacentChannels? {
        val id = bundle.getString("id", "")
            ?.takeIf { it.isNotEmpty() } ?: return null
        val kind = bundle.getEnum("content_type", EpgListKind.Ordinary)
        val channels = epgService.getChannelList()
        val map = channels.associateBy { it.id }
        val current = map[id] ?: return null
        val favorites = favoriteService.getFavoriteChannels() ?: emptyList()
        if (channels.size + favorites.size <= 1) {
            logger.warn("No channels")
            return null
        }

        val currentIndex = findChannelIndex(kind, favorites, current, id)
        // i is the last combined index: with 2 favorites and 5 channels, i = 6, so channel number
        // 5 (index 6) wraps its next to 0, the first favorite.
        val i = favorites.size + channels.lastIndex
        val previousIndex = (currentIndex - 1).takeIf { it >= 0 } ?: i
        val nextIndex = (currentIndex + 1).takeIf { it <= i } ?: 0
        return AdjacentChannels(
            toAdjacentChannel(favorites, map, channels, previousIndex),
            toAdjacentChannel(favorites, map, channels, nextIndex)
        )
    }

    companion object {
        private val logger = LoggerFactory.forTag("Epg_FetchAdjacentChannels")
    }
}
