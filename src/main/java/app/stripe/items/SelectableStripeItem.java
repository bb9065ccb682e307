/*
 * Keeps the focusable state in its own field, starting false: setFocusable stores the value and
 * isFocusable returns it.
 */
package app.stripe.items;

import paging.stripe.ItemAdapter;

import stripe.ui.StripeItemBase;

public class SelectableStripeItem extends StripeItemBase {

    public SelectableStripeItem(
            ItemAdapter factory
    ) {
        super(factory);
    }

    @Override
    public void setFocusable(boolean value) {
        selected = value;
    }

    @Override
    public boolean isFocusable() {
        return selected;
    }

    private boolean selected;
}
