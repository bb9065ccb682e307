/*
 * One stripe row's data: a fixed title and subtitle, a fixed focusable flag and an enabled flag
 * that can change. TextStripeHolder reads these for text binding and for working out the view
 * state.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import com.selnolix.views.stripe.StripeItem;

public abstract class TextStripeItem extends StripeItem {
    private final CharSequence title;
    private final CharSequence subtitle;
    /**
     * TextStripeHolder reads this only when it resolves the state on a scale change, not in
     * onBind, so a setEnabled call shows on the next scale change.
     */
    private boolean enabled;
    private boolean focusable;

    /**
     * The form with defaults: bit 4 of mask leaves out the subtitle, bits 8 and 16 make the item
     * enabled and focusable.
     */
    public TextStripeItem(ItemAdapter factory, CharSequence title, CharSequence subtitle, boolean enabled, boolean focusable, int mask, Object marker) {
        // Example: a mask of 4 drops the subtitle whatever was passed. A mask of 24, which is 8 |
        // 16, with enabled and focusable false still gives an item that is both.
        this(factory, title, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 || enabled, (mask & 16) != 0 || focusable);
    }

    public TextStripeItem(ItemAdapter factory, CharSequence title, CharSequence subtitle, boolean enabled, boolean focusable) {
        super(factory);
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.focusable = focusable;
    }

    public final CharSequence getTitle() {
        return title;
    }

    public final CharSequence getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isFocusable() {
        // Set only in the constructor; there is no setter.
        return focusable;
    }
}
