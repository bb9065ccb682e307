/*
 * Turns a failing Maybe into a successful one: on error the function receives the throwable and
 * its non-null result is emitted as the success value, while success and empty completion pass
 * through and disposal goes straight to upstream.
 */
package app.rx.operator;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

public final class MaybeOnErrorReturn  extends MaybeWithUpstream {
    final Function valueSupplier;

    public MaybeOnErrorReturn(MaybeSource source, Function valueSupplier) {
        super(source);
        this.valueSupplier = valueSupplier;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        source.subscribe(new OnErrorReturnObserver(observer, valueSupplier));
    }

    static final class OnErrorReturnObserver implements MaybeObserver, Disposable {
        Disposable upstream;
        final MaybeObserver downstream;
        final Function valueSupplier;

        OnErrorReturnObserver(MaybeObserver downstream, Function valueSupplier) {
            this.downstream = downstream;
            this.valueSupplier = valueSupplier;
        }

        @Override
        public void onError(Throwable t) {
            Object value;
            try {
                value = valueSupplier.apply(t);
                // A null result throws here and is handled like a failure of the function, in the
                // branch below.
                value = ObjectHelper.requireNonNull(value, "The valueSupplier returned a null value");
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                // Downstream sees both errors, e.g. the source's IOException together with the
                // NullPointerException from requireNonNull.
                downstream.onError(new CompositeException(t, throwable));
                return;
            }
            downstream.onSuccess(value);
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
            // validate refuses a second onSubscribe and keeps the first upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }

        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
