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

public abstract class RxInteropKt {
    /**
     * Wraps the Deferred so that its completion, success or failure, is passed to the emitter. The
     * callback given to emitter.d cancels the Deferred.
     */
    public static final Za.v_2 toSingle(Deferred deferred) {
        Intrinsics.checkNotNullParameter(deferred, "<this>");
        Za.v_2 single = Za.v_2.d(emitter -> bindEmitter(deferred, emitter));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void bindEmitter(final Deferred deferred, final Za.w_2 emitter) {
        Intrinsics.checkNotNullParameter(deferred, "$this_asSingle");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // invokeOnCompletion calls back once, with the cause on failure or cancellation and null
        // on success.
        deferred.invokeOnCompletion(new SingleEmitterCallback(emitter, deferred));
        emitter.d(() -> cancelJob(deferred));
    }

    private static final void cancelJob(Deferred deferred) {
        Job.DefaultImpls.cancel$default((Job) deferred, null, 1, null);
    }

    /**
     * Suspends until maybe calls back. a resumes with the failure, b resumes with null and c
     * resumes with the value.
     */
    public static final Object awaitCompletion(Za.i_2 maybe, Continuation completion) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        final CancellableContinuation continuation = cancellable;
        // Must run before invokeOnCancellation and getResult, as in the standard cancellable
        // suspension pattern.
        cancellable.initCancellability();
        final vb.b_2 observer = (vb.b_2) maybe.V(new vb.b_2() {
            @Override
            public void a(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                Continuation target = continuation;
                Bb.t_2.a_2 companion = Bb.t_2.d;
                target.resumeWith(Bb.t_2.b(ResultKt.createFailure(e)));
            }

            @Override
            public void b() {
                continuation.resumeWith(Bb.t_2.b(null));
            }

            @Override
            public void c(Object value) {
                Intrinsics.checkNotNullParameter(value, "t");
                continuation.resumeWith(Bb.t_2.b(value));
            }
        });
        final class DisposeOnCancel extends Lambda implements Function1 {
            DisposeOnCancel() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                onCancel((Throwable) obj);
                return Unit.INSTANCE;
            }

            public final void onCancel(Throwable it) {
                observer.dispose();
            }
        }
        // Cancelling the coroutine disposes the subscription, so no callback later resumes a
        // cancelled continuation.
        cancellable.invokeOnCancellation(new DisposeOnCancel());
        // Returns the outcome directly if a callback already resumed synchronously. Otherwise it
        // returns COROUTINE_SUSPENDED and the debug probe is told.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }
}
