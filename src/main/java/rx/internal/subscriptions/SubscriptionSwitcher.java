/*
 * Lets a downstream Subscription switch between upstream subscriptions while keeping its requested
 * amount. request, produced, setSubscription and cancel each try to take the inherited work
 * counter from 0 to 1 and act directly. If another call holds the counter, they park their input
 * in the atomic fields instead and drainLoop applies it. When replaceCurrent is true, the previous
 * upstream is cancelled on each switch.
 */
package rx.internal.subscriptions;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SubscriptionSwitcher extends AtomicInteger implements Subscription {
    /**
     * upstream and requested are changed only by the caller that holds the work counter.
     */
    Subscription upstream;
    long requested;
    volatile boolean cancelled;
    /**
     * Set once requested reaches Long.MAX_VALUE. After that, request and produced return at once.
     */
    protected boolean unbounded;

    final boolean replaceCurrent;
    /**
     * Holds inputs that arrived while another call held the counter: the latest subscription,
     * missed requests, and missed produced counts (pendingRequests).
     */
    final AtomicReference pendingSubscription;
    final AtomicLong requestedAmount;
    final AtomicLong pendingRequests;

    public SubscriptionSwitcher(boolean replaceCurrent) {
        this.replaceCurrent = replaceCurrent;
        pendingSubscription = new AtomicReference();
        requestedAmount = new AtomicLong();
        pendingRequests = new AtomicLong();
    }

    final void drainIfNeeded() {
        // Only the caller that moves the counter from 0 runs the loop. Others just increment it,
        // so the loop repeats for their work.
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            drainIfNeeded();
        }
    }

    final void drainLoop() {
        // missed counts the increments handled this round; subtracting it and getting non-zero
        // means more calls came in meanwhile.
        int missed = 1;

        long ra = 0L;
        Subscription action = null;
        do {

            Subscription nextSubscription = (Subscription)pendingSubscription.get();
            if (nextSubscription != null) {
                nextSubscription = (Subscription)pendingSubscription.getAndSet(null);
            }

            long requestAmount = requestedAmount.get();
            if (requestAmount != 0L) {
                requestAmount = requestedAmount.getAndSet(0L);
            }

            long requestCancel = pendingRequests.get();
            if (requestCancel != 0L) {
                requestCancel = pendingRequests.getAndSet(0L);
            }

            Subscription ns = upstream;
            // On cancellation, both the current upstream and any pending one are cancelled, and
            // pending demand is discarded.
            if (cancelled) {
                if (ns != null) {
                    ns.cancel();
                    upstream = null;
                }
                if (nextSubscription != null) {
                    nextSubscription.cancel();
                }
            } else {
                long r = requested;
                if (r != 9223372036854775807L) {
                    // Example: requested 10, missed request 5, missed produced 3 gives 12. Once
                    // the sum reaches Long.MAX_VALUE, produced counts are no longer subtracted.
                    r = BackpressureHelper.addCap(r, requestAmount);
                    if (r != 9223372036854775807L) {
                        r -= requestCancel;
                        if (r < 0L) {
                            SubscriptionHelper.reportMoreProduced(r);
                            r = 0L;
                        }
                    }
                    requested = r;
                }

                // A new upstream is asked for the whole outstanding amount. An unchanged upstream
                // is asked only for the newly missed requests.
                if (nextSubscription != null) {
                    if ((ns != null) && (replaceCurrent)) {
                        ns.cancel();
                    }
                    upstream = nextSubscription;
                    if (r != 0L) {
                        ra = BackpressureHelper.addCap(ra, r);
                        action = nextSubscription;
                    }
                } else if ((ns != null) && (requestAmount != 0L)) {
                    ra = BackpressureHelper.addCap(ra, requestAmount);
                    action = ns;
                }
            }
            missed = addAndGet(-missed);
        } while (missed != 0);

        // The request is made once, after the counter is released, so the upstream may call back
        // into this object without deadlock.
        if (ra != 0L) {
            action.request(ra);
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void produced(long n) {
        // An unbounded demand is never counted down.
        if (unbounded) {
            return;
        }
        if ((get() == 0) && (compareAndSet(0, 1))) {
            long r = requested;
            if (r != 9223372036854775807L) {
                r -= n;
                if (r < 0L) {
                    SubscriptionHelper.reportMoreProduced(r);
                    r = 0L;
                }
                requested = r;
            }
            if (decrementAndGet() == 0) {
                return;
            }
            drainLoop();
        } else {
            // Missed produced counts are queued for drainLoop, which subtracts them from
            // requested.
            BackpressureHelper.add(pendingRequests, n);
            drainIfNeeded();
        }
    }

    public final void setSubscription(Subscription s) {
        // A subscription arriving after cancel is cancelled at once and never stored.
        if (cancelled) {
            s.cancel();
            return;
        }
        ObjectHelper.requireNonNull(s, "s is null");
        if ((get() == 0) && (compareAndSet(0, 1))) {
            Subscription a = upstream;
            if ((a != null) && (replaceCurrent)) {
                a.cancel();
            }
            upstream = s;
            long r = requested;
            if (decrementAndGet() != 0) {
                drainLoop();
            }
            if (r != 0L) {
                // The new upstream is asked for everything still outstanding, after the counter is
                // released.
                s.request(r);
            }
        } else {
            // When several subscriptions arrive during one drain, only the last is kept; with
            // replaceCurrent, the displaced one is cancelled.
            Subscription a = (Subscription)pendingSubscription.getAndSet(s);
            if ((a != null) && (replaceCurrent)) {
                a.cancel();
            }
            drainIfNeeded();
        }
    }

    public final void request(long n) {
        if (!SubscriptionHelper.validate(n)) {
            return;
        }
        if (unbounded) {
            return;
        }
        if ((get() == 0) && (compareAndSet(0, 1))) {
            long r = requested;
            if (r != 9223372036854775807L) {
                // addCap stops at Long.MAX_VALUE, which is what marks this switcher as unbounded.
                r = BackpressureHelper.addCap(r, n);
                requested = r;
                if (r == 9223372036854775807L) {
                    unbounded = true;
                }
            }
            Subscription a = upstream;
            if (decrementAndGet() != 0) {
                drainLoop();
            }
            if (a != null) {
                // Only the new amount n is forwarded; demand requested earlier reached the
                // upstream when it was set.
                a.request(n);
            }
        } else {
            BackpressureHelper.add(requestedAmount, n);
            drainIfNeeded();
        }
    }
}
