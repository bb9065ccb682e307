/*
 * Defines two singleton item types, Wide and Compact, each creating its own view holder and
 * reporting fixed pixel sizes. Wide builds TextStripeViewHolder and Compact builds
 * ImageStripeViewHolder. Each class converts its sizes from dp once, in its static initialiser.
 */
package app.stripe.items2;

import app.ext.DimensionKt;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

public abstract class StripeItemType extends ItemAdapter {

    private StripeItemType() {
    }

    public StripeItemType(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Wide extends StripeItemType {
        /**
         * Created before the static block below runs, so the constructor must not read the size
         * fields: they are still 0 at that point. Compact has the same order.
         */
        public static final Wide instance = new Wide();
        private static final int topInset;
        private static final int bottomInset;
        private static final int itemHeight;

        private Wide() {
            // Passes null for the marker argument, which is never read.
            super(null);
        }

        static {
            topInset = DimensionKt.dpToPxSize(6);
            itemHeight = DimensionKt.dpToPxSize(325);
            bottomInset = DimensionKt.dpToPxSize(37);
        }

        @Override
        public TextStripeViewHolder newViewHolder(ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            return new TextStripeViewHolder(this, viewGroup);
        }

        /**
         * Returns the field named topInset: 6 dp in pixels here, 14 dp for Compact.
         */
        @Override
        public int getFixedWidth() {
            return topInset;
        }

        /**
         * Returns the field named bottomInset: 37 dp in pixels here, 85 dp for Compact.
         */
        @Override
        public int getSpan() {
            return bottomInset;
        }

        /**
         * 325 dp in pixels here, 95 dp for Compact.
         */
        @Override
        public int getFixedHeight() {
            return itemHeight;
        }
    }

    public static final class Compact extends StripeItemType {
        public static final Compact instance = new Compact();
        private static final int topInset;
        private static final int bottomInset;
        private static final int itemHeight;

        private Compact() {
            super(null);
        }

        static {
            topInset = DimensionKt.dpToPxSize(14);
            itemHeight = DimensionKt.dpToPxSize(95);
            bottomInset = DimensionKt.dpToPxSize(85);
        }

        @Override
        public ImageStripeViewHolder newViewHolder(ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Compact items, such as ImageStripeItem.SharedItem, are bound through this holder.
            return new ImageStripeViewHolder(this, viewGroup);
        }

        @Override
        public int getFixedWidth() {
            return topInset;
        }

        @Override
        public int getSpan() {
            return bottomInset;
        }

        @Override
        public int getFixedHeight() {
            return itemHeight;
        }
    }
}
