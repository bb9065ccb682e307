/*
 * Wraps a stream of services states so that each state is re-emitted through FocusDelayFunction's
 * per-state delay. Because switchMap drops the pending inner stream whenever a new state arrives,
 * a Loading state followed within 1500 ms by another state is never emitted. Only states that stay
 * current long enough reach subscribers.
 */
package app.vod.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;



import java.util.concurrent.TimeUnit;

// debounce observable
public final class FocusDebouncer extends Lambda implements Function1 {
    final TimeUnit unit;
    final Scheduler scheduler;

    public FocusDebouncer(TimeUnit timeUnit, Scheduler scheduler) {
        super(1);
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Observable observable = (Observable) obj;
        return applyFocusDelay(observable);
    }

    public final ObservableSource applyFocusDelay(Observable source) {
        Intrinsics.checkNotNullParameter(source, "source");

        FocusDelayFunction focusDelayFunction = new FocusDelayFunction(this.unit, this.scheduler);

        return source.switchMap(item -> focusDelayFunction.invoke(item));
    }
}
