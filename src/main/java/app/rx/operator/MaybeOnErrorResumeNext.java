/*
 * Relays a Maybe's success value and error unchanged, and when the source completes empty it
 * subscribes a fallback Maybe whose events go to the same downstream. The outer observer is itself
 * an AtomicReference holding the current upstream disposable; the fallback observer stores its own
 * disposable into that reference, so one dispose call from downstream cancels whichever source is
 * active.
 */
package app.rx.operator;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeOnErrorResumeNext extends MaybeWithUpstream {
    final MaybeSource fallback;

    public MaybeOnErrorResumeNext(MaybeSource source, MaybeSource fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        source.subscribe(new ResumeNextObserver(observer, fallback));
    }

    static final class ResumeNextObserver extends AtomicReference implements MaybeObserver, Disposable {
        final MaybeObserver downstream;
        final MaybeSource fallback;

        ResumeNextObserver(MaybeObserver downstream, MaybeSource fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        // Completing empty switches over to the fallback source.
        @Override
        public void onComplete() {
            Disposable d = (Disposable) get();
            // The slot is cleared to null so the fallback's setOnce can take it; if downstream
            // disposed first, the DISPOSED check or a failed compareAndSet skips the fallback.
            if (d != DisposableHelper.DISPOSED && compareAndSet(d, null)) {
                fallback.subscribe(new app.rx.operator.MaybeOnErrorResumeNext.ResumeNextObserver.ResumeNextFallbackObserver(downstream, this));
            }
        }

        @Override
        public void onSuccess(Object t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream is given this observer rather than d, so its dispose goes through the
            // shared slot and also reaches a later fallback.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        static final class ResumeNextFallbackObserver implements MaybeObserver {
            final MaybeObserver downstream;
            final AtomicReference parentDisposable;

            ResumeNextFallbackObserver(MaybeObserver downstream, AtomicReference parentDisposable) {
                this.downstream = downstream;
                this.parentDisposable = parentDisposable;
            }

            @Override
            public void onError(Throwable t) {
                downstream.onError(t);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            @Override
            public void onSuccess(Object t) {
                downstream.onSuccess(t);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Downstream gets no second onSubscribe; the disposable fills the slot cleared in
                // onComplete, and if that slot was disposed meanwhile setOnce disposes d.
                DisposableHelper.setOnce(parentDisposable, d);
            }
        }
    }
}
