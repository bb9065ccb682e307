/*
 * Re-emits an Observable's events through one scheduler worker, delaying the items the block
 * rejects. Each new item cancels the previous scheduled emission, so a burst of rejected items
 * yields only its last one. The worker is created in onSubscribe and must exist before any other
 * signal; each terminal event disposes it after downstream has been told.
 */
package app.rx2;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConditionalDelayObserver implements Observer {
    /**
     * Handle of the last scheduled item emission; it starts disposed so the first onNext or
     * onComplete sees no pending item.
     */
    private Disposable disposable;
    public Scheduler.Worker worker;
    final Scheduler scheduler;
    final Observer observer;
    final Function1 block;
    final long delay;
    final TimeUnit unit;

    ConditionalDelayObserver(Scheduler scheduler, Observer observer, Function1 block,
                                    long delay, TimeUnit unit) {
        this.scheduler = scheduler;
        this.observer = observer;
        this.block = block;
        this.delay = delay;
        this.unit = unit;
        this.disposable = Disposables.disposed();
    }

    private static final void completeAndDispose(Observer observer, ConditionalDelayObserver delayObserver) {
        Intrinsics.checkNotNullParameter(observer, "$observer");
        Intrinsics.checkNotNullParameter(delayObserver, "this$0");
        observer.onComplete();
        delayObserver.getWorker().dispose();
    }

    private static final void errorAndDispose(Observer observer, Throwable e, ConditionalDelayObserver delayObserver) {
        Intrinsics.checkNotNullParameter(observer, "$observer");
        Intrinsics.checkNotNullParameter(e, "$e");
        Intrinsics.checkNotNullParameter(delayObserver, "this$0");
        observer.onError(e);
        delayObserver.getWorker().dispose();
    }

    private static final void emitValue(Observer observer, Object t) {
        Intrinsics.checkNotNullParameter(observer, "$observer");
        Intrinsics.checkNotNullParameter(t, "$t");
        observer.onNext(t);
    }

    private static final void emitSubscription(Observer observer, Disposable d, ConditionalDelayObserver delayObserver) {
        Intrinsics.checkNotNullParameter(observer, "$observer");
        Intrinsics.checkNotNullParameter(d, "$d");
        Intrinsics.checkNotNullParameter(delayObserver, "this$0");
        // Disposing the composite stops the source and drops every task still scheduled on the
        // worker.
        observer.onSubscribe(new CompositeDisposable(d, delayObserver.getWorker()));
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // The pending item is cancelled, so no delayed item follows the error; the error itself is
        // sent without delay.
        this.disposable.dispose();
        getWorker().schedule(() -> errorAndDispose(this.observer, e, this));
    }

    @Override
    public void onComplete() {
        // A still pending item delays completion by the full delay so it runs after that item;
        // e.g. with 500 ms, an item rejected at 200 ms is due at 700 ms and a completion at 300 ms
        // runs at 800 ms.
        long delay = this.disposable.isDisposed() ? 0L : this.delay;
        getWorker().schedule(() -> completeAndDispose(this.observer, this), delay, this.unit);
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        Scheduler.Worker worker = this.scheduler.createWorker();
        Intrinsics.checkNotNullExpressionValue(worker, "createWorker(...)");
        setWorker(worker);
        getWorker().schedule(() -> emitSubscription(this.observer, d, this));
    }

    @Override
    public void onNext(Object t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Items accepted by the block go out at once, the others after the delay;
        // a newer item cancels a still pending one.
        long delay = ((Boolean)this.block.invoke(t)).booleanValue() ? 0L : this.delay;
        // Example with 500 ms: rejected A at 0 is due at 500; rejected B at 200 cancels A and is
        // due at 700; accepted C at 300 cancels B and goes out at once.
        this.disposable.dispose();
        Disposable disposable = getWorker().schedule(() -> emitValue(this.observer, t), delay, this.unit);
        Intrinsics.checkNotNullExpressionValue(disposable, "schedule(...)");
        this.disposable = disposable;
    }

    public final Scheduler.Worker getWorker() {
        Scheduler.Worker worker = this.worker;
        if (worker != null)
            return worker;
        // Throws when the worker is read before onSubscribe has set it.
        Intrinsics.throwUninitializedPropertyAccessException("worker");
        return null;
    }

    public final void setWorker(Scheduler.Worker worker) {
        Intrinsics.checkNotNullParameter(worker, "<set-?>");
        this.worker = worker;
    }
}
