/*
 * Holds a channel and a from–to span and, when invoked, asks ArchiveAssets.createAssets for
 * Cms-priority EpgItem entries covering exactly that span.
 */
package app.epg6

import app.base2.CachePriority
import app.epg9.ArchiveAssets
import app.epg12.EpgItem
import com.selnolix.model.epg.EpgChannelDbo

private class EpgListFetcher(
        private val channel: EpgChannelDbo,
        private val from: Long,
        private val to: Long
) : () -> List<EpgItem> {

    override fun invoke(): List<EpgItem> {
        return ArchiveAssets.createAssets(CachePriority.Cms, channel, from, to)
    }
}
