/*
 * Turns an EpgFetchData into a MaybeSource of the selected asset. It computes a one-day window
 * from the captured LoadingData and asks the view model to load EPG data for that window. It then
 * hands the loaded list to ListToAssets, which waits for a settled selected asset and looks it up
 * in that list.
 */
package app.epg3;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import epg.guide.EpgFetchData;
import epg.guide.LoadingData;

import io.reactivex.Single;
import io.reactivex.MaybeSource;

import java.util.concurrent.TimeUnit;

final class DataToPrograms extends Lambda implements Function1 {
    final LoadingData loadingData;
    final EpgViewModel viewModel;

    DataToPrograms(LoadingData $loadingData, EpgViewModel $receiver) {
        super(1);
        this.loadingData = $loadingData;
        this.viewModel = $receiver;
    }

    /**
     * Adapts the Function1 to the lambda flatMapMaybe expects. The cast assumes a MaybeSource result.
     */
    private static final MaybeSource applyFunction(Function1 function, Object p0) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (MaybeSource) function.invoke(p0);
    }

    @Override
    public Object invoke(Object p1) {
        return loadEpgForData((EpgFetchData) p1);
    }

    public final MaybeSource loadEpgForData(EpgFetchData data) {
        Long windowStartMs;
        Long windowEndMs;
        Intrinsics.checkNotNullParameter(data, "data");
        // Load one day forward or one day back from the requested time.
        if (this.loadingData.a()) {
            windowStartMs = this.loadingData.b();
            windowEndMs = Long.valueOf(this.loadingData.b() + TimeUnit.DAYS.toMillis(1));
        } else {
            windowStartMs = Long.valueOf(this.loadingData.b() - TimeUnit.DAYS.toMillis(1));
            windowEndMs = this.loadingData.b();
        }
        Pair range = TuplesKt.to(windowStartMs, windowEndMs);
        long longValue = ((Number) range.getFirst()).longValue();
        long longValue2 = ((Number) range.getSecond()).longValue();
        Single loadEpgRangeStatic = EpgViewModel.loadEpgRangeStatic(this.viewModel, data, longValue, longValue2);
        Function1 selectedAsync = new ListToAssets(this.viewModel);
        // An empty Maybe from ListToAssets completes this result empty, and an error from the load
        // reaches the subscriber unchanged.
        return loadEpgRangeStatic.flatMapMaybe(o -> applyFunction(selectedAsync, o));
    }
}
