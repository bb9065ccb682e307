/*
 * A text stripe item carrying an icon that ImageStripeHolder shows; focusable is always passed as
 * true.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import android.graphics.drawable.Drawable;

public abstract class DrawableStripeItem extends TextStripeItem {
    /**
     * Passed to setImageDrawable as is, so a null icon leaves the image view empty.
     */
    private final Drawable icon;

    public DrawableStripeItem(ItemAdapter factory, String title, String subtitle, Drawable icon, boolean enabled) {
        super(factory, title, subtitle, enabled, true);
        this.icon = icon;
    }

    public final Drawable getIcon() {
        return icon;
    }
}
