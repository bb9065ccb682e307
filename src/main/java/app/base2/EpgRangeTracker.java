/*
 * Keeps one ChannelRange per channel for a day-rounded time window and combines their loaded
 * bounds and covered ranges into tracker-wide values. Ranges are created through rangeFor, which
 * the constructor calls for each listed channel, and are recorded in channelIds, whose order
 * drives every combining loop. When a range changes it calls markRangesDirty or markBoundsDirty,
 * and the getters here and on each range recompute lazily through recomputeRanges and
 * recomputeBounds, which refresh every channel in one pass. getChannelIdList and getRangesView
 * return read-only views of the live collections, so they show channels added later.
 */
package app.base2;

import app.common.TimeRoundingKt;
import app.epg12.EpgAssetEntity;
import com.selnolix.model.epg.EpgChannelDbo;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * epg数据坐标跟踪器
 * 表示epg某一段时间范围，某些频道已缓存的节目数据范围
 */
public final class EpgRangeTracker {
    /**
     * A read-only view of the list passed to the constructor, which creates a range for each
     * entry.
     */
    private final List channels;
    private final long startBound;
    private final long endBound;
    private long loadedStart;
    private long loadedEnd;
    private boolean boundsDirty;
    private boolean rangesDirty;
    private long rangeStart;
    private long rangeEnd;
    /**
     * The range for each channel id; a null id is stored under the empty-string key.
     */
    private final HashMap rangesByChannel;
    /**
     * Ids in creation order. The recompute and isFullyLoaded loops iterate this list, and
     * copy-on-write gives each loop a stable snapshot.
     */
    private final CopyOnWriteArrayList channelIds;
    private final List channelIdList;
    private final Map rangesView;

    public EpgRangeTracker(List channels, long startDate, long duration) {
        Intrinsics.checkNotNullParameter(channels, "channels");
        this.loadedStart = -1;
        this.loadedEnd = -1;
        this.boundsDirty = true;
        this.rangesDirty = true;
        this.rangesByChannel = new HashMap();
        this.channelIds = new CopyOnWriteArrayList();
        // The bounds must be set before the rangeFor loop below, because each ChannelRange
        // constructor reads them.
        startBound = TimeRoundingKt.roundToDay(startDate, false);
        endBound = TimeRoundingKt.roundToDay(duration, true);
        List unmodifiableList = Collections.unmodifiableList(channels);
        Intrinsics.checkNotNullExpressionValue(unmodifiableList, "unmodifiableList(...)");
        this.channels = unmodifiableList;
        List unmodifiableList2 = Collections.unmodifiableList(this.channelIds);
        Intrinsics.checkNotNullExpressionValue(unmodifiableList2, "unmodifiableList(...)");
        this.channelIdList = unmodifiableList2;
        Map unmodifiableMap = Collections.unmodifiableMap(this.rangesByChannel);
        Intrinsics.checkNotNullExpressionValue(unmodifiableMap, "unmodifiableMap(...)");
        this.rangesView = unmodifiableMap;
        Iterable channelList = channels;
        for (Object element : channelList) {
            String channel = (String) element;
            rangeFor(channel);
        }
    }

    /**
     * Values at or below zero, including the -1 marker, count as unset.
     */
    private final boolean isPositive(long value) {
        return value > 0;
    }

    public final void retainItems(Function1<EpgAssetEntity, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        for (Object range : rangesByChannel.values()) {
            ((ChannelRange) range).removeUnmatched(predicate);
        }

        // A range that was already dirty does not call back when items are removed, so both flags
        // are set here directly.
        this.rangesDirty = true;
        this.boundsDirty = true;
    }

    //用频道数据填充各频道的节目范围
    public final void updateChannels(List dbos) {
        Intrinsics.checkNotNullParameter(dbos, "channels");
        // Indexes the channel records by id, and a later record with the same id replaces an
        // earlier one.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(dbos, 10)), 16);
        Map epgChannels = new LinkedHashMap(capacity);
        for (Object dbo : dbos) {
            epgChannels.put(((EpgChannelDbo) dbo).getId(), dbo);
        }

        for (Object epgRange : rangesByChannel.values()) {
            EpgChannelDbo channelDbo = (EpgChannelDbo) epgChannels.get(((ChannelRange) epgRange).getChannelId());
            // A range with no matching record is filled using the factory's default channel
            // instance.
            if (channelDbo == null) channelDbo = EpgChannelDbo.factory.getInstance();

            ((ChannelRange) epgRange).populate(channelDbo);
        }

        // As in retainItems, the flags are set directly, because ranges that were already dirty do
        // not call back.
        this.rangesDirty = true;
        this.boundsDirty = true;
    }

    //获取频道id列表
    public final List getChannelIdList() {
        return this.channelIdList;
    }

    //获取所有频道已加载数据的结束边界
    public final long getLoadedEnd() {
        if (boundsDirty) recomputeBounds();
        return loadedEnd;
    }

    //获取所有频道节目范围的开始时间
    public final long getRangeStart() {
        if (rangesDirty) recomputeRanges();
        return rangeStart;
    }

    public final long getRangeEnd() {
        if (rangesDirty) recomputeRanges();
        return rangeEnd;
    }

    //获取或者创建一个频道的epg区块
    public final ChannelRange rangeFor(String channelId) {
        Map ranges = rangesByChannel;
        // A null id is looked up under the empty-string key.
        Object key = channelId != null ? channelId : "";
        Object range = ranges.get(key);
        if (range == null) {
            // A new channel resets the combined range to the empty marker (start = end bound, end
            // = start bound) and forces a recompute on the next read.
            rangeStart = endBound;
            rangeEnd = startBound;
            rangesDirty = true;
            channelIds.add(channelId);
            String ch = channelId != null ? channelId : "";
            range = new ChannelRange(this, ch);
            ranges.put(key, range);
        }

        return (ChannelRange) range;
    }

    public final Map getRangesView() {
        return this.rangesView;
    }

    @SuppressWarnings("unchecked")
    public final List<String> getChannels() {
        return (List<String>) this.channels;
    }

    public final long getEndBound() {
        return this.endBound;
    }

    public final long getStartBound() {
        return this.startBound;
    }

    public final long getLoadedStart() {
        if (boundsDirty) recomputeBounds();
        return loadedStart;
    }

    public final void markRangesDirty(ChannelRange range) {
        Intrinsics.checkNotNullParameter(range, "epgRange");
        // The range has already set its own flag before calling here, so range.invalidateRanges
        // returns at once. Called with a clean range, it marks that range, which calls back once
        // more.
        this.rangesDirty = true;
        range.invalidateRanges();
    }

    public final void markBoundsDirty(ChannelRange range) {
        Intrinsics.checkNotNullParameter(range, "epgRange");
        // The same mutual call as markRangesDirty, for the bounds flags.
        this.boundsDirty = true;
        range.invalidateBounds();
    }

    public final boolean isFullyLoaded() {
        // Every listed channel must have a range that reports fully loaded; with no channels the
        // result is true.
        Iterator it = channelIds.iterator();
        while (it.hasNext()) {
            String channel = (String) it.next();
            ChannelRange epgRange = (ChannelRange) rangesByChannel.get(channel);

            if (epgRange == null || !epgRange.isFullyLoaded()) return false;
        }
        return true;
    }

    public final void recomputeRanges() {
        // Always recomputes, whether or not the flag is set.
        long lastEnd = -1L;
        long firstStart = -1L;
        Iterator it = channelIds.iterator();
        while (it.hasNext()) {
            String channel = (String) it.next();
            ChannelRange epgRange = (ChannelRange) rangesByChannel.get(channel);
            // A listed id without a range resets the combined values to the empty marker and
            // returns with rangesDirty still set, so the next read tries again.
            if (epgRange == null) {
                this.rangeStart = this.endBound;
                this.rangeEnd = this.startBound;
                return;
            }

            // Recomputing first clears the range's dirty flag, so getEnd and getStart below do not
            // re-enter this method.
            epgRange.recomputeRanges();
            //lastEnd 和 firstStart 分别保存所有频道的最后一个节目结束时间，和第一个节目开始时间
            if (isPositive(epgRange.getEnd())) {
                // The combined end is the largest positive channel end and the combined start the
                // smallest positive start, and -1 values are ignored. Example: ends 200, -1, 300
                // and starts 500, -1, 400 give rangeEnd 300 and rangeStart 400.
                if (!isPositive(lastEnd)) {
                    lastEnd = epgRange.getEnd();
                } else {
                    lastEnd = RangesKt.coerceAtLeast(lastEnd, epgRange.getEnd());
                }
            }

            if (isPositive(epgRange.getStart())) {
                if (!isPositive(firstStart)) {
                    firstStart = epgRange.getStart();
                } else {
                    firstStart = RangesKt.coerceAtMost(firstStart, epgRange.getStart());
                }
            }
        }

        this.rangesDirty = false;
        this.rangeStart = firstStart;
        this.rangeEnd = lastEnd;
    }

    public final void recomputeBounds() {
        // The combined loaded window is the intersection of all channel windows: the latest loaded
        // start and the earliest loaded end. Example: [100, 900] and [300, 800] give [300, 800].
        long lowerBound = this.startBound;
        long upperBound = this.endBound;

        Iterator it = channelIds.iterator();
        while (it.hasNext()) {
            String channel = (String) it.next();
            ChannelRange epgRange = (ChannelRange) rangesByChannel.get(channel);
            // An id without a range is skipped here, unlike in recomputeRanges.
            if (epgRange == null) continue;
            // Recomputing first keeps the getters below from re-entering this method.
            epgRange.recomputeBounds();
            lowerBound = RangesKt.coerceAtLeast(lowerBound, epgRange.getLoadedStart());
            upperBound = RangesKt.coerceAtMost(upperBound, epgRange.getLoadedEnd());
        }
        this.boundsDirty = false;
        this.loadedStart = lowerBound;
        this.loadedEnd = upperBound;
    }
}
