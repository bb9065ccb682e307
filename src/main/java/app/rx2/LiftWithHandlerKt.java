/*
 * Adds liftWithHandler, which wraps every subscribing observer in a HandlerObserver, so the
 * resulting Observable completes where the source would fail and logs that error when a logger is
 * given.
 */
package app.rx2;

import app.logging.TaggedLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class LiftWithHandlerKt {
    public static Observable liftWithHandler(Observable observable, TaggedLogger logger) {
        Intrinsics.checkNotNullParameter(observable, "<this>");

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
                return new HandlerObserver(observer, logger);
            }
        }

        Function1 mapper = new ObserverMapper();
        Observable lift = observable.lift(observer -> invokeFunction(mapper, observer));
        Intrinsics.checkNotNullExpressionValue(lift, "lift(...)");
        return lift;
    }

    /**
     * Kotlin default-argument entry: bit 0 of mask set means the logger was omitted, so null is
     * used; e.g. mask 1 gives no logger, mask 0 keeps the passed one, and marker is ignored.
     */
    public static Observable liftWithHandler$default(Observable observable, TaggedLogger logger, int mask, Object marker) {
        return liftWithHandler(observable, (mask & 1) != 0 ? null : logger);
    }

    /**
     * Adapts the mapper to lift's operator interface by casting its result to Observer.
     */
    private static final Observer invokeFunction(Function1 function, Observer observer) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(observer, "p0");
        return (Observer) function.invoke(observer);
    }
}
