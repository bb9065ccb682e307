package app.epg6

import app.epg6.RemoteEpgApi.PrineZoInfo

/**
 * Orders by series name, falling back to episode name when the series name is null or empty, and
 * to an empty string when both are missing.
 */
class TitleComparator : Comparator<PrineZoInfo> {
    override fun compare(o1: PrineZoInfo, o2: PrineZoInfo): Int {
        val l = o1.seriesName?.ifEmpty { null } ?: o1.episodeName ?: ""
        val r = o2.seriesName?.ifEmpty { null } ?: o2.episodeName ?: ""
        return compareValues(l, r)
    }
}
