/*
 * Treats a list of EPG assets as one span running from the first asset's start to the last asset's
 * end; both bounds are -1 when the list is empty. RangeRegistry stores these ranges, asks whether
 * one covers or overlaps a time span, and joins overlapping ones through the companion's merge.
 * Equality and hash use only the two bounds. Two ranges with the same bounds therefore count as
 * one set entry, whatever assets they hold.
 */
package epg.guide;

import com.selnolix.model.epg.EpgAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.LongProgression;
import kotlin.ranges.LongRange;

public final class AssetRange implements Iterable, KMappedMarker {
    public static final AssetRangeFactory COMPANION =
            new AssetRangeFactory(null);
    private final List assets;
    private final long start;
    private final long end;
    private final int lastIndex;
    private final int size;
    private final boolean notEmpty;

    public AssetRange(List list) {
        Intrinsics.checkNotNullParameter(list, "assets");
        this.assets = list;
        // getLastIndex is size minus one, so it is -1 for an empty list.
        this.lastIndex = CollectionsKt.getLastIndex(list);
        this.size = list.size();
        this.notEmpty = !list.isEmpty();
        // firstOrNull and lastOrNull iterate this object, so assets must be assigned before these
        // lines run.
        EpgAsset epgAsset = (EpgAsset) CollectionsKt.firstOrNull(this);
        this.start = epgAsset != null ? epgAsset.getRawStartTime() : -1L;
        EpgAsset epgAsset2 = (EpgAsset) CollectionsKt.lastOrNull(this);
        this.end = epgAsset2 != null ? epgAsset2.getRawEndTime() : -1L;
    }

    public final boolean covers(long startTime, long endTime) {
        // Both bounds are inclusive. For example, the range 100–200 covers 100–200 and 120–180 but
        // not 90–150.
        return this.start <= startTime && this.end >= endTime;
    }

    public final EpgAsset getAsset(int n) {
        // Throws IndexOutOfBoundsException outside 0..lastIndex, including any index on an empty
        // range.
        Object i = this.assets.get(n);
        return (EpgAsset) i;
    }

    public final long getEnd() {
        return this.end;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public boolean equals(Object obj) {
        if ((obj instanceof AssetRange)) {
            AssetRange range = (AssetRange) obj;
            if (range.start == this.start && range.end == this.end) {
                return true;
            }
        }
        return false;
    }

    public final int getSize() {
        return this.size;
    }

    public final long getStart() {
        return this.start;
    }

    public int hashCode() {
        return (Long.hashCode(this.start) * 31) + Long.hashCode(this.end);
    }

    // True when this range's start or end falls inside the other range
    public final boolean overlaps(AssetRange assetRange) {
        Intrinsics.checkNotNullParameter(assetRange, "other");
        LongProgression range = new LongRange(assetRange.start, assetRange.end);
        // An empty range never overlaps anything. For example, with this range 100–200 and the
        // other 150–300, start 100 lies outside 150..300 but end 200 lies inside, so the result is
        // true.
        if (!this.notEmpty || !assetRange.notEmpty) {
            return false;
        }
        long l = range.getFirst();
        long l2 = range.getLast();
        long l3 = this.start;
        if (l <= l3 && l3 <= l2) {
            return true;
        }
        l = range.getFirst();
        l2 = range.getLast();
        l3 = this.end;
        return l <= l3 && l3 <= l2;
    }

    @Override
    public Iterator iterator() {
        Iterator iterator = this.assets.iterator();
        return iterator;
    }

    public final boolean isNotEmpty() {
        return this.notEmpty;
    }

    public static final class AssetRangeFactory {

        /**
         * The marker argument is ignored, and the private constructor does the work.
         */
        public AssetRangeFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Joins two ranges: all assets of the earlier one, then those of the later one starting at or after its end
        public final AssetRange merge(AssetRange range, AssetRange range2) {
            Intrinsics.checkNotNullParameter(range, "range1");
            Intrinsics.checkNotNullParameter(range2, "range2");

            Pair ordered;
            // Both ranges must hold at least one asset, since asset 0 of each is read. When start
            // times are equal, the second argument counts as the earlier range.
            if (range.getAsset(0).getRawStartTime() < range2.getAsset(0)
                    .getRawStartTime()) {
                ordered = TuplesKt.to(range, range2);
            } else {
                ordered = TuplesKt.to(range2, range);
            }
            Pair pair = ordered;
            AssetRange assetRange = (AssetRange) pair.getFirst();
            AssetRange assetRange2 = (AssetRange) pair.getSecond();
            ArrayList arrayList = new ArrayList();
            CollectionsKt.addAll(arrayList, assetRange);
            for (Object item : assetRange2) {
                EpgAsset epgAsset = (EpgAsset) item;
                // Assets of the later range that start before the earlier range's end are dropped.
                // For example, an earlier range 10–20, 20–30 and a later range 25–35, 30–40 give
                // 10–20, 20–30, 30–40, spanning 10 to 40.
                if (epgAsset.getRawStartTime() >= assetRange.getEnd()) {
                    arrayList.add(epgAsset);
                }
            }
            return new AssetRange(arrayList);
        }

        private AssetRangeFactory() {
        }
    }
}
