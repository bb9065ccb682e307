/*
 * Stripe item controller that inflates a layout and binds no data, leaving the view as inflated.
 */
package app.stripe.items;

import app.attrs.LayoutIds;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.ViewGroup;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

public final class EmptyStripeItem extends StripeItemController {

    public EmptyStripeItem(
            ItemAdapter factory,
            ViewGroup parent,
            int layoutId
    ) {
        super(factory, parent, layoutId);
    }

    // bit 4 of the mask selects the default layout
    public EmptyStripeItem(
            ItemAdapter factory,
            ViewGroup parent,
            int layoutId,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // A mask of 4 or 5 picks LayoutIds.emptyStripeItem whatever layoutId is, while a mask of 0
        // or 2 uses layoutId as given.
        this(factory, parent, (mask & 4) != 0 ? LayoutIds.emptyStripeItem : layoutId);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        // trivial
    }
}
