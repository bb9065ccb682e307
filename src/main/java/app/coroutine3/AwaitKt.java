/*
 * Suspends a coroutine until an RxJava Maybe finishes, turning the Maybe's three terminal signals
 * into one resumption of a cancellable continuation. The observer resumes the caller with the
 * value, with null on empty completion, or with the error as a failure. Cancelling the coroutine
 * disposes the subscription.
 */
package app.coroutine3;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.observers.DisposableMaybeObserver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class AwaitKt {
    public static final <T> Object awaitCancellable(Maybe<T> maybe, Continuation<? super T> continuation) {
        // The continuation is intercepted so that resumption goes through the coroutine's
        // dispatcher rather than running directly on the Maybe's emitting thread.
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        CancellableContinuation cont = cancellableContinuationImpl;
        cancellableContinuationImpl.initCancellability();
        final DisposableMaybeObserver<T> subscribe = maybe.subscribeWith(new DisposableMaybeObserver<T>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                cont.resumeWith(ResultKt.createFailure(e));
            }

            @Override
            public void onComplete() {
                // An empty Maybe resumes the caller with null rather than throwing.
                cont.resumeWith(null);
            }

            @Override
            public void onSuccess(T t) {
                Intrinsics.checkNotNullParameter(t, "t");
                cont.resumeWith(t);
            }
        });
        // Dispose the subscription when the coroutine is cancelled.
        cancellableContinuationImpl.invokeOnCancellation((Function1) new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                subscribe.dispose();
                return Unit.INSTANCE;
            }
        });
        // If the Maybe already signalled during subscribeWith, getResult returns that outcome
        // directly. Otherwise it returns the suspension marker, and the observer resumes the
        // caller later.
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
