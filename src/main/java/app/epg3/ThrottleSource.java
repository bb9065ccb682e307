/*
 * Observable transformer that delays each upstream item through ThrottleItem and, via switchMap,
 * keeps only the latest: an item is emitted only if no newer one arrives during its delay.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import app.rx2.RxAdapters;

import java.util.concurrent.TimeUnit;

public final class ThrottleSource extends Lambda implements Function1 {
    final TimeUnit unit;
    final Scheduler scheduler;

    public ThrottleSource(TimeUnit unit, Scheduler scheduler) {
        super(1);
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object invoke(Object p1) {
        return debounceSource((Observable) p1);
    }

    public final ObservableSource debounceSource(Observable source) {
        Intrinsics.checkNotNullParameter(source, "source");
        ThrottleItem throttleItem = new ThrottleItem(this.unit, this.scheduler);
        // Example with 300 ms: items at 0 and 100 ms give one emission, the second, at 400 ms.
        return source.switchMap(new RxAdapters.FunctionAdapter(throttleItem));
    }
}
