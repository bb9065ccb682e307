/*
 * Delivers one value, supplied through onNext, to a subscriber, coordinating between the request
 * and onNext calls through the inherited int state. As the code uses it, 0 means idle, 1 means a
 * value is stored but not requested, 2 means requested with no value yet, 3 means emitted, 4 means
 * cancelled, and 8, 16 and 32 are the fused states for waiting, value ready and consumed.
 */
package rx.internal.subscriptions;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;

public abstract class ScalarQueueSubscription extends NoOfferQueueSubscription {
    protected final Subscriber actual;
    protected Object value;

    public ScalarQueueSubscription(Subscriber actual) {
        this.actual = actual;
    }

    public void cancel() {
        set(4);
        value = null;
    }

    public final void clear() {
        lazySet(32);
        value = null;
    }

    public final boolean isEmpty() {
        // Only the fused value-ready state counts as non-empty.
        return get() != 16;
    }

    @Override
    public final Object poll() {
        if (get() == 16) {
            lazySet(32);
            Object t = value;
            value = null;
            return t;
        }
        return null;
    }

    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            for (;;) {
                int state = get();
                // Any state other than 0 or 1 means the value is already emitted, requested, fused
                // or cancelled, so the request is ignored.
                if ((state & ~1) != 0) {
                    return;
                }
                if (state == 1) {
                    // The compare-and-set lets only one caller emit. Example: onNext stored a
                    // value and set 1, then request(1) moves the state to 3 and sends onNext and
                    // onComplete.
                    if (compareAndSet(1, 3)) {
                        Object v = value;
                        if (v != null) {
                            value = null;
                            Subscriber a = actual;
                            a.onNext(v);
                            if (get() != 4) {
                                a.onComplete();
                            }
                        }
                    }
                    return;
                }
                // A request made before the value arrives just records demand. If a concurrent
                // onNext moved the state from 0 to 1 first, the loop retries and takes the emit
                // branch.
                if (compareAndSet(0, 2)) {
                    return;
                }
            }
        }
    }

    public final int requestFusion(int mode) {
        if ((mode & 2) != 0) {
            // ASYNC fusion is granted only when requested, which puts the state in the fused
            // waiting state; otherwise no fusion is granted.
            lazySet(8);
            return 2;
        }
        return 0;
    }

    public final void onNext(Object v) {
        for (;;) {
            int state = get();
            if (state == 8) {
                value = v;
                lazySet(16);
                Subscriber a = actual;
                a.onNext(v);
                if (get() != 4) {
                    a.onComplete();
                }
                break;
            }
            // Anything other than idle or requested means this call has nothing left to do.
            if ((state & (~2)) != 0) {
                break;
            }
            if (state == 2) {
                lazySet(3);
                Subscriber a = actual;
                a.onNext(v);
                if (get() != 4) {
                    a.onComplete();
                }
                break;
            }

            value = v;
            // The value is stored before the compare-and-set so that a request winning the next
            // step finds it. If a cancel came in between, the stored value is dropped; otherwise
            // the loop runs again and sees the new state.
            if (compareAndSet(0, 1)) {
                break;
            }
            state = get();
            if (state == 4) {
                value = null;
                break;
            }
        }
    }
}
