package app.search2

import com.selnolix.model.epg.EpgChannelDbo

class CombinedSearchApi {
    
    class NameComparator : Comparator<EpgChannelDbo> {
        override fun compare(o1: EpgChannelDbo, o2: EpgChannelDbo): Int {
            // Sorts ascending by name; compareValues puts null names first.
            return compareValues(o1.name, o2.name)
        }
    }
}
