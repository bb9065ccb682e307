/*
 * Adds conditionalDelay, which holds back items the block rejects by the given time on the given
 * scheduler and lets accepted ones through at once. The lift wraps each subscribing observer in a
 * fresh ConditionalDelayObserver, so every subscription has its own worker and its own pending
 * item.
 */
package app.rx2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class ConditionalDelayKt {
    public static final Observable conditionalDelay(Observable observable, long delay, TimeUnit unit, Scheduler scheduler, Function1 block) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(block, "block");
        // Maps a downstream observer to its wrapping observer, capturing scheduler, block, delay
        // and unit from the enclosing call.
        final class ObserverMapper extends Lambda implements Function1 {
            ObserverMapper() {
                super(1);
            }

            @Override
            public Object invoke(Object observer) {
                return createObserver((Observer) observer);
            }

            public final Observer createObserver(Observer observer) {
                Intrinsics.checkNotNullParameter(observer, "observer");
                return new ConditionalDelayObserver(scheduler, observer, block, delay, unit);
            }
        }

        Function1 mapper = new ObserverMapper();
        return observable.lift(observer -> invokeFunction(mapper, observer));
    }

    /**
     * Adapts the Function1 to the lift operator; the result is cast to Observer.
     */
    private static final Observer invokeFunction(Function1 function, Observer observer) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(observer, "p0");
        return (Observer) function.invoke(observer);
    }
}
