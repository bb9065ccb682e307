/*
 * Coroutine dispatcher that passes every block to a given Executor; it keeps the default
 * isDispatchNeeded, so threading and order are left entirely to that executor.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ExecutorDispatcher extends AppDispatchers {
    private final String name;
    private final Executor executor;

    public ExecutorDispatcher(String name, Executor executor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.name = name;
        this.executor = executor;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block){
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(block, "block");
        // The context is not consulted; a rejection by the executor surfaces from this call.
        this.executor.execute(block);
    }
}
