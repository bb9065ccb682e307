package app.epg6

import epg2.EpgInfo

/**
 * Orders EpgInfo entries by ascending startTime; equal start times compare as equal.
 */
internal class RecordTimeComparator : Comparator<EpgInfo> {
    override fun compare(lhs: EpgInfo, rhs: EpgInfo): Int {
        return compareValues(lhs.startTime, rhs.startTime)
    }
}
