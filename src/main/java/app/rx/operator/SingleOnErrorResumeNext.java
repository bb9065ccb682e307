/*
 * Turns a Maybe into a Single: the Maybe's success value and error reach the Single observer as
 * they are, and an empty completion subscribes a fallback Single whose result is emitted instead.
 * The observer keeps the current upstream disposable in itself as an AtomicReference that the
 * fallback observer reuses, so the one Disposable given downstream cancels the Maybe or, after the
 * switch, the fallback.
 */
package app.rx.operator;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleOnErrorResumeNext extends Single {
    final MaybeSource source;
    final SingleSource fallback;

    public SingleOnErrorResumeNext(MaybeSource source, SingleSource fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        source.subscribe(new SingleResumeNextObserver(observer, fallback));
    }

    static final class SingleResumeNextObserver extends AtomicReference implements MaybeObserver, Disposable {
        final SingleObserver downstream;
        final SingleSource fallback;

        SingleResumeNextObserver(SingleObserver downstream, SingleSource fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        // Completing empty switches over to the fallback single.
        @Override
        public void onComplete() {
            Disposable d = (Disposable) get();
            // Clearing the slot to null lets the fallback's setOnce store its disposable there; a
            // disposal that wins the race leaves DISPOSED, which skips the fallback.
            if (d != DisposableHelper.DISPOSED && compareAndSet(d, null)) {
                fallback.subscribe(new app.rx.operator.SingleOnErrorResumeNext.SingleResumeNextObserver.SingleResumeNextFallbackObserver(downstream, this));
            }
        }

        @Override
        public void onSuccess(Object t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first upstream disposable is accepted, and downstream receives this
            // observer so its dispose reaches whichever source fills the slot.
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

        static final class SingleResumeNextFallbackObserver implements SingleObserver {
            final SingleObserver downstream;
            final AtomicReference parent;

            SingleResumeNextFallbackObserver(SingleObserver downstream, AtomicReference parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onError(Throwable t) {
                downstream.onError(t);
            }

            @Override
            public void onSuccess(Object t) {
                downstream.onSuccess(t);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // No second onSubscribe goes downstream; if the slot was disposed before the
                // fallback subscribed, setOnce disposes d straight away.
                DisposableHelper.setOnce(parent, d);
            }
        }
    }
}
