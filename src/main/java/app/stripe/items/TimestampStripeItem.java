/*
 * Stripe item holding one fixed millisecond timestamp, which DateStripeItem reads when binding.
 */
package app.stripe.items;

import stripe.ui.StripeLayout;

public final class TimestampStripeItem extends SelectableStripeItem {
    public TimestampStripeItem(long timestamp, StripeLayout factory) {
        super(factory);
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    private final long timestamp;
}
