package app.epg.timeshift;

import kotlin.ranges.RangesKt;

import com.selnolix.model.epg.EpgAsset;

public abstract class EpgPositionUtils {
    public static final long toAssetPosition(EpgAsset epgAsset, long position) {
        return computeAssetPosition(epgAsset, position);
    }

    // Position relative to the asset start, clamped to the asset's duration
    private static final long computeAssetPosition(EpgAsset epgAsset, long position) {
        // E.g. start 1,000,000 and duration 600,000: position 1,900,000 gives 600,000, and 900,000
        // gives 0.
        return RangesKt.coerceAtMost(RangesKt.coerceAtLeast(position - epgAsset.getRawStartTime(), 0L), epgAsset.getDuration());
    }
}
