/*
 * Subscribes to a Maybe source on the given scheduler instead of the calling thread. Downstream
 * receives its disposable synchronously, then a task that calls source.subscribe is scheduled; the
 * parent observer holds both the task handle and the upstream disposable, so disposing it cancels
 * a task not yet run as well as the subscription it made. Events are forwarded on whatever thread
 * the source emits them.
 */
package app.rx.operator;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSubscribeOn extends MaybeWithUpstream {
    final Scheduler scheduler;

    public ObservableSubscribeOn(MaybeSource source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        app.rx.operator.ObservableSubscribeOn.SubscribeOnObserver parent =
                new app.rx.operator.ObservableSubscribeOn.SubscribeOnObserver(observer);
        // onSubscribe comes before scheduling so downstream can dispose while the subscribe task
        // is still waiting.
        observer.onSubscribe(parent);
        // If the parent was already disposed, replace disposes the new task handle at once.
        parent.sequential.replace(scheduler.scheduleDirect(new app.rx.operator.ObservableSubscribeOn.SubscribeTask(parent, source)));
    }

    static final class SubscribeOnObserver extends AtomicReference implements MaybeObserver, Disposable {
        final MaybeObserver downstream;
        final SequentialDisposable sequential;

        SubscribeOnObserver(MaybeObserver downstream) {
            this.downstream = downstream;
            this.sequential = new SequentialDisposable();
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
            // After an early dispose the slot holds DISPOSED, and setOnce then disposes the new
            // upstream immediately.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            sequential.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }
    }

    static final class SubscribeTask implements Runnable {
        final MaybeObserver observer;
        final MaybeSource source;

        SubscribeTask(MaybeObserver observer, MaybeSource source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void run() {
            source.subscribe(observer);
        }
    }
}
