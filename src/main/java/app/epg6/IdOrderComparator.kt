/*
 * Orders EPG assets by their id's position in the given list; ids absent from it get index -1 and
 * sort first.
 */
package app.epg6

import app.epg12.EpgAssetEntity

class IdOrderComparator(
        private val ids: List<String>
) : Comparator<EpgAssetEntity> {
    override fun compare(a: EpgAssetEntity, b: EpgAssetEntity): Int {
        val indexA = ids.indexOf(a.id)
        val indexB = ids.indexOf(b.id)
        return compareValues(indexA, indexB)
    }
}
