package app.vod.playlist;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Adding a range folds every stored range it overlaps or touches into it. Set membership uses
 * EpisodeRange equality, which compares only first and last.
 */
public final class RangeSet {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = this.lock.writeLock();
    private final CopyOnWriteArraySet ranges = new CopyOnWriteArraySet();

    public final EpisodeRange addRange(EpisodeRange episodeRange) {
        Intrinsics.checkNotNullParameter(episodeRange, "range");
        EpisodeRange merged = episodeRange;
        this.writeLock.lock();
        Iterator iterator = this.ranges.iterator();
        // Every stored range that overlaps or touches the new one is folded into it.
        while (iterator.hasNext()) {
            EpisodeRange existing = (EpisodeRange) iterator.next();
            Intrinsics.checkNotNull(existing);
            if (merged.overlapsOrTouches(existing)) {
                // Removing inside the loop is allowed because the CopyOnWriteArraySet iterator
                // walks a snapshot taken before the loop.
                this.ranges.remove(existing);
                merged = EpisodeRange.Companion.merge(merged, existing);
            }
        }
        this.ranges.add(merged);
        this.writeLock.unlock();
        return merged;
    }

    /** The stored range holding the given season index, or null. */
    public final EpisodeRange get(int index) {
        return findRange(index);
    }

    /** Stores the range joined with every stored range it overlaps or touches, and returns that. */
    public final EpisodeRange merge(EpisodeRange episodeRange) {
        return addRange(episodeRange);
    }

    public final void clear() {
        this.writeLock.lock();
        this.ranges.clear();
        this.writeLock.unlock();
    }

    /**
     * Returns the stored range whose first..last contains the list index, or null if none does. For
     * range 3..5, index 4 matches and index 6 does not.
     */
    public final EpisodeRange findRange(int index) {
        EpisodeRange episodeRange;
        this.readLock.lock();
        Iterator iterator = this.ranges.iterator();
        while (true) {
            if (iterator.hasNext()) {
                episodeRange = (EpisodeRange) iterator.next();
                Intrinsics.checkNotNull(episodeRange);
                if (EpisodeRange.overlaps$default(episodeRange, index, 0, 2, null)) {
                    break;
                }
            } else {
                episodeRange = null;
                break;
            }
        }
        this.readLock.unlock();
        return episodeRange;
    }
}
