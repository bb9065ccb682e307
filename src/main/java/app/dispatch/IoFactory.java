/*
 * Builds the io dispatcher for the lazy slot in AppDispatchers on first use: a SchedulerDispatcher
 * named Dispatcher.io over RxJava's io scheduler.
 */
package app.dispatch;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IoFactory extends Lambda<SchedulerDispatcher> implements Function0<SchedulerDispatcher> {
    public static final IoFactory INSTANCE = new IoFactory();

    IoFactory() {
        super(0);
    }

    @Override
    public final SchedulerDispatcher invoke() {
        Scheduler io = Schedulers.io();
        // Throws before wrapping if the scheduler came back null.
        Intrinsics.checkNotNullExpressionValue(io, "io(...)");
        return new SchedulerDispatcher("Dispatcher.io", io);
    }
}
