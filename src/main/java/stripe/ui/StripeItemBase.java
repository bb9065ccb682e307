/*
 * Abstract stripe item that passes its item adapter to the StripeItem constructor and adds nothing
 * else.
 */
package stripe.ui;

import com.selnolix.views.stripe.StripeItem;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public abstract class StripeItemBase extends StripeItem {

    public StripeItemBase(@NotNull ItemAdapter factory) {
        super(factory);
    }
}
