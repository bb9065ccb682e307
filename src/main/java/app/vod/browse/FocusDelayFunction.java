/*
 * Builds the single-item inner stream for FocusDebouncer's switchMap. The state is emitted once,
 * after a delay chosen from its value, using the unit and scheduler given at construction.
 */
package app.vod.browse;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

// Delays the loading state by 1500 ms; other states pass at once
public final class FocusDelayFunction extends Lambda implements Function1 {
    final TimeUnit unit;
    final Scheduler scheduler;

    public FocusDelayFunction(TimeUnit timeUnit, Scheduler scheduler) {
        super(1);
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final ObservableSource invoke(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");

        VodHomeViewModel.ServicesState servicesState = (VodHomeViewModel.ServicesState) item;

        // Loading is matched by equality with the Loading singleton. For example, with
        // TimeUnit.MILLISECONDS a Loading state waits 1500 ms while a Services state waits 0 ms.
        // With another unit, 1500 counts in that unit.
        long delayMs = Intrinsics.areEqual(servicesState, VodHomeViewModel.ServicesState.Loading.INSTANCE) ? 1500L : 0L;
        long delay = delayMs;
        return Observable.just(item).delay(delay, this.unit, this.scheduler);

    }
}
