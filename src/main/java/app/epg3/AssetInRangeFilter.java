/*
 * Predicate testing whether an EpgAsset's start or last millisecond falls inside a captured
 * LongRange; invoke casts its argument to EpgAsset and delegates to isOverlapping.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.LongRange;

import com.selnolix.model.epg.EpgAsset;

final class AssetInRangeFilter extends Lambda implements Function1 {
    final LongRange range;

    AssetInRangeFilter(LongRange $range) {
        super(1);
        this.range = $range;
    }

    @Override
    public Object invoke(Object p1) {
        return isOverlapping((EpgAsset) p1);
    }

    // True when the asset starts or ends (exclusive end) inside the range.
    public final Boolean isOverlapping(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.range.getFirst() <= it.getRawStartTime() && it.getRawStartTime() <= this.range.getLast()) {
            return true;
        }
        // Both range ends are inclusive. With range 100..199, an asset from 50 to 150 gives 149
        // here and passes; one from 50 to 300 misses both tests and yields false.
        return this.range.getFirst() <= it.getRawEndTime() - 1 && it.getRawEndTime() - 1 <= this.range.getLast();
    }
}
