/*
 * Coroutine dispatcher that posts blocks to an Android Handler's looper; dispatch always posts,
 * and isDispatchNeeded decides whether the coroutine runtime calls dispatch at all.
 */
package app.dispatch;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class HandlerDispatcher extends AppDispatchers {
    private final String name;
    private final Handler handler;
    private final boolean alwaysPost;

    public HandlerDispatcher(String name, Handler handler, boolean alwaysPost) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.name = name;
        this.handler = handler;
        this.alwaysPost = alwaysPost;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(block, "block");
        this.handler.post(block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // True off the looper thread, and always true when alwaysPost is false; so with true, code
        // already on that thread runs inline, e.g. resuming on the main thread needs no post.
        return !Intrinsics.areEqual(this.handler.getLooper().getThread(), Thread.currentThread()) || !this.alwaysPost;
    }
}
