/*
 * Stripe item holding one epoch-millisecond timestamp, which DateStripeItemView turns into a Date
 * when it binds the item.
 */
package app.stripe;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.views.stripe.StripeItem;

public final class DateStripeItem extends StripeItem {
   private final long timestamp;

   public DateStripeItem(StripeItemType factory, long timestamp) {
      super(factory);
      Intrinsics.checkNotNullParameter(factory, "factory");
      this.timestamp = timestamp;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }
}
