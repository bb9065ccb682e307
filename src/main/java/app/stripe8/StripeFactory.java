/*
 * Stripe adapters, one singleton per row style. Each one sets the item height through getSpan and
 * the fixed width through getFixedWidth, and picks the holder and layout that newViewHolder
 * builds. The base gives a 32dp span and a 12dp fixed width, and the nested factories override
 * parts of that.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import android.view.ViewGroup;

import app.attrs.LayoutIds;

import com.selnolix.views.stripe.StripeItemController;

import app.ext.DimensionKt;

public abstract class StripeFactory extends ItemAdapter {
    /**
     * Converted to pixels once, when each singleton is constructed.
     */
    private final int itemHeight = DimensionKt.dpToPxSize(32);
    private final int spacing = DimensionKt.dpToPxSize(12);

    /**
     * Private, so the nested factories below are the only subclasses.
     */
    private StripeFactory() {
    }

    @Override
    public int getSpan() {
        return itemHeight;
    }

    @Override
    public int getFixedWidth() {
        return spacing;
    }

    /**
     * A 40dp span with the inherited 12dp width; its holder is built with drawsFocusBackground
     * true, so selected rows also get the focus background.
     */
    public static final class TallStripeFactory extends StripeFactory {
        public static final StripeFactory.TallStripeFactory INSTANCE = new StripeFactory.TallStripeFactory();
        /**
         * Declared after INSTANCE, so it is still zero while INSTANCE is constructed; getSpan
         * reads it only when called, after class initialization.
         */
        private static final int tallHeight = DimensionKt.dpToPxSize(40);

        private TallStripeFactory() {
            super();
        }

        @Override
        public int getSpan() {
            return tallHeight;
        }

        @Override
        public SelectableTextStripeHolder newViewHolder(ViewGroup parent) {
            return new SelectableTextStripeHolder(this, parent, true, LayoutIds.stripeSelectableText);
        }
    }

    /**
     * Keeps the 32dp span, narrows the fixed width to 6dp and uses a plain TextStripeHolder.
     */
    public static final class TextStripeFactory extends StripeFactory {
        public static final StripeFactory.TextStripeFactory INSTANCE = new StripeFactory.TextStripeFactory();
        private static final int padding = DimensionKt.dpToPxSize(6);

        private TextStripeFactory() {
            super();
        }

        @Override
        public int getFixedWidth() {
            return padding;
        }

        @Override
        public StripeItemController newViewHolder(ViewGroup parent) {
            return new TextStripeHolder(this, parent, LayoutIds.stripeText);
        }
    }

    /**
     * Inherits the 32dp span and 12dp width.
     */
    public static final class CheckBoxStripeFactory extends StripeFactory {
        public static final StripeFactory.CheckBoxStripeFactory INSTANCE = new StripeFactory.CheckBoxStripeFactory();

        private CheckBoxStripeFactory() {
            super();
        }

        @Override
        public CheckBoxStripeHolder newViewHolder(ViewGroup parent) {
            return new CheckBoxStripeHolder(this, parent, LayoutIds.stripeCheckBox);
        }
    }

    /**
     * Keeps the 32dp span with a 6dp fixed width.
     */
    public static final class ImageStripeFactory extends StripeFactory {
        public static final StripeFactory.ImageStripeFactory INSTANCE = new StripeFactory.ImageStripeFactory();
        private static final int padding = DimensionKt.dpToPxSize(6);

        private ImageStripeFactory() {
            super();
        }

        @Override
        public int getFixedWidth() {
            return padding;
        }

        @Override
        public ImageStripeHolder newViewHolder(ViewGroup parent) {
            return new ImageStripeHolder(this, parent, LayoutIds.stripeImage);
        }
    }
}
