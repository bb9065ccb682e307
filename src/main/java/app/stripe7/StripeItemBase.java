/*
 * Common base for ActionItem and RichItem that only hands the adapter to StripeItem.
 */
package app.stripe7;

import com.selnolix.views.stripe.StripeItem;
import paging.stripe.ItemAdapter;

public abstract class StripeItemBase extends StripeItem {
    public StripeItemBase(ItemAdapter factory) {
        super(factory);
    }
}
