/*
 * Android helpers for RxJava 2 sources. Three tie a subscription to a View's window attachment,
 * four wrap retryWhen with a delayed, counted and predicate-filtered retry built on the
 * Retry*Predicate classes, and two dispose a subscription through LifecycleKt.doOnDestroy for an
 * activity or fragment. In every retry helper a handler creates an AtomicInteger per retryWhen
 * subscription and shares it only with its predicate. The $default methods fill skipped arguments
 * from a bit mask and then delegate to the full form.
 */
package app.rx2;

import common.ErrorPredicate;
import app.ext.LifecycleKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.functions.Function0;
import org.reactivestreams.Publisher;
import androidx.appcompat.app.AppCompatActivity;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;

public abstract class RxLifecycleKt {
    /**
     * The returned Disposable is the detacher itself, so disposing it also cancels the
     * Completable; block runs on completion while the view is attached.
     */
    public static final Disposable disposeFlowableOnDetach(Completable completable, View view, Function0 block) {
        Intrinsics.checkNotNullParameter(completable, "<this>");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(block, "block");
        // Subscribes while the view is attached and disposes once it is detached.
        final class FlowableViewDetacher extends DisposableCompletableObserver implements View.OnAttachStateChangeListener {
            FlowableViewDetacher() {
                // A non-null window token means the view is already attached, so no attach
                // callback will arrive for this attachment; subscribing here covers that case.
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void onError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "e");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // Removing the listener after disposing means a later re-attach does not subscribe
                // the Completable again.
                dispose();
                view.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // The detacher is its own observer, so dispose() in onViewDetachedFromWindow
                // cancels exactly this subscription.
                completable.subscribe(this);
            }

            @Override
            public void onComplete() {
                // Only a successful completion reaches block; errors end in onError and call
                // nothing.
                block.invoke();
            }
        }
        return new FlowableViewDetacher();
    }

    /**
     * Same attach-driven pattern for a Maybe: block receives the success value, while an empty
     * completion or an error calls nothing.
     */
    public static final Disposable disposeObservableOnDetach(Maybe maybe, View view, final Function1 block) {
        Intrinsics.checkNotNullParameter(maybe, "<this>");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(block, "block");
        final class ObservableViewDetacher extends DisposableMaybeObserver implements View.OnAttachStateChangeListener {
            ObservableViewDetacher() {
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void onError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "e");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                dispose();
                view.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                maybe.subscribe(this);
            }

            @Override
            public void onSuccess(Object value) {
                Intrinsics.checkNotNullParameter(value, "t");
                // A Maybe signals success at most once, so block runs at most once per helper
                // call.
                block.invoke(value);
            }
        }
        return new ObservableViewDetacher();
    }

    /**
     * The source is reached through a BehaviorSubject and switchMap, so block receives every item
     * observable emits while the view counts as attached.
     */
    public static final Disposable disposeSingleOnDetach(Observable observable, View view, boolean removeListenerOnDetach, final Function1 block) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(block, "block");
        final class SingleViewDetacher extends DisposableObserver implements View.OnAttachStateChangeListener {
            /**
             * Holds the latest attach state; true maps to observable and false to
             * Observable.never(), and switchMap disposes the previous inner subscription on each
             * change.
             */
            private final BehaviorSubject<Boolean> attached = BehaviorSubject.create();

            SingleViewDetacher() {
                // The chain exists from construction, but observable is subscribed only when a
                // true value arrives from onViewAttachedToWindow.
                attached.switchMap(isAttached -> isAttached ? observable : Observable.never()).subscribe(this);
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void onError(Throwable error) {
                // An error from observable terminates the switchMap chain, so later attach states
                // no longer resubscribe.
                Intrinsics.checkNotNullParameter(error, "e");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object value) {
                Intrinsics.checkNotNullParameter(value, "t");
                block.invoke(value);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // switchMap reacts to this value by subscribing to observable.
                attached.onNext(true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // When `removeListenerOnDetach` is false the listener stays registered, so every
                // later attach subscribes to `observable` again.
                if (removeListenerOnDetach) {
                    view.removeOnAttachStateChangeListener(this);
                    // Disposing the observer cancels the subject subscription and with it any live
                    // inner subscription to observable.
                    dispose();
                } else {
                    // Pushes false so switchMap drops observable and waits on Observable.never()
                    // until the next attach.
                    attached.onNext(false);
                }
            }
        }
        return new SingleViewDetacher();
    }

    /**
     * Only bit 2 is read: mask 2 yields true even if false was passed, while mask 0 keeps the
     * passed value.
     */
    public static Disposable disposeSingleOnDetach$default(Observable observable, View view, boolean removeListenerOnDetach, Function1 block, int mask, Object unused) {
        if ((mask & 2) != 0) {
            removeListenerOnDetach = true;
        }
        return disposeSingleOnDetach(observable, view, removeListenerOnDetach, block);
    }

    /**
     * Errors go through a RetryFlowablePredicate, so accepted errors resubscribe after delayTime
     * on scheduler until retryCount retries are used, and any other error terminates with that
     * error.
     */
    public static final Completable retryFlowableWithDelay(Completable completable, final int retryCount, final long delayTime, TimeUnit unit, Scheduler scheduler, final ErrorPredicate errorPredicate) {
        Intrinsics.checkNotNullParameter(completable, "<this>");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        // Handler given to retryWhen; it builds a new counter each time it is invoked, which
        // retryWhen does once per subscription, so separate subscribers do not share retry counts.
        final class RetryFlowableHandler extends Lambda implements Function1 {
            RetryFlowableHandler() {
                super(1);
            }

            private static Publisher applyRetryPredicate(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                // Cast needed because Function1 returns Object while flatMap expects a Publisher.
                return (Publisher) function.invoke(value);
            }

            @Override
            public Object invoke(Object errors) {
                return invoke((Flowable) errors);
            }

            public final Publisher invoke(Flowable errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                AtomicInteger attempts = new AtomicInteger();
                Function1 retryPredicate = new RetryFlowablePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                // Each error yields either a one-shot timer, which retryWhen turns into a
                // resubscribe, or an error, which retryWhen forwards downstream.
                return errors.flatMap(error -> applyRetryPredicate(retryPredicate, error));
            }
        }
        Function1 retryHandler = new RetryFlowableHandler();
        // The lambda hands retryWhen's error Flowable to the handler through
        // invokeRetryFlowableHandler.
        Completable retried = completable.retryWhen(errors -> invokeRetryFlowableHandler(retryHandler, errors));
        Intrinsics.checkNotNullExpressionValue(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1 (no limit), 8 gives scheduler `Schedulers.computation()`, 16 gives a
     * null `errorPredicate`. Bits 2 and 4 have no default, so `delayTime` and `timeUnit` must
     * always be passed. For example, mask 25 applies all three defaults.
     */
    public static Completable retryFlowableWithDelay$default(Completable completable, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = Schedulers.computation();
            Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryFlowableWithDelay(completable, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Publisher invokeRetryFlowableHandler(Function1 function, Object errors) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(errors, "p0");
        // Narrows the handler's Object result to Publisher, the type Completable.retryWhen
        // requires.
        return (Publisher) function.invoke(errors);
    }

    /**
     * Maybe counterpart of retryFlowableWithDelay built on RetryObservablePredicate; success and
     * empty completion pass through, and only errors reach the retry decision.
     */
    public static final Maybe retryObservableWithDelay(Maybe maybe, final int retryCount, final long delayTime, TimeUnit unit, Scheduler scheduler, final ErrorPredicate errorPredicate) {
        Intrinsics.checkNotNullParameter(maybe, "<this>");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        final class RetryObservableHandler extends Lambda implements Function1 {
            RetryObservableHandler() {
                super(1);
            }

            private static Publisher applyRetryPredicate(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (Publisher) function.invoke(value);
            }

            @Override
            public Object invoke(Object errors) {
                return invoke((Flowable) errors);
            }

            public final Publisher invoke(Flowable errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // Fresh counter per retryWhen subscription, shared only with the predicate created
                // next.
                AtomicInteger attempts = new AtomicInteger();
                Function1 retryPredicate = new RetryObservablePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.flatMap(error -> applyRetryPredicate(retryPredicate, error));
            }
        }
        Function1 retryHandler = new RetryObservableHandler();
        Maybe retried = maybe.retryWhen(errors -> invokeRetryObservableHandler(retryHandler, errors));
        Intrinsics.checkNotNullExpressionValue(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `Schedulers.computation()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static Maybe retryObservableWithDelay$default(Maybe maybe, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        // -1 sends the predicate down its retryCount < 0 branch, so the counter is never advanced
        // and accepted errors retry indefinitely.
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = Schedulers.computation();
            Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryObservableWithDelay(maybe, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Publisher invokeRetryObservableHandler(Function1 function, Object errors) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(errors, "p0");
        return (Publisher) function.invoke(errors);
    }

    /**
     * Observable counterpart: Observable.retryWhen supplies errors as an Observable, so the
     * handler and RetrySinglePredicate use Observable and Observable.timer instead of Flowable.
     */
    public static final Observable retrySingleWithDelay(Observable observable, final int retryCount, final long delayTime, TimeUnit unit, Scheduler scheduler, final ErrorPredicate errorPredicate) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        final class RetrySingleHandler extends Lambda implements Function1 {
            RetrySingleHandler() {
                super(1);
            }

            private static ObservableSource applyRetryPredicate(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (ObservableSource) function.invoke(value);
            }

            @Override
            public Object invoke(Object errors) {
                return invoke((Observable) errors);
            }

            public final ObservableSource invoke(Observable errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                AtomicInteger attempts = new AtomicInteger();
                Function1 retryPredicate = new RetrySinglePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                // flatMap merges each Observable.timer or Observable.error result into the signal
                // stream that drives retryWhen.
                return errors.flatMap(error -> applyRetryPredicate(retryPredicate, error));
            }
        }
        Function1 retryHandler = new RetrySingleHandler();
        Observable retried = observable.retryWhen(errors -> invokeRetrySingleHandler(retryHandler, errors));
        Intrinsics.checkNotNullExpressionValue(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `Schedulers.computation()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static Observable retrySingleWithDelay$default(Observable observable, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = Schedulers.computation();
            Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retrySingleWithDelay(observable, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final ObservableSource invokeRetrySingleHandler(Function1 function, Object errors) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(errors, "p0");
        // Narrows to ObservableSource, the handler result type Observable.retryWhen expects.
        return (ObservableSource) function.invoke(errors);
    }

    /**
     * Single counterpart using RetryMaybePredicate; Single.retryWhen delivers errors as a
     * Flowable, so the Flowable-based handler shape is reused.
     */
    public static final Single retryMaybeWithDelay(Single single, final int retryCount, final long delayTime, TimeUnit unit, Scheduler scheduler, final ErrorPredicate errorPredicate) {
        Intrinsics.checkNotNullParameter(single, "<this>");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        final class RetryMaybeHandler extends Lambda implements Function1 {
            RetryMaybeHandler() {
                super(1);
            }

            private static Publisher applyRetryPredicate(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (Publisher) function.invoke(value);
            }

            @Override
            public Object invoke(Object errors) {
                return invoke((Flowable) errors);
            }

            public final Publisher invoke(Flowable errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                // One counter per retryWhen subscription, so each subscriber of the returned
                // Single gets its own retryCount budget.
                AtomicInteger attempts = new AtomicInteger();
                Function1 retryPredicate = new RetryMaybePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.flatMap(error -> applyRetryPredicate(retryPredicate, error));
            }
        }
        Function1 retryHandler = new RetryMaybeHandler();
        Single retried = single.retryWhen(errors -> invokeRetryMaybeHandler(retryHandler, errors));
        Intrinsics.checkNotNullExpressionValue(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `Schedulers.computation()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static Single retryMaybeWithDelay$default(Single single, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = Schedulers.computation();
            Intrinsics.checkNotNullExpressionValue(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryMaybeWithDelay(single, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Publisher invokeRetryMaybeHandler(Function1 function, Object errors) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(errors, "p0");
        return (Publisher) function.invoke(errors);
    }

    /**
     * Subscribes immediately and hands a disposer to LifecycleKt.doOnDestroy; the returned
     * Disposable is the live subscription, which the caller may dispose earlier.
     */
    public static final Disposable subscribeFlowableUntilDestroyed(Completable completable, AppCompatActivity activity, Function0 block) {
        Intrinsics.checkNotNullParameter(completable, "<this>");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(block, "block");
        // For an activity that is already DESTROYED nothing is subscribed and
        // `Disposables.disposed()` is returned instead.
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            Disposable disposed = Disposables.disposed();
            Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
            return disposed;
        }
        // Only a completion action is given, so an error goes to RxJava's global handler,
        // RxJavaPlugins.onError, rather than to block.
        final Disposable disposeSubscription = completable.subscribe(() -> invokeBlock(block));
        Intrinsics.checkNotNullExpressionValue(disposeSubscription, "subscribe(...)");
        final class ActivityDisposer extends Lambda implements Function0 {
            ActivityDisposer() {
                super(0);
            }

            @Override
            public Object invoke() {
                disposeSubscription.dispose();
                return Unit.INSTANCE;
            }
        }
        // The disposer captures the subscription and disposes it whenever doOnDestroy invokes it.
        LifecycleKt.doOnDestroy(activity, new ActivityDisposer());
        return disposeSubscription;
    }

    /**
     * Adapter that lets the completion Action call the Kotlin Function0.
     */
    private static final void invokeBlock(Function0 function) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke();
    }

    /**
     * Fragment and Observable counterpart of subscribeFlowableUntilDestroyed; block runs for every
     * item until the disposer passed to doOnDestroy disposes the subscription.
     */
    public static final Disposable subscribeSingleUntilDestroyed(Observable observable, Fragment fragment, Function1 block) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(block, "block");
        // For a fragment that is already DESTROYED nothing is subscribed and
        // `Disposables.disposed()` is returned instead.
        if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            Disposable disposed = Disposables.disposed();
            Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
            return disposed;
        }
        // Only an onNext consumer is given, so errors likewise go to RxJavaPlugins.onError.
        final Disposable disposeSubscription = observable.subscribe(value -> invokeBlock(block, value));
        final class FragmentDisposer extends Lambda implements Function0 {
            FragmentDisposer() {
                super(0);
            }

            @Override
            public Object invoke() {
                disposeSubscription.dispose();
                return Unit.INSTANCE;
            }
        }
        LifecycleKt.doOnDestroy(fragment, new FragmentDisposer());
        Intrinsics.checkNotNull(disposeSubscription);
        return disposeSubscription;
    }

    /**
     * Adapter that lets each onNext item call the Kotlin Function1.
     */
    private static final void invokeBlock(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    // Emits a one-element list, or an empty list when the value is null.
    public static final Observable justListOfNotNull(Object value) {
        // Observable.just emits the list once and completes; for example value 5 gives [5] and
        // null gives [].
        Observable just = Observable.just(value != null ? CollectionsKt.listOf(value) : CollectionsKt.emptyList());
        Intrinsics.checkNotNullExpressionValue(just, "just(...)");
        return just;
    }

    // Names Java callers use for the defaulting forms above.
    public static Observable retrySingleWithDelayDefaults(Observable observable, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        return retrySingleWithDelay$default(observable, retryCount, delayTime, timeUnit, scheduler, errorPredicate, mask, unused);
    }

    /**
     * Forwards unchanged, so its mask bits are those of retryObservableWithDelay$default.
     */
    public static Maybe retryObservableWithDelayDefaults(Maybe maybe, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        return retryObservableWithDelay$default(maybe, retryCount, delayTime, timeUnit, scheduler, errorPredicate, mask, unused);
    }

    /**
     * A second name for the same Maybe forwarding; it also ends in retryObservableWithDelay.
     */
    public static Maybe retryWithDelay$default(Maybe maybe, int retryCount, long delayTime, TimeUnit timeUnit, Scheduler scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        return retryObservableWithDelay$default(maybe, retryCount, delayTime, timeUnit, scheduler, errorPredicate, mask, unused);
    }

    /** ObservableTransformer that applies a Kotlin function to the upstream. */
    public static final class FunctionTransformer implements io.reactivex.ObservableTransformer {
        private final Function1 function;

        public FunctionTransformer(Function1 function) {
            this.function = function;
        }

        @Override
        public ObservableSource apply(Observable upstream) {
            // The function builds the downstream chain from upstream; its result is cast, so it
            // must return an ObservableSource or a ClassCastException follows.
            return (ObservableSource) function.invoke(upstream);
        }
    }
}
