/*
 * Predicate matching an EpgAsset against a captured LongRange by its start time or last
 * millisecond; invoke casts its argument and delegates to matchesRange.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.LongRange;

import com.selnolix.model.epg.EpgAsset;

final class AssetRangeMatcher extends Lambda implements Function1 {
    final LongRange range;

    AssetRangeMatcher(LongRange range) {
        super(1);
        this.range = range;
    }

    @Override
    public Object invoke(Object p1) {
        return matchesRange((EpgAsset) p1);
    }

    // True when the asset starts or ends (exclusive end) inside the range.
    public final Boolean matchesRange(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.range.getFirst() <= it.getRawStartTime() && it.getRawStartTime() <= this.range.getLast()) {
            return true;
        }
        // getLast is inclusive. With range 1000..1999, an asset from 1500 to 2500 passes the first
        // test; one from 900 to 1000 gives 999 here and fails.
        return this.range.getFirst() <= it.getRawEndTime() - 1 && it.getRawEndTime() - 1 <= this.range.getLast();
    }
}
