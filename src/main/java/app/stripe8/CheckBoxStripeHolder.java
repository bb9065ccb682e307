/*
 * A text stripe row with a checkbox that shows the checked flag of a CheckableStripeItem on bind
 * and unticks on recycle; the checkbox is looked up once in the constructor.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.attrs.ViewIds;

import com.selnolix.views.stripe.StripeItem;

public class CheckBoxStripeHolder extends TextStripeHolder {
    private final CheckBox checkBox;

    public CheckBoxStripeHolder(ItemAdapter factory, ViewGroup parent, int layout) {
        super(factory, parent, layout);
        // The layout must contain a CheckBox under ViewIds.checkBox, because onBind and
        // onItemCleared call it without a null check.
        View view = getItemView().findViewById(ViewIds.checkBox);
        checkBox = (CheckBox) view;
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        super.onBind(stripeItem);
        // Other items get only the text binding, and the box keeps its previous state.
        if (!(stripeItem instanceof CheckableStripeItem)) {
            return;
        }
        checkBox.setChecked(((CheckableStripeItem) stripeItem).getChecked());
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        // Unticked so a recycled row does not show the last item's tick.
        checkBox.setChecked(false);
    }
}
