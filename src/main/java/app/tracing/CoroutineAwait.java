/*
 * Bridges an RxJava Maybe into a Kotlin suspend call by building a cancellable continuation by
 * hand. await subscribes three callbacks, and each one resumes the continuation: success with the
 * emitted value, error as a failure, and empty completion with the default. A cancellation handler
 * disposes the subscription. The continuation's current result is returned, so the caller either
 * suspends or gets a value that was already delivered. awaitWithDefaults only chooses the default
 * and then delegates.
 */
package app.tracing;

import kotlin.Result;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class CoroutineAwait {
    /**
     * Suspends until maybe reports a value, an error or completion with no value. Completion with
     * no value resumes with defaultValue. Cancelling the coroutine disposes the handle returned by S.
     */
    public static final Object await(Maybe maybe, Object defaultValue, Continuation continuation) {
        // The continuation wraps the intercepted caller, so a resume dispatches through the
        // caller's dispatcher. initCancellability ties it to the caller's Job before any callback
        // can fire.
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cont = cancellableContinuationImpl;
        cancellableContinuationImpl.initCancellability();
        final class SuccessHandler extends Lambda implements Function1 {
            SuccessHandler() {
                super(1);
            }

            public final void handle(Object it) {
                // Passes the raw value as the Result. Because kotlin.Result is an inline class, a
                // non-failure object is read as success.
                cont.resumeWith(it);
            }

            @Override
            public Object invoke(Object o) {
                handle(o);
                return Unit.INSTANCE;
            }
        }
        ConsumerAdapter onSuccess = new ConsumerAdapter(new SuccessHandler());

        final class ErrorHandler extends Lambda implements Function1 {
            ErrorHandler() {
                super(1);
            }

            public final void handle(Throwable it) {
                Intrinsics.checkNotNull(it);
                // createFailure wraps the error, so the suspended caller sees it thrown at the
                // point where await was called.
                cont.resumeWith(ResultKt.createFailure(it));
            }

            @Override
            public Object invoke(Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        ConsumerAdapter onError = new ConsumerAdapter(new ErrorHandler());
        // Completion without a value resumes with the given default
        Action onComplete = new Action() {
            @Override
            public final void run() {
                cont.resumeWith(defaultValue);
            }
        };

        // A Maybe signals at most one of the three callbacks, so the continuation is resumed at
        // most once.
        Disposable disposable = maybe.subscribe(onSuccess, onError, onComplete);
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        final class CancellationHandler extends Lambda implements Function1 {
            CancellationHandler() {
                super(1);
            }

            public final void handle(Throwable it) {
                disposable.dispose();
            }

            @Override
            public Object invoke(Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        cont.invokeOnCancellation(new CancellationHandler());
        // COROUTINE_SUSPENDED means no callback has run yet. If the Maybe signalled during
        // subscribe, the value is returned here directly, or the stored failure is thrown.
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static Object awaitWithDefaults(Maybe maybe, Object defaultValue, Continuation continuation, int flags, Object marker) {
        // Bit 1 of flags replaces defaultValue with null, so completion then resumes with null. marker is
        // ignored.
        return await(maybe, (flags & 1) != 0 ? null : defaultValue, continuation);
    }
}
