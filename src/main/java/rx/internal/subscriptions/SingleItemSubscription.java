/*
 * Emits one fixed value followed by completion on the first valid request, or through a single
 * poll under fusion. The state word is 0 before the value is delivered, 1 after it is delivered or
 * cleared, and 2 after cancel.
 */
package rx.internal.subscriptions;

import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;

import java.util.concurrent.atomic.AtomicInteger;

public final class SingleItemSubscription extends AtomicInteger implements QueueSubscription {
    final Subscriber subscriber;
    final Object value;

    public SingleItemSubscription(Subscriber subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    public final void cancel() {
        lazySet(2);
    }

    public final void clear() {
        lazySet(1);
    }

    public final boolean isEmpty() {
        // Non-empty only before the value has been taken or cleared.
        return get() != 0;
    }

    public final boolean offer(Object t) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    public final Object poll() {
        if (get() == 0) {
            // Moving to 1 before returning makes a second poll return null.
            lazySet(1);
            return value;
        }
        return null;
    }

    public final void request(long n) {
        if (!SubscriptionHelper.validate(n)) {
            return;
        }
        // Only the call that moves the state from 0 to 1 emits, so repeated or concurrent requests
        // deliver the value once.
        if (compareAndSet(0, 1)) {
            Subscriber a = subscriber;
            a.onNext(value);
            // A cancel during onNext sets 2, which suppresses onComplete.
            if (get() != 2) {
                a.onComplete();
            }
        }
    }

    public final int requestFusion(int mode) {
        // Grants only SYNC fusion, and only when the caller's mode includes it; otherwise no
        // fusion is granted.
        return mode & 1;
    }
}
