/*
 * Bridges Kotlin coroutines and RxJava. toSingle turns a Deferred into a Single: a completion
 * callback calls the emitter, and a cancellable cancels the Deferred when the Single is disposed.
 * awaitCompletion suspends the calling coroutine until a Maybe succeeds, completes empty or fails,
 * and disposes the subscription if the coroutine is cancelled first.
 */
package app.common;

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
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import io.reactivex.Maybe;
import io.reactivex.Single;
import kotlin.Result;
import io.reactivex.SingleEmitter;
import io.reactivex.observers.DisposableMaybeObserver;

public abstract class RxInteropKt {
    /**
     * Wraps the Deferred so that its completion, success or failure, is passed to the emitter. The
     * callback given to emitter.setCancellable cancels the Deferred.
     */
    public static final Single toSingle(Deferred deferred) {
        Intrinsics.checkNotNullParameter(deferred, "<this>");
        // Each subscription runs bindEmitter again and attaches another callback to the same
        // Deferred.
        Single single = Single.create(emitter -> bindEmitter(deferred, emitter));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void bindEmitter(final Deferred deferred, final SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(deferred, "$this_asSingle");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // If the Deferred has already finished, the callback runs at once, so the Single still
        // gets the outcome.
        deferred.invokeOnCompletion(new SingleEmitterCallback(emitter, deferred));
        // Disposing the Single cancels the Deferred; cancelling a Deferred that has already
        // finished has no effect.
        emitter.setCancellable(() -> cancelJob(deferred));
    }

    private static final void cancelJob(Deferred deferred) {
        deferred.cancel((java.util.concurrent.CancellationException) null);
    }

    /**
     * Suspends until maybe calls back. onError resumes with the failure, onComplete resumes with null and
     * onSuccess resumes with the value.
     */
    public static final Object awaitCompletion(Maybe maybe, Continuation completion) {
        // Intercepting the continuation makes the resume run on the caller's dispatcher.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        final CancellableContinuation continuation = cancellable;
        // Links the continuation to the caller's Job, so cancelling that Job cancels the wait.
        cancellable.initCancellability();
        // The subscription starts here, so a Maybe that calls back at once resumes the
        // continuation before getResult below.
        final DisposableMaybeObserver observer = (DisposableMaybeObserver) maybe.subscribeWith(new DisposableMaybeObserver() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                Continuation target = continuation;
                Result.Companion companion = Result.Companion;
                target.resumeWith(ResultKt.createFailure(e));
            }

            @Override
            public void onComplete() {
                continuation.resumeWith(null);
            }

            @Override
            public void onSuccess(Object value) {
                Intrinsics.checkNotNullParameter(value, "t");
                continuation.resumeWith(value);
            }
        });
        final class DisposeOnCancel extends Lambda implements Function1 {
            DisposeOnCancel() {
                super(1);
            }

            @Override
            public Object invoke(Object cause) {
                onCancel((Throwable) cause);
                return Unit.INSTANCE;
            }

            public final void onCancel(Throwable it) {
                observer.dispose();
            }
        }
        // Cancelling the waiting coroutine disposes the Maybe subscription, so no callback arrives
        // after cancellation.
        cancellable.invokeOnCancellation(new DisposeOnCancel());
        // Returns COROUTINE_SUSPENDED while no callback has arrived, or the outcome directly once
        // one has.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }
}
