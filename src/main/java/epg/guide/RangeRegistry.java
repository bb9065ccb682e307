/*
 * Keeps the asset ranges fetched for the guide and answers which time spans are already held.
 * addRange merges a new range with each stored range it overlaps, and findRange returns a stored
 * range covering a span. computeGap trims a span by what is stored, and clear empties the set.
 * Writes take the write lock and reads take the read lock, so a lookup never sees a merge half
 * done.
 */
package epg.guide;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class RangeRegistry {
    private final ReentrantReadWriteLock lock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final CopyOnWriteArraySet ranges;

    public RangeRegistry() {
        this.lock = new ReentrantReadWriteLock();
        this.readLock = this.lock.readLock();
        this.writeLock = this.lock.writeLock();
        this.ranges = new CopyOnWriteArraySet();
    }


    public final AssetRange addRange(AssetRange range) {
        Intrinsics.checkNotNullParameter(range, "range");
        this.writeLock.lock();
        // The set's iterator works on a snapshot, so removing entries inside the loop is allowed,
        // and the loop still visits each entry present when it began.
        Iterator iterator = this.ranges.iterator();

        // Every stored range overlapping the new one is merged into it
        while(iterator.hasNext()) {
            AssetRange range2 = (AssetRange)iterator.next();
            Intrinsics.checkNotNull(range2);
            if (range.overlaps(range2)) {
                this.ranges.remove(range2);
                range = AssetRange.COMPANION.merge(range, range2);
            }
        }

        // The set compares ranges by their bounds, so a range with the same start and end as one
        // still stored is not added again.
        this.ranges.add(range);
        this.writeLock.unlock();
        return range;
    }

    public final void clear() {
        this.writeLock.lock();
        this.ranges.clear();
        this.writeLock.unlock();
    }

    public final AssetRange findRange(long startTime, long endTime) {
        AssetRange range;
        // The labeled block exits with the first range, in set order, whose bounds enclose both
        // times. Running off the end of the loop leaves null.
        search: {
            this.readLock.lock();
            Iterator iterator = this.ranges.iterator();

            while(iterator.hasNext()) {
                range = (AssetRange)iterator.next();
                if (range.covers(startTime, endTime)) {
                    break search;
                }
            }

            range = null;
        }

        this.readLock.unlock();
        return range;
    }

    // Narrows the requested interval by the parts already covered by stored ranges
    public final Pair computeGap(long startTime, long endTime) {
        this.readLock.lock();
        Iterator iterator = this.ranges.iterator();

        while(iterator.hasNext()) {
            AssetRange range = (AssetRange)iterator.next();
            // A stored range reaching from before the end to at least the end pulls the end back
            // to its start. A range reaching from at or before the start to past it pushes the
            // start forward to its end.
            if (range.getStart() < endTime && range.getEnd() >= endTime) {
                endTime = range.getStart();
            }

            if (range.getEnd() > startTime && range.getStart() <= startTime) {
                startTime = range.getEnd();
            }
        }

        this.readLock.unlock();
        // For example, 100–500 with stored ranges 50–200 and 400–600 gives 200–400. If one range
        // covers the whole span, as 50–200 does for 100–150, the pair comes out reversed as
        // 200–50, so a start not below the end means the span is already held.
        return TuplesKt.to(startTime, endTime);
    }
}
