/*
 * Defines the fixed set of stripe item layouts as singletons. Each reports a fixed item width,
 * height and span and creates its own kind of view holder. Wide builds StripeItemViewHolder cells,
 * Compact builds DateStripeItem cells and Regular builds EmptyStripeItem cells. Pixel sizes are
 * converted from dp once, when each nested class is initialised.
 */
package stripe.ui;

import app.ext.DimensionKt;
import app.stripe.items.DateStripeItem;
import app.stripe.items.EmptyStripeItem;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

import android.view.ViewGroup;

public sealed abstract class StripeLayout extends ItemAdapter {

    /**
     * The private constructor, together with sealed, keeps the three nested classes as the only
     * subclasses.
     */
    private StripeLayout() {
    }

    public static final class Wide extends StripeLayout {
        public static final Wide instance = new Wide();

        private static final int spacing = DimensionKt.dpToPxSize(8);

        private static final int maxWidth = DimensionKt.dpToPxSize(730);
        private static final int height = DimensionKt.dpToPxSize(110);

        private Wide() {
        }

        @Override public int getFixedWidth() {
            return maxWidth;
        }

        @Override public int getFixedHeight() {
            return height;
        }

        /**
         * Reports the 8 dp spacing, converted to pixels, as the span.
         */
        @Override public int getSpan() {
            return spacing;
        }

        @NotNull @Override public StripeItemViewHolder newViewHolder(@NotNull ViewGroup parent) {
            return new StripeItemViewHolder(this, parent);
        }
    }

    public static final class Compact extends StripeLayout {
        public static final Compact instance = new Compact();

        private static final int spacing = DimensionKt.dpToPxSize(8);

        /**
         * Compact and Regular share the 640 dp width, while Wide uses 730 dp.
         */
        private static final int maxWidth = DimensionKt.dpToPxSize(640);
        private static final int height = DimensionKt.dpToPxSize(110);

        private Compact() {
        }

        @Override public int getFixedWidth() {
            return maxWidth;
        }

        @Override public int getFixedHeight() {
            return height;
        }

        @Override public int getSpan() {
            return spacing;
        }

        @NotNull @Override public DateStripeItem newViewHolder(@NotNull ViewGroup parent) {
            return new DateStripeItem(this, parent, 0, 0x04, null);
        }
    }

    public static final class Regular extends StripeLayout {
        public static final Regular instance = new Regular();
        private static final int spacing = DimensionKt.dpToPxSize(8);
        private static final int maxWidth = DimensionKt.dpToPxSize(640);
        /**
         * Regular cells are only 2 dp tall, against 110 dp for Wide and Compact.
         */
        private static final int height = DimensionKt.dpToPxSize(2);

        private Regular() {
        }

        @Override public int getFixedWidth() {
            return maxWidth;
        }

        @Override public int getFixedHeight() {
            return height;
        }

        @Override public int getSpan() {
            return spacing;
        }

        @NotNull @Override public EmptyStripeItem newViewHolder(@NotNull ViewGroup parent) {
            // Builds empty items with the same trailing arguments that Compact passes for its date
            // items.
            return new EmptyStripeItem(this, parent, 0, 0x04, null);
        }
    }
}
