/*
 * Wraps a Maybe so that callbacks run around each of its events: on subscribe, on the success
 * value, on error, on completion, after a terminal event and on dispose. Every terminal path sets
 * upstream to DISPOSED before signalling downstream, so later successes or completions from the
 * source are dropped and later errors go to RxJavaPlugins, keeping downstream to one terminal
 * event. A callback that throws on success or completion turns the event into an error, and a
 * throwing onError callback is merged with the original error.
 */
package app.rx.operator;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class MaybeDoOnEach extends MaybeWithUpstream {
    final Consumer onSubscribe;
    final Consumer onNext;
    final Consumer onError;
    final Action onComplete;
    final Action onAfterTerminate;
    final Action onDispose;

    public MaybeDoOnEach(MaybeSource source, Consumer onSubscribe, Consumer onNext, Consumer onError,
                         Action onComplete, Action onAfterTerminate, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        source.subscribe(new DoOnEachObserver(observer, this));
    }

    /**
     * One observer sits between source and downstream and is also handed downstream as the
     * Disposable, so a downstream dispose runs the onDispose callback first.
     */
    static final class DoOnEachObserver implements MaybeObserver, Disposable {
        final MaybeObserver downstream;
        final MaybeDoOnEach parent;
        Disposable upstream;

        DoOnEachObserver(MaybeObserver downstream, app.rx.operator.MaybeDoOnEach parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void onError(Throwable t) {
            // Upstream is DISPOSED after a terminal event or a disposal, so a late error cannot
            // reach downstream and is reported globally instead.
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(t);
            } else {
                handleError(t);
            }
        }

        @Override
        public void onComplete() {
            Disposable u = upstream;
            if (u != DisposableHelper.DISPOSED) {
                try {
                    parent.onComplete.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // If the completion callback throws, downstream receives that exception
                    // through the error path, onError callback included, instead of onComplete.
                    handleError(ex);
                    return;
                }
                upstream = DisposableHelper.DISPOSED;
                downstream.onComplete();
                runAfterTerminate();
            }
        }

        @Override
        public void onSuccess(Object t) {
            Disposable u = upstream;
            if (u != DisposableHelper.DISPOSED) {
                try {
                    // onNext sees the value before downstream; if it throws, downstream gets
                    // onError and never sees the value.
                    parent.onNext.accept(t);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    handleError(ex);
                    return;
                }
                upstream = DisposableHelper.DISPOSED;
                downstream.onSuccess(t);
                runAfterTerminate();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second subscription and keeps the first upstream.
            if (DisposableHelper.validate(upstream, d)) {
                try {
                    parent.onSubscribe.accept(d);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    d.dispose();
                    upstream = DisposableHelper.DISPOSED;
                    // EmptyDisposable.error gives downstream an onSubscribe before the error, so
                    // the protocol order holds even though the real upstream was cancelled.
                    EmptyDisposable.error(ex, downstream);
                    return;
                }
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            try {
                parent.onDispose.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Downstream may already be gone, so a failing dispose callback is reported
                // globally and upstream is still disposed below.
                RxJavaPlugins.onError(ex);
            }
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        void runAfterTerminate() {
            try {
                parent.onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Runs after downstream has been signalled, so its failure cannot be delivered
                // there and goes to RxJavaPlugins.
                RxJavaPlugins.onError(ex);
            }
        }

        void handleError(Throwable ex) {
            try {
                parent.onError.accept(ex);
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                // Example: the source fails with A and the onError callback throws B; downstream
                // receives a CompositeException holding A and B.
                ex = new CompositeException(ex, exc);
            }
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(ex);
            runAfterTerminate();
        }
    }
}
