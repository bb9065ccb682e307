/*
 * Static hook point for creating RxJava schedulers. initScheduler either calls the given Callable
 * directly or, when a hook function is installed, passes the Callable itself to the hook and uses
 * its result. Both paths reject a null scheduler with NullPointerException.
 */
package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

public abstract class SchedulerHooks {
    /**
     * Read once per call into a local, so a concurrent change cannot switch hooks partway through
     * a call.
     */
    private static volatile Function scheduler;

    // Lets an installed hook wrap the scheduler creation.
    public static Scheduler initScheduler(Callable callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function hook = scheduler;
        if (hook == null) {
            return callDirect(callable);
        }
        // The hook receives the Callable, not a built Scheduler, so it controls whether and when
        // the Callable runs.
        return applyHookCallable(hook, callable);
    }

    static Scheduler callDirect(Callable callable) {
        try {
            Scheduler result = (Scheduler) callable.call();
            if (result != null) {
                return result;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            // The NullPointerException thrown above is also caught here. wrapOrThrow rethrows
            // runtime exceptions unchanged and wraps checked ones.
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    static Object applyHook(Function hook, Object obj) {
        try {
            return hook.apply(obj);
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    static Scheduler applyHookCallable(Function hook, Callable callable) {
        Scheduler result = (Scheduler) applyHook(hook, callable);
        if (result != null) {
            return result;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }
}
