/*
 * Three singleton factories, each fixing item sizes and choosing a view holder class. Full creates
 * EpgEpisodeView, Plain creates EpgItemViewHolder and Wide creates EpgProgramView. All sizes are
 * dp values converted to pixels once, when each class loads. Full and Wide return the same sizes
 * and differ only in the holder they create.
 */
package app.epg.ui;

import android.view.ViewGroup;

import app.ext.DimensionKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import paging.stripe.ItemAdapter;

public abstract class StripeItemFactory extends ItemAdapter {
    /**
     * The marker argument is ignored; this constructor lets the nested factories reach the private
     * no-argument one.
     */
    public StripeItemFactory(DefaultConstructorMarker marker) {
        this();
    }

    private StripeItemFactory() {
    }

    /**
     * getFixedWidth returns the 8 dp value, getSpan returns 112 dp and getFixedHeight returns 750
     * dp.
     */
    public static final class FullItemFactory extends StripeItemFactory {
        public static final FullItemFactory INSTANCE = new FullItemFactory();
        private static final int MARGIN = DimensionKt.dpToPxSize(8);
        private static final int WIDTH = DimensionKt.dpToPxSize(750);
        private static final int HEIGHT = DimensionKt.dpToPxSize(112);

        private FullItemFactory() {
            super(null);
        }

        @Override // paging.stripe.ItemAdapter
        public int getFixedWidth() {
            return MARGIN;
        }

        @Override // paging.stripe.ItemAdapter
        public int getSpan() {
            return HEIGHT;
        }

        @Override // paging.stripe.ItemAdapter
        public int getFixedHeight() {
            return WIDTH;
        }

        @Override // paging.stripe.ItemAdapter
        public EpgEpisodeView newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new EpgEpisodeView(this, parent);
        }
    }

    /**
     * Has no getFixedHeight override, so it keeps whatever ItemAdapter returns; it is the only
     * factory that creates EpgItemViewHolder.
     */
    public static final class PlainItemFactory extends StripeItemFactory {
        public static final PlainItemFactory INSTANCE = new PlainItemFactory();
        private static final int HEIGHT = DimensionKt.dpToPxSize(112);
        private static final int MARGIN = DimensionKt.dpToPxSize(8);

        private PlainItemFactory() {
            super(null);
        }

        @Override // paging.stripe.ItemAdapter
        public int getFixedWidth() {
            return MARGIN;
        }

        @Override // paging.stripe.ItemAdapter
        public int getSpan() {
            return HEIGHT;
        }

        @Override // paging.stripe.ItemAdapter
        public EpgItemViewHolder newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new EpgItemViewHolder(this, parent);
        }
    }

    /**
     * Same sizes as FullItemFactory, with the same mapping of 8 dp, 112 dp and 750 dp to the three
     * getters.
     */
    public static final class WideItemFactory extends StripeItemFactory {
        public static final WideItemFactory INSTANCE = new WideItemFactory();
        private static final int MARGIN = DimensionKt.dpToPxSize(8);
        private static final int WIDTH = DimensionKt.dpToPxSize(750);
        private static final int HEIGHT = DimensionKt.dpToPxSize(112);

        private WideItemFactory() {
            super(null);
        }

        @Override // paging.stripe.ItemAdapter
        public int getFixedWidth() {
            return MARGIN;
        }

        @Override // paging.stripe.ItemAdapter
        public int getSpan() {
            return HEIGHT;
        }

        @Override // paging.stripe.ItemAdapter
        public int getFixedHeight() {
            return WIDTH;
        }

        @Override // paging.stripe.ItemAdapter
        public EpgProgramView newViewHolder(ViewGroup parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new EpgProgramView(this, parent);
        }
    }
}
