/*
 * Orders (status, asset) pairs by the status duration, longest first, by comparing the second
 * pair's duration to the first's. For example, with durations 10 and 30 the pair with 30 comes
 * first.
 */
package app.vod.browse;

import kotlin.Pair;

import kotlin.comparisons.ComparisonsKt;

import com.selnolix.model.common.AssetViewedStatus;

import java.util.Comparator;

public final class ViewedStatusComparator implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {

        return ComparisonsKt.compareValues(((AssetViewedStatus) ((Pair) second).getFirst()).getDuration(), ((AssetViewedStatus) ((Pair) first).getFirst()).getDuration());
    }
}
