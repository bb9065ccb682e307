/*
 * Orders watch-progress entries so that those whose hasId is true come first, with ties broken by
 * getDuration in descending order.
 */
package vod.history;

import kotlin.jvm.internal.Intrinsics;

import app.vod3.WatchProgress;

import java.util.Comparator;

final class RecencyComparator implements Comparator {
    public static final RecencyComparator INSTANCE = new RecencyComparator();

    private RecencyComparator() {}

    /**
     * Example: both entries have ids, with durations 500 and 300; Boolean.compare gives 0, which
     * is nulled, then compare(300, 500) is negative, so the 500 entry sorts first.
     */
    public int compareEntries(WatchProgress watchProgress, WatchProgress watchProgress2) {
        Integer idOrder;
        Intrinsics.checkNotNullParameter(watchProgress, "h1");
        Intrinsics.checkNotNullParameter(watchProgress2, "h2");
        idOrder = Boolean.compare(watchProgress2.hasId(), watchProgress.hasId());
        if (idOrder.intValue() == 0) {
            idOrder = null;
        }
        return idOrder != null ? idOrder.intValue() : Intrinsics.compare(watchProgress2.getDuration(), watchProgress.getDuration());
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareEntries((WatchProgress) o, (WatchProgress) o1);
    }
}
