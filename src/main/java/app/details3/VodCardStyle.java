/*
 * Layout style shared by every VOD service card in a stripe: 12 dp start and end padding, a fixed
 * 63 dp height, and a factory that builds VodServiceCardViewHolder instances, passing this style
 * to each one.
 */
package app.details3;

import android.view.ViewGroup;

import app.ext.DimensionKt;

import app.stripe7.StripeItemType;

public final class VodCardStyle extends StripeItemType.HolderType {
    public static final VodCardStyle instance = new VodCardStyle();

    /**
     * The pixel sizes are computed once, when the class is initialized, and are not recomputed
     * afterwards.
     */
    private static final int paddingStart = DimensionKt.dpToPxSize(12);

    private static final int paddingEnd = DimensionKt.dpToPxSize(12);

    private static final int cardHeight = DimensionKt.dpToPxSize(63);

    private VodCardStyle() {
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    @Override
    public int getFixedHeight() {
        return cardHeight;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    @Override
    public VodServiceCardViewHolder newViewHolder(ViewGroup viewGroup) {
        return new VodServiceCardViewHolder(this, viewGroup);
    }
}
