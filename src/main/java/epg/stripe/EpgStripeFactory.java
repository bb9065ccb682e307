/*
 * Supplies stripe layout sizes and view holders for EPG category cards. The private constructor
 * limits subclasses to the nested DefaultFactory. That singleton converts its sizes from dp to
 * pixels once, when the class is initialized. Its newViewHolder builds an EpgCategoryViewHolder
 * bound back to the factory.
 */
package epg.stripe;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.ext.DimensionKt;

public abstract class EpgStripeFactory extends ItemAdapter {

    private EpgStripeFactory() {
    }

    public static final class DefaultFactory extends EpgStripeFactory {

        public static final DefaultFactory INSTANCE = new DefaultFactory();

        private static final int topPadding = DimensionKt.dpToPxSize(12);

        private static final int cardWidth = DimensionKt.dpToPxSize(228);

        private static final int cardHeight = DimensionKt.dpToPxSize(48);

        private DefaultFactory() {
        }

        @Override
        public int getFixedHeight() {
            return cardWidth;
        }

        @Override
        public int getFixedWidth() {
            return topPadding;
        }

        @Override
        public int getSpan() {
            return cardHeight;
        }

        @Override
        public EpgCategoryViewHolder newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Passing this lets each holder reach the factory that created it.
            return new EpgCategoryViewHolder(this, parent);
        }
    }
}
