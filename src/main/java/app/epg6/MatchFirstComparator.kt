/*
 * Puts entries whose channelId equals the target before all others, because false compares below
 * true; entries within each group compare as equal.
 */
package app.epg6

import app.epg6.RemoteEpgApi.PrineZoInfo

class MatchFirstComparator(
        private val targetChannel: String
) : Comparator<PrineZoInfo> {
    override fun compare(o1: PrineZoInfo, o2: PrineZoInfo): Int {
        val l = o1.channelId != targetChannel
        val r = o2.channelId != targetChannel
        return compareValues(l, r)
    }
}
