/*
 * Size configuration for stripe cards, extending the item adapter contract with a focus scale
 * factor. VodCardSize is a shared instance with fixed pixel dimensions, and it creates a
 * VodStripeViewHolder for each card.
 */
package vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.ext.DimensionKt;

import paging.stripe.ItemAdapter;

public abstract class StripeCardSize extends ItemAdapter {
    private final float baseScale = 1.f;

    private StripeCardSize() {
    }

    /**
     * The only public way in for subclasses; VodCardSize passes null as the marker.
     */
    public StripeCardSize(DefaultConstructorMarker marker) {
        this();
    }

    public abstract float getScaleFactor();

    /**
     * Vod Card size configuration.
     * */
    public static final class VodCardSize extends StripeCardSize {

        public static final VodCardSize INSTANCE = new VodCardSize();

        /**
         * VodStripeViewHolder scales the card from 1 up to this value as focus goes from 0 to 1.
         */
        private static final float FOCUS_SCALE = 1.16f;

        /**
         * These pixel sizes are computed once, when the class initializes.
         */
        private static final int CARD_WIDTH = DimensionKt.dpToPxSize(100f);

        private static final int FOCUSED_WIDTH = DimensionKt.dpToPxSize(145f);

        private static final int CARD_HEIGHT = DimensionKt.dpToPxSize(80);

        private VodCardSize() {
            super(null);
        }

        @Override
        public int getSpan() {
            // Reports the 145dp focused width as the span, wider than the 100dp fixed card width.
            return FOCUSED_WIDTH;
        }

        @Override
        public float getScaleFactor() {
            return FOCUS_SCALE;
        }

        @Override
        public int getFixedHeight() {
            return CARD_HEIGHT;
        }

        @Override
        public int getFixedWidth() {
            return CARD_WIDTH;
        }

        @Override
        public VodStripeViewHolder newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Passes itself so the holder can read the scale factor.
            return new VodStripeViewHolder(this, parent);
        }

    }

}
