/*
 * A row on StripeBaseHolder whose material switch shows the checked flag of a CheckableItem on
 * bind and is switched off when the row is recycled.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import android.view.View;
import android.view.ViewGroup;

import app.attrs.ViewIds;

import com.selnolix.views.stripe.StripeItem;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.stripe2.CheckableItem;

public final class SwitchStripeHolder extends StripeBaseHolder {
    private final SwitchMaterial toggle;

    public SwitchStripeHolder(ItemAdapter factory, ViewGroup parent, int stripeLayout) {
        super(factory, parent, stripeLayout);
        // Here ViewIds.primaryView must be a SwitchMaterial, while TextStripeHolder casts the same
        // id to a TextView, so this holder's layout needs a switch under that id.
        View view = getItemView().findViewById(ViewIds.primaryView);
        toggle = (SwitchMaterial) view;
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        super.onBind(stripeItem);
        // Non-checkable items leave the switch as it was.
        if (!(stripeItem instanceof CheckableItem)) {
            return;
        }
        toggle.setChecked(((CheckableItem) stripeItem).getChecked());
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        // Switched off so a recycled row does not show the previous item's state.
        toggle.setChecked(false);
    }
}
