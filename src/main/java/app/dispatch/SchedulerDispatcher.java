/*
 * Coroutine dispatcher backed by an RxJava Scheduler: each block goes to scheduleDirect, which
 * runs it without delay on that scheduler's threads.
 */
package app.dispatch;

import io.reactivex.rxjava3.core.Scheduler;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class SchedulerDispatcher extends AppDispatchers {
    private final String name;
    private final Scheduler scheduler;

    public SchedulerDispatcher(String name, Scheduler scheduler) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        this.name = name;
        this.scheduler = scheduler;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(block, "block");
        // The Disposable from scheduleDirect is not kept, so this class cannot withdraw a block
        // once handed over.
        this.scheduler.scheduleDirect(block);
    }
}
