/*
 * Builds the computation dispatcher for the lazy slot in AppDispatchers on first use, wrapping
 * RxJava's computation scheduler in a SchedulerDispatcher named Dispatcher.computation.
 */
package app.dispatch;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ComputationFactory extends Lambda<SchedulerDispatcher> implements Function0<SchedulerDispatcher> {
    public static final ComputationFactory INSTANCE = new ComputationFactory();

    ComputationFactory() {
        // Arity 0 matches invoke, which takes no arguments.
        super(0);
    }

    @Override
    public final SchedulerDispatcher invoke() {
        Scheduler computation = Schedulers.computation();
        // Throws before wrapping if the scheduler came back null.
        Intrinsics.checkNotNullExpressionValue(computation, "computation(...)");
        return new SchedulerDispatcher("Dispatcher.computation", computation);
    }
}
