/*
 * A predicate for removeAll in ChannelRange.recomputeRanges that is true when an asset's start
 * lies in the range, with both ends inclusive. Built with until, for example 200 until 500, it
 * matches starts 200 to 499 and not 500.
 */
package app.base2;

import app.epg12.EpgAssetEntity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.LongRange;

final class InRangePredicate extends Lambda implements Function1 {
    final LongRange range;

    InRangePredicate(LongRange longRange) {
        super(1);
        this.range = longRange;
    }

    @Override
    public Object invoke(Object asset) {
        return containsStart((EpgAssetEntity) asset);
    }

    public final boolean containsStart(EpgAssetEntity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        long first = range.getFirst();
        long last = range.getLast();
        long startTime = it.getStartTime();
        return first <= startTime && startTime <= last;
    }
}
