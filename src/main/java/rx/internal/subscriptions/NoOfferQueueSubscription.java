/*
 * Base for queue subscriptions that are only polled and never filled by the consumer. offer always
 * throws, and the inherited AtomicInteger gives subclasses an atomic state word.
 */
package rx.internal.subscriptions;

import io.reactivex.internal.fuseable.QueueSubscription;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferQueueSubscription extends AtomicInteger implements QueueSubscription {
    @Override
    public final boolean offer(Object t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
