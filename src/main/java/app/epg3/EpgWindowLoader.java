/*
 * Given fetch data, picks an asset: the one passed to the constructor, or else the data's current
 * or live asset. It loads five days of guide around the day of that asset's midpoint and searches
 * the list for an entry matching the asset's raw time span. Both the load and the search go
 * through EpgViewModel's static helpers, and the result is the Single built by flatMap.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.common.TimeRoundingKt;
import epg.guide.EpgFetchData;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class EpgWindowLoader extends Lambda implements Function1 {
    /**
     * May be null; loadWindow then picks an asset from the fetch data.
     */
    final EpgAsset asset;
    final EpgViewModel viewModel;

    EpgWindowLoader(EpgAsset asset, EpgViewModel viewModel) {
        super(1);
        this.asset = asset;
        this.viewModel = viewModel;
    }

    /**
     * Adapter for the window's mapping call; a result that is not a SingleSource fails with
     * ClassCastException.
     */
    private static final SingleSource invokeFunction(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (SingleSource) mapper.invoke(value);
    }

    @Override
    public Object invoke(Object o) {
        return loadWindow((EpgFetchData) o);
    }

    public final SingleSource loadWindow(EpgFetchData data) {
        Intrinsics.checkNotNullParameter(data, "data");

        // Without a given asset, take the current one if it has an id, else the live one
        EpgAsset selectedAsset = asset;
        if (selectedAsset == null) {
            EpgAsset asset = data.getCurrent();
            // A current asset without an id counts as absent, so the live asset is used instead.
            if (!asset.hasId()) {
                asset = null;
            }
            selectedAsset = asset;
            if (selectedAsset == null) {
                selectedAsset = data.getLive();
            }
        }
        EpgAsset finalAsset = selectedAsset;

        // Loads three days before and two days after the day of the asset's midpoint
        long assetMidpoint = (finalAsset.getRawStartTime() + finalAsset.getRawEndTime()) / 2L;
        long epgDate = TimeRoundingKt.roundToDay(assetMidpoint, false);
        TimeUnit timeUnit = TimeUnit.DAYS;
        long start = epgDate - timeUnit.toMillis(3L);
        long end = epgDate + timeUnit.toMillis(2L);

        Single window = EpgViewModel.loadEpgRangeStatic(viewModel, data, start, end);

        Function1 filter = new Function1() {
            @Override
            public Object invoke(Object o) {
                return filterList((List) o);
            }

            public final SingleSource filterList(List list) {
                Intrinsics.checkNotNullParameter(list, "list");
                // until builds a half-open range from the raw start up to but not including the
                // raw end; if the end is not after the start, the range is empty.
                LongRange range = RangesKt.until(finalAsset.getRawStartTime(), finalAsset.getRawEndTime());
                return EpgViewModel.findSelectedAsyncStatic(viewModel, list, new AssetRangeMatcher(range));
            }
        };

        // Each loaded list is passed to the filter, and the filter's search becomes the result.
        return window.flatMap(mapper -> EpgWindowLoader.invokeFunction(filter, mapper));
    }
}
