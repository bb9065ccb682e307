/*
 * Turns an EPG asset into the number of milliseconds to wait before refreshing, as a one-argument
 * Kotlin function shared through one instance; ChannelEpgController uses it to time its next
 * fetch.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

import app.clock.TimeSync;

import com.selnolix.model.epg.EpgAsset;

import java.util.concurrent.TimeUnit;

final class AssetEndTimeMapper extends Lambda implements Function1 {
    public static final AssetEndTimeMapper INSTANCE = new AssetEndTimeMapper();

    AssetEndTimeMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return computeRefreshDelay((EpgAsset) o);
    }

    // Time left until the asset ends, but never less than one minute
    public final Long computeRefreshDelay(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // For example, adjusted end 1,000,000, offset 0 and now 970,000 give 30,000, which is
        // raised to 60,000.
        long endMs = it.getAdjustedEnd() - TimeSync.Companion.getConfig().getOffset() - System.currentTimeMillis();
        return RangesKt.coerceAtLeast(endMs, TimeUnit.MINUTES.toMillis(1L));
    }
}
