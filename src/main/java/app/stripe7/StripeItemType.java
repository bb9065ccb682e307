/*
 * Closed family of item adapters, each a singleton reached through instance, pairing pixel sizes
 * converted from dp with a newViewHolder that builds the holder for one card kind. The base gives
 * every type a fixed width of 4 dp and spacing of 12 dp. HolderType, LargeType and SizedType add
 * span and fixed height, and the final types add further dimensions and choose the holder class
 * and its arguments. The poster types share PosterCardHolder and differ in one boolean, and
 * ListType builds ActionHolder.
 */
package app.stripe7;

import static app.ext.DimensionKt.dpToPxInt;
import static app.ext.DimensionKt.dpToPxSize;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import app.attrs.LayoutIds;
import app.epg.ui3.ProgramViewHolder;
import app.stripe.items.EmptyStripeItem;
import app.stripe.ui.AssetInfoCardHolder;
import app.stripe.ui.PosterCardHolder;
import app.vod.stripe.EpisodeCardViewHolder;
import app.vod.stripe.SeriesCardViewHolder;
import app.vod.stripe.StreamCardViewHolder;
import paging.stripe.ItemAdapter;

public abstract class StripeItemType extends ItemAdapter {
    private final int smallSize = dpToPxInt(4);
    private final int largeSize = dpToPxInt(12);

    @Override public int getFixedWidth() { return smallSize; }
    @Override public int getSpacing() { return largeSize; }

    /**
     * Private, so every direct subclass has to be declared inside this class.
     */
    private StripeItemType() {}

    public static abstract class HolderType extends StripeItemType {
        /**
         * Tile cells: span 117 dp, fixed height 175 dp, shared by the poster and list types.
         */
        private final int widthPx = dpToPxSize(117f);
        private final int heightPx = dpToPxSize(175f);

        @Override public int getSpan() { return widthPx; }
        @Override public int getFixedHeight() { return heightPx; }

        public HolderType() {}
    }

    public static abstract class LargeType extends StripeItemType {
        /**
         * A 203 by 143 dp cell, used by the banner and feature types.
         */
        private final int widthPx = dpToPxSize(203f);
        private final int heightPx = dpToPxSize(143f);

        @Override public int getSpan() { return widthPx; }
        @Override public int getFixedHeight() { return heightPx; }

        public LargeType() {}
    }

    public static abstract class SizedType extends StripeItemType {
        private final int minSize = dpToPxSize(88f);
        // Never assigned, so the span stays 0
        private int sizeValue;

        @Override public int getSpan() { return sizeValue; }

        public SizedType() {}
    }

    public static final class AvatarType extends SizedType {
        public static final AvatarType instance = new AvatarType();
        /**
         * Static fields initialize in textual order, so instance is built while sizePx is still 0;
         * getFixedHeight reads sizePx at call time, after class initialization, and so returns the
         * 2 dp value. The same holds for the other types' static sizes.
         */
        private static final int sizePx = dpToPxInt(2);

        @Override public int getFixedHeight() { return sizePx; }

        private AvatarType() {}
        @Override public @NotNull EmptyStripeItem newViewHolder(@NotNull ViewGroup parent) { return new EmptyStripeItem(this, parent, 0, 4, null); }
    }

    public static final class BannerType extends LargeType {
        public static final BannerType instance = new BannerType();
        private static final int sizePx = dpToPxInt(114);

        /**
         * BannerType and FeatureType keep LargeType's span and fixed height and add a span width
         * of 114 dp.
         */
        @Override public int getSpanWidth() { return sizePx; }

        private BannerType() {}
        @Override public @NotNull ProgramViewHolder newViewHolder(@NotNull ViewGroup parent) { return new ProgramViewHolder(this, parent, LayoutIds.bannerLayout); }
    }

    public static final class FeatureType extends LargeType {
        public static final FeatureType instance = new FeatureType();
        private static final int sizePx = dpToPxInt(114);

        @Override public int getSpanWidth() { return sizePx; }

        private FeatureType() {}
        @Override public @NotNull AssetInfoCardHolder newViewHolder(@NotNull ViewGroup parent) { return new AssetInfoCardHolder(this, parent, 0, 4, null); }
    }

    public static final class CardType extends SizedType {
        public static final CardType instance = new CardType();
        private static final int sizePx = dpToPxInt(128);
        private static final int heightPx = dpToPxInt(227);

        /**
         * The card, compact and profile types share these sizes, a fixed height of 128 dp and a
         * span height of 227 dp, and differ only in the holder class they build.
         */
        @Override public int getFixedHeight() { return sizePx; }
        @Override public int getSpanHeight() { return heightPx; }

        private CardType() {}
        @Override public @NotNull StreamCardViewHolder newViewHolder(@NotNull ViewGroup parent) { return new StreamCardViewHolder(this, parent, false, 4, null); }
    }

    public static final class CompactType extends SizedType {
        public static final CompactType instance = new CompactType();
        private static final int sizePx = dpToPxInt(128);
        private static final int heightPx = dpToPxInt(227);

        @Override public int getFixedHeight() { return sizePx; }
        @Override public int getSpanHeight() { return heightPx; }

        private CompactType() {}
        @Override public @NotNull SeriesCardViewHolder newViewHolder(@NotNull ViewGroup parent) {
            return new SeriesCardViewHolder(this, parent, false, 4, null);
        }
    }

    public static final class ProfileType extends SizedType {
        public static final ProfileType instance = new ProfileType();
        private static final int sizePx = dpToPxInt(128);
        private static final int heightPx = dpToPxInt(227);

        @Override public int getFixedHeight() { return sizePx; }
        @Override public int getSpanHeight() { return heightPx; }

        private ProfileType() {}
        @Override public @NotNull EpisodeCardViewHolder newViewHolder(@NotNull ViewGroup parent) {
            return new EpisodeCardViewHolder(this, parent, false, 4, null);
        }
    }

    public static final class TileType extends HolderType {
        public static final TileType instance = new TileType();
        private TileType() {}
        /**
         * Only the boolean differs among the poster types: false here and for HistoryType, true
         * for WideTileType.
         */
        @Override public @NotNull PosterCardHolder newViewHolder(@NotNull ViewGroup parent) { return new PosterCardHolder(this, parent, 0, false, 4, null); }
    }

    /**
     * Viewing-history tiles: the same poster cell as TileType.
     */
    public static final class HistoryType extends HolderType {
        public static final HistoryType instance = new HistoryType();
        private HistoryType() {}
        @Override public @NotNull PosterCardHolder newViewHolder(@NotNull ViewGroup parent) { return new PosterCardHolder(this, parent, 0, false, 4, null); }
    }

    public static final class WideTileType extends HolderType {
        public static final WideTileType instance = new WideTileType();
        private WideTileType() {}
        @Override public @NotNull PosterCardHolder newViewHolder(@NotNull ViewGroup parent) { return new PosterCardHolder(this, parent, 0, true, 4, null); }
    }

    public static final class ListType extends HolderType {
        public static final ListType instance = new ListType();
        private ListType() {}
        /**
         * A null layout makes ActionHolder fall back to actionLayout.
         */
        @Override public @NotNull ActionHolder newViewHolder(@NotNull ViewGroup parent) { return new ActionHolder(this, parent, null); }
    }
}
