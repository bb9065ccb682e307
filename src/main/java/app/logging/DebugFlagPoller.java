/*
 * Runs an RxJava pipeline that reads a system property on a timer, records each changed reading
 * and calls the caller's callback, then stops once the flag reads true. The Kotlin lambdas
 * DebugPropertyReader, EffectConsumer and BooleanIdentity do the work of the map, doOnNext and
 * filter steps. Three static adapters null-check what those steps pass and forward it to the
 * lambdas. The debugEnabled field is shared between the pipeline, which writes it, and
 * isDebugEnabled, which reads it.
 */
package app.logging;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import handler.scheduler.Schedulers;

// Polls the debug system property and keeps the last value read.
public final class DebugFlagPoller {
    /**
     * EffectConsumer writes this before it runs the callback, so a callback that calls
     * isDebugEnabled already sees the new reading.
     */
    private boolean debugEnabled;

    /**
     * This and the next two adapters null-check the Rx value and the lambda, then call invoke.
     * Where a Boolean is expected, they cast the result.
     */
    private static Boolean readFlag(Function1 reader, Object tick) {
        Intrinsics.checkNotNullParameter(reader, "$tmp0");
        Intrinsics.checkNotNullParameter(tick, "p0");
        return (Boolean) reader.invoke(tick);
    }

    private static void applyFlag(Function1 consumer, Object value) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(value);
    }

    private static boolean isSet(Function1 predicate, Object value) {
        Intrinsics.checkNotNullParameter(predicate, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Boolean) predicate.invoke(value);
    }

    // Reads the property now and every 30 seconds. Each changed value is stored
    // and block is run; polling stops after the first true reading.
    public void start(final Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");

        // The first tick comes with no initial delay, so the first reading and callback do not
        // wait out a full period.
        Observable<Long> ticks =
                Observable.interval(0, 30, TimeUnit.SECONDS,
                        Schedulers.getImmediate());

        Function1 reader = DebugPropertyReader.instance;
        // distinctUntilChanged drops repeated readings. For example, readings false, false, true
        // reach doOnNext only twice: once for the first false and once for the true.
        Observable<Boolean> readings =
                ticks.map(tick -> readFlag(reader, tick))
                        .distinctUntilChanged();

        Function1 consumer = new EffectConsumer(block);
        // This step sits before the filter, so false readings are stored and announced too, not
        // only true ones.
        Observable<Boolean> effects =
                readings.doOnNext(value -> applyFlag(consumer, value));

        Function1 predicate = BooleanIdentity.instance;
        Observable<Boolean> onlyTrue =
                effects.filter(value -> isSet(predicate, value));

        // firstElement disposes the interval once the first true value passes the filter, which
        // ends polling. If the property never reads true, polling goes on indefinitely.
        onlyTrue.firstElement().subscribe();
    }

    // Returns the in-memory debug flag.
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    // Stores the flag, then runs block.
    final class EffectConsumer extends Lambda implements Function1 {
        /**
         * This is the callback passed to start. It runs after every stored reading.
         */
        private final Function0 block;

        EffectConsumer(Function0 block) {
            super(1);
            this.block = block;
        }

        @Override
        public Object invoke(Object p1) {
            setState((Boolean) p1);
            return Unit.INSTANCE;
        }

        public final void setState(Boolean value) {
            DebugFlagPoller.this.debugEnabled = value.booleanValue();
            block.invoke();
        }
    }
}
