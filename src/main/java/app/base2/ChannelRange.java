/*
 * Holds one channel's EPG assets in a concurrent map keyed by asset id and reconciles them with
 * new data from sources of different CachePriority. merge accepts or rejects each incoming asset
 * by its priority and stub status, and drops the overlapping entries it replaces; populate fills
 * gaps with generated Force-priority assets; removeUnmatched filters the map. Every change only
 * sets dirty flags and notifies the owning EpgRangeTracker. Bounds and ranges are recomputed
 * lazily when a getter finds a flag set, and that recompute runs through the tracker, which
 * refreshes every channel. Every scan walks the map in asset-id order.
 */
package app.base2;

import app.epg12.EpgAssetEntity;
import app.epg9.ArchiveAssets;
import com.selnolix.model.epg.EpgChannelDbo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * epg列表的某一个频道的节目范围
 */
public final class ChannelRange implements Iterable<EpgAssetEntity> {
    /**
     * The owner that combines all channels; getters and the invalidate methods call back into it.
     */
    private final EpgRangeTracker tracker;
    private final String channelId;
    private long loadedStart;
    private long loadedEnd;
    /**
     * Both flags start true, so the first invalidate calls return early and the first getter read
     * triggers a recompute.
     */
    private boolean boundsDirty;
    private boolean rangesDirty;
    /**
     * The highest source that has changed this range through merge. It starts at None and is only
     * ever raised.
     */
    private CachePriority priority;
    /**
     * Live assets keyed by asset id and sorted by that key rather than by time. The map is
     * concurrent, so removeUnmatched can remove entries while it walks them.
     */
    private final ConcurrentSkipListMap items;
    /**
     * startBound holds the tracker's end bound and endBound holds the tracker's start bound. The
     * code below walks forward from endBound and fills up to startBound.
     */
    private final long startBound;
    private final long endBound;
    /**
     * start holds the tracker's end and end holds the tracker's start, which marks an empty range
     * until recomputeRanges runs.
     */
    private long start;
    private long end;

    public ChannelRange(EpgRangeTracker parent, String channelId) {
        this.tracker = parent;
        this.channelId = channelId;
        this.loadedStart = -1L;
        this.loadedEnd = -1L;
        this.boundsDirty = true;
        this.rangesDirty = true;
        this.priority = CachePriority.None;
        this.items = new ConcurrentSkipListMap();
        long trackerEnd = parent.getEndBound();
        this.startBound = trackerEnd;
        long trackerStart = parent.getStartBound();
        this.endBound = trackerStart;
        this.start = trackerEnd;
        this.end = trackerStart;
    }

    /**
     * Removes the asset from both the merge snapshot and the live map, so later overlap checks in
     * the same batch no longer see it.
     */
    private static final void removeItem(Map hash, ChannelRange range, EpgAssetEntity asset) {
        hash.remove(asset.getId());
        range.items.remove(asset.getId());
    }

    /**
     * Writes only to the live map. The caller also records the asset in the snapshot, so later
     * assets in the same batch are checked for overlap against this one.
     */
    private static final void putItem(ChannelRange range, Ref.BooleanRef changed, EpgAssetEntity asset) {
        range.items.put(asset.getId(), asset);
        changed.element = true;
    }

    //找到和指定时间相交的节目索引
    private final int indexAt(long time) {
        // Returns the position, in asset-id order, of the first asset that covers time, or -1 if
        // none does. isFullyLoaded uses this position to skip earlier entries.
        int nextIndex = 0;
        Iterable values = this.items.values();
        for (Object value : values) {
            int index;
            index = nextIndex;
            nextIndex = index + 1;
            // Guards against the int counter wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            EpgAssetEntity it = (EpgAssetEntity) value;
            if (covers(it, time)) return index;
        }
        return -1;
    }

    //判断指定节目是否和t时间相交
    private final boolean covers(EpgAssetEntity item, long t) {
        // The interval is half-open: an asset [100, 200) covers 100 and 199 but not 200, so
        // back-to-back assets never both cover one instant.
        return item.getStartTime() <= t && t < item.getEndTime();
    }

    //合并列表数据
    public final void merge(CachePriority source, List assets) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(assets, "assets");
        // An empty batch returns before the invalidate calls below, so the cached ranges and
        // bounds stay valid.
        if (assets.isEmpty()) return;

        Ref.BooleanRef changed = new Ref.BooleanRef();
        // A snapshot copy: overlap checks run against it, and it is updated alongside the live map
        // as assets are accepted or removed.
        Map hash = MapsKt.toMutableMap(this.items);

        for (Object assetObj : assets) {
            EpgAssetEntity asset = (EpgAssetEntity) assetObj;
            EpgAssetEntity existing = (EpgAssetEntity) hash.get(asset.getId());

            // 通常，只有当已有项的优先级不高于新数据来源时，才会考虑添加。
            // 如果传入的项是'stub'（例如站位占位符），则只要没有已存在的非占位项就使用它。
            if (existing == null || existing.isStubbed() || !asset.isStubbed() && !existing.getPriority().higherThan(source)) {
                // An identical asset skips the overlap checks and is only rewritten to the live
                // map, which still counts as a change.
                if (!Intrinsics.areEqual(existing, asset)) {
                    Sequence overlapping;
                    ArrayList higherPriority;
                    ArrayList obsolete;
                    Iterator it;
                    // A lazy filter over the snapshot. It is drained into the two lists below
                    // before anything is removed, and it can include the stored entry with the
                    // same id when its times overlap.
                    overlapping = SequencesKt.filter(CollectionsKt.asSequence(hash.values()), new OverlapPredicate(asset));
                    // higherPriority receives every overlapping non-stub, whatever its priority;
                    // obsolete receives the overlapping stubs.
                    higherPriority = new ArrayList();
                    obsolete = new ArrayList();

                    // check if candidate list contains a non stubbed item.
                    // this item must not be replaced
                    it = overlapping.iterator();
                    while (it.hasNext()) {
                        Object overlap = it.next();
                        if (((EpgAssetEntity) overlap).isStubbed()) {
                            obsolete.add(overlap);
                        } else {
                            higherPriority.add(overlap);
                        }
                    }

                    boolean proceed = true;
                    // Packing into a Pair and unpacking it again gives back the same two list
                    // references.
                    Pair partition = new Pair(obsolete, higherPriority);
                    List obsoleteAssets = (List) partition.getFirst();
                    List higherPriorityAssets = (List) partition.getSecond();

                    //占位项只在没有重叠的非占位项、且重叠项优先级都不高于来源时写入
                    if (asset.isStubbed()) {
                        if (!higherPriorityAssets.isEmpty()) {
                            proceed = false;
                        } else {
                            Iterable candidates = obsoleteAssets;
                            if (!(candidates instanceof Collection) || !((Collection) candidates).isEmpty()) {
                                for (Object candidate : candidates) {
                                    if (((EpgAssetEntity) candidate).getPriority().higherThan(source)) {
                                        proceed = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-stub is rejected only by an overlapping non-stub whose priority is
                        // higher than source; overlapping stubs never block it. Example: stored A
                        // [100,200) at Cms and incoming B [150,250). From Memory, B is dropped;
                        // from Force, A is removed and B is stored.
                        Iterable candidates = higherPriorityAssets;
                        if (!(candidates instanceof Collection) || !((Collection) candidates).isEmpty()) {
                            for (Object candidate : candidates) {
                                if (((EpgAssetEntity) candidate).getPriority().higherThan(source)) {
                                    proceed = false;
                                    break;
                                }
                            }
                        }
                        if (proceed) {
                            Iterable toRemove = higherPriorityAssets;
                            for (Object element : toRemove) {
                                removeItem(hash, this, (EpgAssetEntity) element);
                            }
                        }
                    }

                    // On acceptance the overlapping stubs are always removed, and then the asset
                    // goes into both the snapshot and the live map.
                    if (proceed) {
                        Iterable toRemove = obsoleteAssets;
                        for (Object element : toRemove) {
                            removeItem(hash, this, (EpgAssetEntity) element);
                        }
                        hash.put(asset.getId(), asset);
                        putItem(this, changed, asset);
                    }
                } else {
                    putItem(this, changed, asset);
                }
            }
        }
        // Raises the range priority to source only if something was written and the current
        // priority is not already higher, so the priority never decreases.
        if (changed.element && !this.priority.higherThan(source)) {
            this.priority = source;
        }
        // Both caches are invalidated on every non-empty batch, even when every asset was
        // rejected.
        invalidateBounds();
        invalidateRanges();
    }

    //过滤当前range不满足条件的项目
    public final void removeUnmatched(Function1<? super EpgAssetEntity, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        try {
            // Removing entries while iterating is allowed because the map's iterators are weakly
            // consistent and do not throw ConcurrentModificationException.
            Iterator entries = this.items.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (!predicate.invoke((EpgAssetEntity) entry.getValue())) {
                    this.items.remove(entry.getKey());
                    // Calls after the first are cheap, because invalidate returns at once once its
                    // flag is set.
                    invalidateBounds();
                    invalidateRanges();
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown by predicate, is rethrown as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }

    //为当前range的空档生成节目
    public final void populate(EpgChannelDbo channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        // The cursor starts at the tracker's start bound and moves to each asset's end, in id
        // order.
        long cursorTime = this.endBound;
        ArrayList tmpList = new ArrayList();
        long channelWindowStart = ArchiveAssets.Companion.getChannelWindowStart(channel);
        Iterator it = this.items.values().iterator();
        while (it.hasNext()) {
            EpgAssetEntity item = (EpgAssetEntity) it.next();
            // A gap shorter than the refresh interval is closed by pulling the asset's start back
            // to the cursor, which changes the asset in place. Longer gaps, and assets that start
            // before the cursor, get Force-priority fillers from createAssets. Example: with the
            // cursor at 1000 and an asset starting at 1030, the start becomes 1000 if the interval
            // exceeds 30.
            if (cursorTime <= item.getStartTime() && item.getStartTime() - cursorTime < ArchiveAssets.Companion.getRefreshInterval()) {
                item.setStartTime(cursorTime);
            } else {
                tmpList.addAll(ArchiveAssets.Companion.createAssets(CachePriority.Force, channel, cursorTime, item.getStartTime(), channelWindowStart));
            }
            cursorTime = item.getEndTime();
        }
        // Fills from the last end to the latest time, using the channel's window start.
        tmpList.addAll(ArchiveAssets.Companion.createAssets(CachePriority.Force, channel, cursorTime, this.startBound, channelWindowStart));
        // Fillers are keyed by id, so a later duplicate replaces an earlier one. They are added
        // only after the walk, so the loop above never visits generated assets.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(tmpList, 10)), 16);
        Map byId = new LinkedHashMap(capacity);
        for (Object created : tmpList) {
            byId.put(((EpgAssetEntity) created).getId(), created);
        }
        items.putAll(byId);
        invalidateBounds();
        invalidateRanges();
    }

    //取出覆盖指定时间的节目条目
    public final EpgAssetEntity itemAt(long time) {
        // A linear scan that returns the first covering asset in id order, or null when none
        // covers time.
        Iterable values = this.items.values();
        for (Object value : values) {
            EpgAssetEntity it = (EpgAssetEntity) value;
            if (covers(it, time)) {
                return (EpgAssetEntity) value;
            }
        }
        return null;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    /** The range's assets in the order of the items map (by asset id). */
    @SuppressWarnings("unchecked")
    public final Iterator<EpgAssetEntity> assetIterator() {
        return (Iterator<EpgAssetEntity>) this.items.values().iterator();
    }

    @Override
    public Iterator<EpgAssetEntity> iterator() {
        return assetIterator();
    }

    public final long getLoadedEnd() {
        // A dirty read goes through the tracker, which recomputes the bounds of every channel, not
        // just this one.
        if (this.boundsDirty) this.tracker.recomputeBounds();
        return this.loadedEnd;
    }

    public final long getStart() {
        // A dirty read goes through the tracker, which recomputes the ranges of every channel.
        if (this.rangesDirty) this.tracker.recomputeRanges();
        return this.start;
    }

    public final long getEnd() {
        if (this.rangesDirty) this.tracker.recomputeRanges();
        return this.end;
    }

    public final int size() {
        return this.items.size();
    }

    public final CachePriority getPriority() {
        return this.priority;
    }

    public final long getLoadedStart() {
        if (this.boundsDirty) this.tracker.recomputeBounds();
        return this.loadedStart;
    }

    public final void invalidateRanges() {
        // The flag is set before notifying the tracker. markRangesDirty calls back into this
        // method, which then returns at this check, ending the exchange.
        if (this.rangesDirty) return;
        this.rangesDirty = true;
        this.tracker.markRangesDirty(this);
    }

    public final void invalidateBounds() {
        // The same guard as invalidateRanges, here for the markBoundsDirty callback.
        if (this.boundsDirty) return;
        this.boundsDirty = true;
        this.tracker.markBoundsDirty(this);
    }

    public final boolean isFullyLoaded() {
        // A non-positive start or end returns true without walking. recomputeRanges leaves both at
        // -1 when its two runs meet.
        if (getEnd() > 0L && getStart() > 0L) {
            // Requires an asset that covers the earlier window edge; otherwise the result is
            // false.
            int startingIndex = indexAt(this.endBound);
            if (startingIndex < 0) {
                return false;
            } else {
                long cursorTime = this.endBound;
                int nextIndex = 0;
                Iterator iterator = this.items.values().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int index;
                    index = nextIndex;
                    nextIndex = index + 1;
                    EpgAssetEntity item = (EpgAssetEntity) next;
                    if (index >= startingIndex) {
                        // Each asset from startingIndex on must contain the cursor, with both ends
                        // inclusive, and the cursor then moves to end + 1. Example: after [0,100]
                        // the cursor is 101, which lies inside [100,200], but an asset starting at
                        // 102 would fail.
                        if (cursorTime < item.getStartTime() || cursorTime > item.getEndTime()) {
                            return false;
                        }
                        // Reaching the later window edge ends the walk with success.
                        if (item.getEndTime() >= this.startBound) {
                            return true;
                        }
                        cursorTime = item.getEndTime() + 1L;
                    }
                }
            }
            // Running out of assets before the later edge means the range is not fully loaded.
            return false;
        } else {
            return true;
        }
    }

    public final void recomputeRanges() {
        // Calling this repeatedly costs nothing once it is clean; the tracker calls it for every
        // channel.
        if (!this.rangesDirty) return;

        // With no assets, start is set to the later edge and end to the earlier one, which is the
        // empty marker.
        if (this.items.isEmpty()) {
            this.rangesDirty = false;
            this.start = this.startBound;
            this.end = this.endBound;
            return;
        }

        List list = CollectionsKt.toMutableList(items.values());
        EpgAssetEntity firstItem = (EpgAssetEntity) CollectionsKt.first(list);
        EpgAssetEntity lastItem = (EpgAssetEntity) CollectionsKt.last(list);

        // rangeEnd: if the first asset by id starts at or before the earlier edge, it extends
        // through the following assets while each starts no later than the current end. Otherwise
        // it stays at the earlier edge.
        long rangeEnd = this.endBound;
        if (rangeEnd >= firstItem.getStartTime()) {
            rangeEnd = firstItem.getEndTime();
            int i = 1;
            int size = list.size();
            while (i < size) {
                EpgAssetEntity item = (EpgAssetEntity) list.get(i);
                if (rangeEnd < item.getStartTime()) {
                    break;
                }
                rangeEnd = item.getEndTime();
                i++;
            }
        }

        // rangeStart works the same way from the later edge, extending backward while each
        // previous asset ends at or after the current start.
        long rangeStart = this.startBound;
        if (rangeStart <= lastItem.getEndTime()) {
            rangeStart = lastItem.getStartTime();
            int i = list.size() - 2;
            while (-1 < i) {
                EpgAssetEntity item = (EpgAssetEntity) list.get(i);
                if (rangeStart > item.getEndTime()) {
                    break;
                }
                rangeStart = item.getStartTime();
                i--;
            }
        }

        // Example: window 0..1000 with assets [0,100), [100,200), [500,600) and [600,1000). This
        // gives rangeEnd 200 and rangeStart 500, so assets starting in 200..499 would be removed
        // from the live map (none here), leaving start 500 and end 200. Because until excludes
        // rangeStart, the asset at 500 stays.
        if (rangeEnd < rangeStart) {
            LongRange gap = RangesKt.until(rangeEnd, rangeStart);
            CollectionsKt.removeAll(items.values(), new InRangePredicate(gap));
        } else {
            // Runs that meet or overlap mean the window is covered, so both values become -1.
            rangeStart = -1L;
            rangeEnd = -1L;
        }

        this.rangesDirty = false;
        this.start = rangeStart;
        this.end = rangeEnd;
    }

    public final void recomputeBounds() {
        if (!this.boundsDirty) return;

        // The loaded window is the window clipped to the first asset's start and the last asset's
        // end, in id order, and with no assets it stays the whole window. Example: window 0..1000,
        // first start 50 and last end 900 give [50, 900].
        long newLoadedStart = this.endBound;
        long newLoadedEnd = this.startBound;
        Map.Entry firstItem = this.items.firstEntry();
        if (firstItem != null) {
            newLoadedStart = RangesKt.coerceAtLeast(newLoadedStart, ((EpgAssetEntity) firstItem.getValue()).getStartTime());
        }

        Map.Entry lastItem = this.items.lastEntry();
        if (lastItem != null) {
            newLoadedEnd = RangesKt.coerceAtMost(newLoadedEnd, ((EpgAssetEntity) lastItem.getValue()).getEndTime());
        }

        this.boundsDirty = false;
        this.loadedStart = newLoadedStart;
        this.loadedEnd = newLoadedEnd;
    }
}
