/*
 * Base type for this app's coroutine dispatchers, which hand blocks to an Android Handler, an
 * Executor or an RxJava Scheduler, plus lazily built shared instances for the main thread, io and
 * computation. The main-thread dispatchers share the one Handler on the main looper.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class AppDispatchers extends CoroutineDispatcher {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each Lazy runs its factory once, on the first getValue, and returns that same dispatcher
     * afterwards.
     */
    private static final Lazy mainImmediate = LazyKt.lazy(MainImmediateFactory.INSTANCE);
    private static final Lazy mainAlwaysPost = LazyKt.lazy(MainPostFactory.INSTANCE);
    private static final Lazy ioDispatcher = LazyKt.lazy(IoFactory.INSTANCE);
    private static final Lazy computationDispatcher = LazyKt.lazy(ComputationFactory.INSTANCE);
    public static final Companion Companion = new Companion();

    public AppDispatchers() {
    }

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public static final class Companion {
        private Companion() {
        }

        public final HandlerDispatcher getMainImmediate() {
            return (HandlerDispatcher) mainImmediate.getValue();
        }

        public final SchedulerDispatcher getIo() {
            return (SchedulerDispatcher) ioDispatcher.getValue();
        }
    }
}
