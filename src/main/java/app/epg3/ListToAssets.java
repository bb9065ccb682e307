/*
 * For a loaded program list, waits for the view model's selected asset to settle and then maps it
 * to the matching asset inside that list.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.MaybeSource;

import app.rx2.RxAdapters;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class ListToAssets extends Lambda implements Function1 {
    final EpgViewModel viewModel;

    ListToAssets(EpgViewModel $receiver) {
        super(1);
        this.viewModel = $receiver;
    }

    @Override
    public Object invoke(Object p1) {
        return mapListToAssets((List) p1);
    }

    /**
     * Adapts the Function1 to the lambda flatMap expects. The cast assumes the function returns a
     * MaybeSource.
     */
    private static final MaybeSource applyFunction(Function1 function, Object p0) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (MaybeSource) function.invoke(p0);
    }

    public final MaybeSource mapListToAssets(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Observable observable = EpgViewModel.getSelectedAssetSubject(this.viewModel);
        TimeUnit ms = TimeUnit.MILLISECONDS;
        // The settling delay runs on the computation scheduler, so the steps after it start on
        // that scheduler unless moved.
        Scheduler scheduler = Schedulers.computation();
        Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        // ThrottleSource switchMaps each selected asset to a copy delayed 300 ms, so a newer
        // selection within 300 ms cancels the pending one.
        Function1 selectedAsync = new ThrottleSource(ms, scheduler);
        Observable observable2 = observable.compose(new RxAdapters.TransformerAdapter(selectedAsync));
        Intrinsics.checkNotNullExpressionValue(observable2, "compose(...)");
        Observable throttled = observable2;
        // Only the first asset that survives its delay is used; if the subject completes without
        // one, the Maybe is empty and nothing is looked up.
        Maybe elementAt = throttled.firstElement();
        Function1 selectedAsync2 = new SelectedAssetMapper(this.viewModel, list);
        return elementAt.flatMap(o -> applyFunction(selectedAsync2, o));
    }
}
