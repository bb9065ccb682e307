/*
 * A text stripe item with a fixed checked flag that CheckBoxStripeHolder reads when binding;
 * focusable is always passed as true.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

public abstract class CheckableStripeItem extends TextStripeItem {
    /**
     * Final, so changing the tick means building a new item.
     */
    private final boolean checked;

    public CheckableStripeItem(ItemAdapter factory, String title, String subtitle, boolean checked, boolean enabled) {
        super(factory, title, subtitle, enabled, true);
        this.checked = checked;
    }

    public final boolean getChecked() {
        return checked;
    }
}
