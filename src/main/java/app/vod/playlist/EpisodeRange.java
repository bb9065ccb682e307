/*
 * Wraps a list of EpisodeList objects as an iterable range and works out its bounds once, in the
 * constructor: the first and last list indices, the list count, the last list position and the
 * summed item count. overlaps tests whether an index span lies within first..last,
 * overlapsOrTouches tests whether two ranges meet or sit one index apart, and Companion.merge
 * builds a new range from two. RangeSet relies on these three to find and join stored ranges.
 * Equality and hashing look only at the first and last indices.
 */
package app.vod.playlist;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class EpisodeRange implements Iterable<EpisodeList>, KMappedMarker {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final int first;
    private final int last;
    private final int lastPosition;
    private final List lists;
    private final int maxSize;
    private final boolean nonEmpty;
    private final int size;
    private final int total;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final EpisodeRange merge(EpisodeRange range1, EpisodeRange range2) {
            Intrinsics.checkNotNullParameter(range1, "range1");
            Intrinsics.checkNotNullParameter(range2, "range2");
            // Orders the two ranges by first index; on a tie, range1 is taken as the lower one.
            Pair pair = range1.getFirst() <= range2.getFirst() ? TuplesKt.to(range1, range2) : TuplesKt.to(range2, range1);
            EpisodeRange lower = (EpisodeRange) pair.component1();
            EpisodeRange upper = (EpisodeRange) pair.component2();
            Collection arrayList = new ArrayList();
            CollectionsKt.addAll(arrayList, lower);
            // Only lists past the end of the lower range are taken from the upper one.
            for (Object next : upper) {
                // For lower 0..2 and upper 2..4, lists 0, 1 and 2 come from lower, and 3 and 4
                // come from upper; an upper range lying wholly inside lower adds nothing.
                if (((EpisodeList) next).getIndex() > lower.getLast()) {
                    arrayList.add(next);
                }
            }
            // The result always holds at least the lower range's lists, so this constructor call
            // does not hit the empty-list exception.
            return new EpisodeRange((List) arrayList);
        }

        private Companion() {
        }
    }

    /**
     * The list must be non-empty: an empty one makes the reduction below throw
     * UnsupportedOperationException before any bound is set.
     */
    public EpisodeRange(List list) {
        Intrinsics.checkNotNullParameter(list, "lists");
        this.lists = list;
        this.size = list.size();
        // maxSize is the last list position, not a count, so three lists give 2.
        this.maxSize = CollectionsKt.getLastIndex(list);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object item : list) {
            arrayList.add(Integer.valueOf(((EpisodeList) item).getItems().size()));
        }
        Iterable<Number> iterable = arrayList;
        // Sums the item counts of every list, so lists of 3 and 5 items give total 8 and
        // lastPosition 7.
        Iterator iterator = iterable.iterator();
        if (iterator.hasNext()) {
            Object next = iterator.next();
            while (iterator.hasNext()) {
                next = Integer.valueOf(((Number) next).intValue() + ((Number) iterator.next()).intValue());
            }
            this.total = ((Number) next).intValue();
            this.lastPosition = this.total - 1;
            // first and last come from the lists' iteration order, not from the smallest and
            // largest index.
            EpisodeList firstList = (EpisodeList) CollectionsKt.firstOrNull(this);
            this.first = firstList != null ? firstList.getIndex() : -1;
            EpisodeList lastList = (EpisodeList) CollectionsKt.lastOrNull(this);
            this.last = lastList != null ? lastList.getIndex() : -1;
            this.nonEmpty = this.size > 0;
            return;
        }
        throw new UnsupportedOperationException("Empty collection can't be reduced.");
    }

    /**
     * This is the default-argument bridge: bit 2 of the mask sets end to start, so
     * RangeSet.findRange, which passes mask 2, tests a single index.
     */
    public static boolean overlaps$default(EpisodeRange episodeRange, int start, int end, int mask, Object handler) {
        if ((mask & 2) != 0) {
            end = start;
        }
        return episodeRange.overlaps(start, end);
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getLast() {
        return this.last;
    }

    public final int getLastPosition() {
        return this.lastPosition;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final int getTotal() {
        return this.total;
    }

    /**
     * True only when the span start..end lies wholly inside first..last.
     */
    public final boolean overlaps(int start, int end) {
        // For first 3 and last 5, overlaps(4, 4) is true and overlaps(4, 6) is false.
        return this.first <= start && this.last >= end;
    }

    public final boolean overlapsOrTouches(EpisodeRange episodeRange) {
        Intrinsics.checkNotNullParameter(episodeRange, "other");
        // The other range widened by one list on each side, so adjacent ranges count as touching.
        IntProgression bounds = new IntRange(RangesKt.coerceAtLeast(episodeRange.first - 1, 0), episodeRange.last + 1);
        // A range without lists never touches another.
        if (this.nonEmpty && episodeRange.nonEmpty) {
            int start = bounds.getFirst();
            int endInclusive = bounds.getLast();
            int first = this.first;
            // Example: this 3..5 and other 6..8 give bounds 5..9; last 5 falls inside, so they
            // touch. This 3..4 against the same other gives false, because a gap of one index
            // remains.
            if (start <= first && first <= endInclusive) {
                return true;
            }
            int last = this.last;
            // The last test covers this range wholly containing the widened bounds of the other.
            if ((start <= last && last <= endInclusive) || (first <= start && last >= endInclusive)) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof EpisodeRange) {
            EpisodeRange episodeRange = (EpisodeRange) obj;
            // The lists and counts are ignored, so two ranges with the same first and last indices
            // are equal even when their items differ.
            if (episodeRange.first == this.first && episodeRange.last == this.last) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return (this.first * 31) + this.last;
    }

    @SuppressWarnings("unchecked")
    public Iterator<EpisodeList> iterator() {
        // Iteration follows the stored list's order, which merge and the first/last lookups in the
        // constructor depend on.
        return this.lists.iterator();
    }

    /** The season index of the first list. */
    public final int getFirstSeason() {
        return this.first;
    }

    /** The season index of the last list. */
    public final int getLastSeason() {
        return this.last;
    }

    /** The number of play targets over all lists. */
    public final int getEpisodeCount() {
        return this.total;
    }

    /** The number of play targets over all lists, the positions the screen lays out. */
    public final int getSize() {
        return this.total;
    }

    /** The position of the last list. */
    public final int getLastListingIndex() {
        return this.maxSize;
    }
}
