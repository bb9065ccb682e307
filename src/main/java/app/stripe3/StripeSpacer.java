/*
 * Closed ItemAdapter base whose one implementation, the DefaultSpacer singleton, reports a fixed
 * width of 12 dp, a span of 0 and a fixed height of -1, and builds StripeRowViewHolder instances.
 * StripeGroup uses it as its default factory, which is where its default height and cached size
 * come from.
 */
package app.stripe3;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.ext.DimensionKt;

public abstract class StripeSpacer extends ItemAdapter {

    /**
     * Private constructor so that no external sub-class can be constructed.
     */
    private StripeSpacer() {
        super();
    }

    public static final class DefaultSpacer extends StripeSpacer {
        public static final DefaultSpacer INSTANCE = new DefaultSpacer();
        private static final int gravity = -1;
        private static final int topMargin = 0;
        private static final int height = DimensionKt.dpToPxSize(12);

        private DefaultSpacer() {
            // The private base constructor is reached through the marker constructor, which
            // ignores its argument.
            super(null);
        }

        @Override
        public int getFixedHeight() {
            return gravity;
        }

        @Override
        public int getFixedWidth() {
            return height;
        }

        @Override
        public int getSpan() {
            return topMargin;
        }

        @Override
        public StripeRowViewHolder newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new StripeRowViewHolder(this, parent);
        }
    }

    public StripeSpacer(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
