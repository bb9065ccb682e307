package app.rx2;

import common.ErrorPredicate;
import app.ext.LifecycleKt;

import Bb.J_2;

import Cb.p_2;

import Ob.l_2;

import Pb.t_2;
import Pb.v_2;

import Za.g_2;
import Za.i_2;
import Za.n_2;
import Za.r_2;
import Za.u_2;

import android.view.View;

import androidx.fragment.app.m_2;
import androidx.lifecycle.k_2;

import cb.d_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RxLifecycleKt {
    /**
     * Subscribes `completable` only while `view` is attached. The returned handle is the detacher
     * itself. If the view is never attached, nothing is subscribed.
     */
    public static final cb.c_2 disposeFlowableOnDetach(Za.a_2 completable, View view, Ob.a_2 block) {
        t_2.e(completable, "<this>");
        t_2.e(view, "view");
        t_2.e(block, "block");
        // Subscribes while the view is attached and disposes once it is detached.
        final class FlowableViewDetacher extends vb.a_2 implements View.OnAttachStateChangeListener {
            FlowableViewDetacher() {
                // A view that is already attached gets no attach callback for its current
                // attachment, so the subscription starts here. Without this check it would wait
                // for the next attach.
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void a(Throwable error) {
                t_2.e(error, "e");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                t_2.e(v, "v");
                // Removing the listener after disposing means a later reattach does not subscribe
                // this detacher again.
                dispose();
                view.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                t_2.e(v, "v");
                completable.b(this);
            }

            @Override
            public void b() {
                block.c();
            }
        }
        return new FlowableViewDetacher();
    }

    /**
     * Subscribes `maybe` only while `view` is attached. Each value passed to `c` is forwarded to
     * `block`, and the returned handle is the detacher itself.
     */
    public static final cb.c_2 disposeObservableOnDetach(i_2 maybe, View view, final l_2 block) {
        t_2.e(maybe, "<this>");
        t_2.e(view, "view");
        t_2.e(block, "block");
        final class ObservableViewDetacher extends vb.b_2 implements View.OnAttachStateChangeListener {
            ObservableViewDetacher() {
                // A view that is already attached gets no attach callback for its current
                // attachment, so the subscription starts here.
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void a(Throwable error) {
                t_2.e(error, "e");
            }

            @Override
            public void b() {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                t_2.e(v, "v");
                // Removing the listener means a later reattach does not subscribe this detacher
                // again.
                dispose();
                view.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                t_2.e(v, "v");
                maybe.b(this);
            }

            @Override
            public void c(Object value) {
                t_2.e(value, "t");
                block.a(value);
            }
        }
        return new ObservableViewDetacher();
    }

    /**
     * Subscribes `observable` only while `view` is attached and forwards each value passed to `e`
     * to `block`. `removeListenerOnDetach` decides whether later attaches subscribe again.
     */
    public static final cb.c_2 disposeSingleOnDetach(n_2 observable, View view, boolean removeListenerOnDetach, final l_2 block) {
        t_2.e(observable, "<this>");
        t_2.e(view, "view");
        t_2.e(block, "block");
        final class SingleViewDetacher extends vb.c_2 implements View.OnAttachStateChangeListener {
            SingleViewDetacher() {
                // A view that is already attached gets no attach callback for its current
                // attachment, so the subscription starts here.
                if (view.getWindowToken() != null) {
                    onViewAttachedToWindow(view);
                }
                view.addOnAttachStateChangeListener(this);
            }

            // Errors are ignored.
            @Override
            public void a(Throwable error) {
                t_2.e(error, "e");
            }

            @Override
            public void b() {
            }

            @Override
            public void e(Object value) {
                t_2.e(value, "t");
                block.a(value);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                t_2.e(v, "v");
                observable.f(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                t_2.e(v, "v");
                // When `removeListenerOnDetach` is false the listener stays registered, so every
                // later attach calls `observable.f(this)` again on this same detacher.
                if (removeListenerOnDetach) {
                    view.removeOnAttachStateChangeListener(this);
                }
                dispose();
            }
        }
        return new SingleViewDetacher();
    }

    /**
     * Bit value 2 in `mask` defaults `removeListenerOnDetach` to true. No other parameter has a
     * default.
     */
    public static Disposable disposeSingleOnDetach$default(n_2 observable, View view, boolean removeListenerOnDetach, l_2 block, int mask, Object unused) {
        if ((mask & 2) != 0) {
            removeListenerOnDetach = true;
        }
        return disposeSingleOnDetach(observable, view, removeListenerOnDetach, block);
    }

    /**
     * Wraps `completable` so errors go through a `RetryFlowablePredicate`. `retryCount` below zero
     * means no limit, and `errorPredicate` null means every error qualifies.
     */
    public static final Za.a_2 retryFlowableWithDelay(Za.a_2 completable, final int retryCount, final long delayTime, TimeUnit unit, u_2 scheduler, final ErrorPredicate errorPredicate) {
        t_2.e(completable, "<this>");
        t_2.e(unit, "unit");
        t_2.e(scheduler, "scheduler");
        final class RetryFlowableHandler extends v_2 implements l_2 {
            RetryFlowableHandler() {
                super(1);
            }

            private static Kd.a_2 applyRetryPredicate(l_2 function, Object value) {
                t_2.e(function, "$tmp0");
                t_2.e(value, "p0");
                return (Kd.a_2) function.a(value);
            }

            @Override
            public Object a(Object obj) {
                return invoke((g_2) obj);
            }

            public final Kd.a_2 invoke(g_2 errors) {
                t_2.e(errors, "errors");
                // A fresh counter is made each time the handler runs, so attempt counts are never
                // shared between runs.
                AtomicInteger attempts = new AtomicInteger();
                l_2 retryPredicate = new RetryFlowablePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.j(obj -> applyRetryPredicate(retryPredicate, obj));
            }
        }
        l_2 retryHandler = new RetryFlowableHandler();
        Za.a_2 retried = completable.B(obj -> retryFlowableWithDelay$lambda$0(retryHandler, obj));
        t_2.d(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1 (no limit), 8 gives scheduler `yb.a_2.a()`, 16 gives a
     * null `errorPredicate`. Bits 2 and 4 have no default, so `delayTime` and `timeUnit` must
     * always be passed. For example, mask 25 applies all three defaults.
     */
    public static Za.a_2 retryFlowableWithDelay$default(Za.a_2 completable, int retryCount, long delayTime, TimeUnit timeUnit, u_2 scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = yb.a_2.a();
            t_2.d(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryFlowableWithDelay(completable, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Kd.a_2 retryFlowableWithDelay$lambda$0(l_2 function, Object obj) {
        t_2.e(function, "$tmp0");
        t_2.e(obj, "p0");
        return (Kd.a_2) function.a(obj);
    }

    /**
     * Same retry scheme as `retryFlowableWithDelay`, applied to `maybe` through a
     * `RetryObservablePredicate`.
     */
    public static final i_2 retryObservableWithDelay(i_2 maybe, final int retryCount, final long delayTime, TimeUnit unit, u_2 scheduler, final ErrorPredicate errorPredicate) {
        t_2.e(maybe, "<this>");
        t_2.e(unit, "unit");
        t_2.e(scheduler, "scheduler");
        final class RetryObservableHandler extends v_2 implements l_2 {
            RetryObservableHandler() {
                super(1);
            }

            private static Kd.a_2 applyRetryPredicate(l_2 function, Object value) {
                t_2.e(function, "$tmp0");
                t_2.e(value, "p0");
                return (Kd.a_2) function.a(value);
            }

            @Override
            public Object a(Object obj) {
                return invoke((g_2) obj);
            }

            public final Kd.a_2 invoke(g_2 errors) {
                t_2.e(errors, "errors");
                // A fresh counter is made each time the handler runs, so attempt counts are never
                // shared between runs.
                AtomicInteger attempts = new AtomicInteger();
                l_2 retryPredicate = new RetryObservablePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.j(obj -> applyRetryPredicate(retryPredicate, obj));
            }
        }
        l_2 retryHandler = new RetryObservableHandler();
        i_2 retried = maybe.O(obj -> retryObservableWithDelay$lambda$1(retryHandler, obj));
        t_2.d(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `yb.a_2.a()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static i_2 retryObservableWithDelay$default(i_2 maybe, int retryCount, long delayTime, TimeUnit timeUnit, u_2 scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = yb.a_2.a();
            t_2.d(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryObservableWithDelay(maybe, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Kd.a_2 retryObservableWithDelay$lambda$1(l_2 function, Object obj) {
        t_2.e(function, "$tmp0");
        t_2.e(obj, "p0");
        return (Kd.a_2) function.a(obj);
    }

    /**
     * Same retry scheme as `retryFlowableWithDelay`, applied to `observable` through a
     * `RetrySinglePredicate`.
     */
    public static final n_2 retrySingleWithDelay(n_2 observable, final int retryCount, final long delayTime, TimeUnit unit, u_2 scheduler, final ErrorPredicate errorPredicate) {
        t_2.e(observable, "<this>");
        t_2.e(unit, "unit");
        t_2.e(scheduler, "scheduler");
        final class RetrySingleHandler extends v_2 implements l_2 {
            RetrySingleHandler() {
                super(1);
            }

            private static r_2 applyRetryPredicate(l_2 function, Object value) {
                t_2.e(function, "$tmp0");
                t_2.e(value, "p0");
                return (r_2) function.a(value);
            }

            @Override
            public Object a(Object obj) {
                return invoke((n_2) obj);
            }

            public final r_2 invoke(n_2 errors) {
                t_2.e(errors, "errors");
                // A fresh counter is made each time the handler runs, so attempt counts are never
                // shared between runs.
                AtomicInteger attempts = new AtomicInteger();
                l_2 retryPredicate = new RetrySinglePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.j0(obj -> applyRetryPredicate(retryPredicate, obj));
            }
        }
        l_2 retryHandler = new RetrySingleHandler();
        n_2 retried = observable.T0(obj -> retrySingleWithDelay$lambda$2(retryHandler, obj));
        t_2.d(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `yb.a_2.a()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static n_2 retrySingleWithDelay$default(n_2 observable, int retryCount, long delayTime, TimeUnit timeUnit, u_2 scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = yb.a_2.a();
            t_2.d(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retrySingleWithDelay(observable, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final r_2 retrySingleWithDelay$lambda$2(l_2 function, Object obj) {
        t_2.e(function, "$tmp0");
        t_2.e(obj, "p0");
        return (r_2) function.a(obj);
    }

    /**
     * Same retry scheme as `retryFlowableWithDelay`, applied to `single` through a
     * `RetryMaybePredicate`.
     */
    public static final Za.v_2 retryMaybeWithDelay(Za.v_2 single, final int retryCount, final long delayTime, TimeUnit unit, u_2 scheduler, final ErrorPredicate errorPredicate) {
        t_2.e(single, "<this>");
        t_2.e(unit, "unit");
        t_2.e(scheduler, "scheduler");
        final class RetryMaybeHandler extends v_2 implements l_2 {
            RetryMaybeHandler() {
                super(1);
            }

            private static Kd.a_2 applyRetryPredicate(l_2 function, Object value) {
                t_2.e(function, "$tmp0");
                t_2.e(value, "p0");
                return (Kd.a_2) function.a(value);
            }

            @Override
            public Object a(Object obj) {
                return invoke((g_2) obj);
            }

            public final Kd.a_2 invoke(g_2 errors) {
                t_2.e(errors, "errors");
                // A fresh counter is made each time the handler runs, so attempt counts are never
                // shared between runs.
                AtomicInteger attempts = new AtomicInteger();
                l_2 retryPredicate = new RetryMaybePredicate(errorPredicate, retryCount, attempts, delayTime, unit, scheduler);
                return errors.j(obj -> applyRetryPredicate(retryPredicate, obj));
            }
        }
        l_2 retryHandler = new RetryMaybeHandler();
        Za.v_2 retried = single.y(obj -> retryMaybeWithDelay$lambda$3(retryHandler, obj));
        t_2.d(retried, "retryWhen(...)");
        return retried;
    }

    /**
     * Mask bits: 1 gives `retryCount` -1, 8 gives scheduler `yb.a_2.a()`, 16 gives a null
     * `errorPredicate`. `delayTime` and `timeUnit` are always taken as passed.
     */
    public static Za.v_2 retryMaybeWithDelay$default(Za.v_2 single, int retryCount, long delayTime, TimeUnit timeUnit, u_2 scheduler, ErrorPredicate errorPredicate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            retryCount = -1;
        }
        if ((mask & 8) != 0) {
            scheduler = yb.a_2.a();
            t_2.d(scheduler, "computation(...)");
        }
        if ((mask & 16) != 0) {
            errorPredicate = null;
        }
        return retryMaybeWithDelay(single, retryCount, delayTime, timeUnit, scheduler, errorPredicate);
    }

    private static final Kd.a_2 retryMaybeWithDelay$lambda$3(l_2 function, Object obj) {
        t_2.e(function, "$tmp0");
        t_2.e(obj, "p0");
        return (Kd.a_2) function.a(obj);
    }

    public static final cb.c_2 subscribeFlowableUntilDestroyed(Za.a_2 completable, androidx.appcompat.app.c_2 activity, Ob.a_2 block) {
        t_2.e(completable, "<this>");
        t_2.e(activity, "activity");
        t_2.e(block, "block");
        // For an activity that is already DESTROYED nothing is subscribed and `d_2.a()` is
        // returned instead.
        if (activity.w0().b() == k_2.b_2.DESTROYED) {
            cb.c_2 disposed = d_2.a();
            t_2.d(disposed, "disposed(...)");
            return disposed;
        }
        // The subscription has to exist before the destroy callback is built, because
        // `ActivityDisposer` captures `disposeSubscription`.
        final cb.c_2 disposeSubscription = completable.D(() -> subscribeFlowableUntilDestroyed$lambda$4(block));
        t_2.d(disposeSubscription, "subscribe(...)");
        final class ActivityDisposer extends v_2 implements Ob.a_2 {
            ActivityDisposer() {
                super(0);
            }

            public final void invoke() {
                disposeSubscription.dispose();
            }

            @Override
            public Object c() {
                invoke();
                return J_2.a;
            }
        }
        // Disposal is tied to the activity here. The same handle is also returned so a caller can
        // dispose it earlier.
        LifecycleKt.doOnDestroy(activity, new ActivityDisposer());
        return disposeSubscription;
    }

    private static final void subscribeFlowableUntilDestroyed$lambda$4(Ob.a_2 function) {
        t_2.e(function, "$tmp0");
        function.c();
    }

    public static final cb.c_2 subscribeSingleUntilDestroyed(n_2 observable, m_2 fragment, l_2 block) {
        t_2.e(observable, "<this>");
        t_2.e(fragment, "fragment");
        t_2.e(block, "block");
        // For a fragment that is already DESTROYED nothing is subscribed and `d_2.a()` is returned
        // instead.
        if (fragment.w0().b() == k_2.b_2.DESTROYED) {
            cb.c_2 disposed = d_2.a();
            t_2.d(disposed, "disposed(...)");
            return disposed;
        }
        // The subscription has to exist before the destroy callback is built, because
        // `FragmentDisposer` captures `disposeSubscription`.
        final cb.c_2 disposeSubscription = observable.Z0(obj -> subscribeSingleUntilDestroyed$lambda$5(block, obj));
        final class FragmentDisposer extends v_2 implements Ob.a_2 {
            FragmentDisposer() {
                super(0);
            }

            public final void invoke() {
                disposeSubscription.dispose();
            }

            @Override
            public Object c() {
                invoke();
                return J_2.a;
            }
        }
        LifecycleKt.doOnDestroy(fragment, new FragmentDisposer());
        t_2.b(disposeSubscription);
        return disposeSubscription;
    }

    private static final void subscribeSingleUntilDestroyed$lambda$5(l_2 function, Object obj) {
        t_2.e(function, "$tmp0");
        function.a(obj);
    }

    // Emits a one-element list, or an empty list when the value is null.
    public static final n_2 justListOfNotNull(Object obj) {
        n_2 just = n_2.y0(obj != null ? p_2.e(obj) : p_2.k());
        t_2.d(just, "just(...)");
        return just;
    }
}
