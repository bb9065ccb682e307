/*
 * Stripe item adapter for settings rows. Its single singleton, Default, creates
 * SettingsItemViewHolder instances with the holder's default layout. Both sizes are converted from
 * dp once, when the adapter is created.
 */
package app.settings.items;

import paging.stripe.ItemAdapter;

import app.ext.DimensionKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.ViewGroup;

public abstract class SettingsItemFactory extends ItemAdapter {
    /**
     * 44 dp, which is the value getSpan reports.
     */
    private final int itemHeight = DimensionKt.dpToPxSize(44);
    /**
     * 2 dp, which is the value getFixedWidth reports.
     */
    private final int fixedWidth = DimensionKt.dpToPxSize(2);

    public static final class Default extends SettingsItemFactory {
        public static final Default INSTANCE = new Default();

        private Default() {
            super(null);
        }

        @Override
        public SettingsItemViewHolder newViewHolder(ViewGroup viewGroup) {
            // Mask 4 tells the holder's constructor to ignore the 0 passed here and use
            // R.layout.settings_item.
            return new SettingsItemViewHolder(this, viewGroup, 0, 4, null);
        }
    }

    private SettingsItemFactory() {
    }

    public SettingsItemFactory(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public int getFixedWidth() {
        return this.fixedWidth;
    }

    @Override
    public int getSpan() {
        return this.itemHeight;
    }
}
