/*
 * Sorts Stream objects by getQuality for the list in StreamDialog.
 */
package app.dialog3;

import kotlin.comparisons.ComparisonsKt;

import com.selnolix.model.common.Stream;

import java.util.Comparator;

// orders streams by descending quality
public final class StreamComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Swapping the arguments reverses the order. compareValues treats null as smallest, so
        // streams with a null quality come last.
        return ComparisonsKt.compareValues(((Stream) second).getQuality(), ((Stream) first).getQuality());
    }
}
