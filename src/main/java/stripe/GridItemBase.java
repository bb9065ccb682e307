/*
 * Gives grid items fixed stripe-row sizing: a width of 40 dp in pixels, a height of -1 and a span
 * read from spacing, which holds 0. Default is the shared instance and creates StripeRowViewHolder
 * rows.
 */
package stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.ext.DimensionKt;

import paging.stripe.ItemAdapter;

public abstract class GridItemBase extends ItemAdapter {
    private final int defaultSize = DimensionKt.dpToPxSize(40);
    private final int noValue = -1;
    private int spacing;

    private GridItemBase() {
    }

    @Override
    public int getFixedWidth() {
        return this.defaultSize;
    }

    @Override
    public int getSpan() {
        return this.spacing;
    }

    @Override
    public int getFixedHeight() {
        return this.noValue;
    }

    /**
     * Public route to the private constructor, and the marker argument is ignored.
     */
    public GridItemBase(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Default extends GridItemBase {
        public static final Default instance = new Default();

        private Default() {
            super((DefaultConstructorMarker) null);
        }

        @Override
        public StripeRowViewHolder newViewHolder(ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Mask 4 leaves the third argument, the 0, at its default.
            return new StripeRowViewHolder(this, viewGroup, 0, 4, (DefaultConstructorMarker) null);
        }
    }
}
