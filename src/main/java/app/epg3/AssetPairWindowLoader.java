/*
 * Loads the guide for a (fetch data, asset) pair and selects an entry bounded by a fixed time
 * window. The day of the window start fixes a five-day fetch range. The pair's asset gives a lower
 * bound for an entry's end. That bound is the asset's start pulled back by the window length and
 * clamped to the configured range, shifted by the asset's reference offset. The list from
 * loadEpgRangeStatic is then searched with findSelectedAsyncStatic using that bound and the window
 * start.
 */
package app.epg3;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import epg.guide.EpgFetchData;

import kotlin.ranges.RangesKt;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.common.TimeRoundingKt;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class AssetPairWindowLoader extends Lambda implements Function1 {
    /**
     * Window bounds are fixed at construction; their difference is how far the asset's adjusted
     * start is pulled back.
     */
    final long endTime;
    final long startTime;
    final EpgViewModel viewModel;

    AssetPairWindowLoader(long startTime, long endTime, EpgViewModel viewModel) {
        super(1);
        this.startTime = startTime;
        this.endTime = endTime;
        this.viewModel = viewModel;
    }

    private static final SingleSource invokeFunction(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (SingleSource) mapper.invoke(value);
    }

    @Override
    public Object invoke(Object o) {
        return loadWindowForPair((Pair) o);
    }

    public final SingleSource loadWindowForPair(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");

        EpgFetchData data = (EpgFetchData) pair.component1();
        EpgAsset asset = (EpgAsset) pair.component2();

        // The day comes from the window start, not from the asset, so every pair loaded with this
        // instance fetches the same days.
        long day = TimeRoundingKt.roundToDay(startTime, false);
        // Moves the asset's start back by the window length, kept inside the configured range
        long chunkEndTimeGlobal = asset.getReferenceOffset();
        long duration = endTime - startTime;
        long clampedStart = asset.getAdjustedStart() - duration;
        long maxStart = data.getConfig().start + chunkEndTimeGlobal;
        // For example, adjusted start 10,000, window 3,000, configured start 0 and end 20,000, and
        // offset 500 give 7,000, which stays between 500 and 20,500; an adjusted start of 2,000
        // would give -1,000, raised to 500.
        long minStart = RangesKt.coerceAtLeast(clampedStart, maxStart);
        long endAllowed = data.getConfig().end + chunkEndTimeGlobal;
        // The upper bound is applied last, so it wins if the configured end lies below the
        // configured start.
        long finalStart = RangesKt.coerceAtMost(minStart, endAllowed);

        TimeUnit timeUnit = TimeUnit.DAYS;
        // The fetch range runs from three days before to two days after that day, whatever the
        // window length.
        long fetchStart = day - timeUnit.toMillis(3L);
        long fetchEnd = day + timeUnit.toMillis(2L);

        EpgViewModel model = viewModel;
        EpgFetchData localData = data;

        Single window = EpgViewModel.loadEpgRangeStatic(model, localData, fetchStart, fetchEnd);

        Function1 filter = new Function1() {
            @Override
            public Object invoke(Object o) {
                return filterList((List) o);
            }

            public final SingleSource filterList(List list) {
                Intrinsics.checkNotNullParameter(list, "list");
                return EpgViewModel.findSelectedAsyncStatic(model, list, new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return overlapsWindow((EpgAsset) o);
                    }

                    public final Boolean overlapsWindow(EpgAsset it) {
                        boolean z;
                        Intrinsics.checkNotNullParameter(it, "it");
                        // An entry matches when its adjusted start is at or after startTime and
                        // its adjusted end is after finalStart; with startTime 5,000 and
                        // finalStart 7,000, an entry from 6,000 to 8,000 matches but one from
                        // 6,000 to 7,000 does not.
                        if (startTime > it.getAdjustedStart() ? true : finalStart >= it.getAdjustedEnd()) {
                            z = false;
                        } else {
                            z = true;
                        }
                        return z;
                    }
                });
            }
        };

        // Each loaded list goes through the filter, and the filter's asynchronous search becomes
        // the result.
        return window.flatMap(mapper -> AssetPairWindowLoader.invokeFunction(filter, mapper));
    }
}
