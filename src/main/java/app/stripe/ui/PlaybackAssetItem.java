/*
 * Base stripe item for a playable VOD asset that holds the asset, its playback entry point and an
 * episode flag. The constructor derives the caption, footer and icon it hands to RichItem from the
 * asset and the flag, through captionOf, footerOf and Companion.getDrawable. Subclasses read the
 * entry point and the flag through protected getters, and the asset can be replaced with setAsset.
 */
package app.stripe.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.utils.CompositeImageRef;

import app.ext.ResourceKt;

import app.attrs.DrawableIds;

import navigation.NavDirections;

import app.stripe7.StripeItemType;
import app.stripe7.RichItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlaybackAssetItem
extends RichItem {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private final PlaybackEntryPoint entryPoint;
    private final boolean isEpisode;
    @NotNull
    private VodAsset asset;

    public PlaybackAssetItem(@NotNull StripeItemType stripeItemType, @NotNull PlaybackEntryPoint playbackEntryPoint, @NotNull VodAsset vodAsset, @Nullable NavDirections contentNavigation, @Nullable CompositeImageRef compositeImageRef, boolean isEpisode) {
        // The caption, footer and icon are computed here from the constructor's asset. setAsset
        // later replaces only the field and does not recompute them.
        super(stripeItemType, null, null, null, compositeImageRef, captionOf(vodAsset, isEpisode), footerOf(vodAsset, isEpisode), null, Companion.getDrawable(isEpisode), null, contentNavigation, null, 2702, null);
        Intrinsics.checkNotNullParameter(stripeItemType, "factory");
        Intrinsics.checkNotNullParameter(playbackEntryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(vodAsset, "asset");
        this.entryPoint = playbackEntryPoint;
        this.asset = vodAsset;
        this.isEpisode = isEpisode;
    }

    /**
     * Episodes use the rating label. Otherwise a non-empty logo URL wins, and a null or empty one
     * falls back to the subtitle.
     */
    private static String captionOf(VodAsset vodAsset, boolean isEpisode) {
        if (isEpisode) {
            return vodAsset.getRatingLabel();
        }
        String logoUrl = vodAsset.getLogoUrl();
        return logoUrl == null || logoUrl.length() == 0 ? vodAsset.getSubtitle() : logoUrl;
    }

    /**
     * Episodes use the play URL. Otherwise a non-empty season label wins, and a null or empty one
     * falls back to the trailer URL.
     */
    private static String footerOf(VodAsset vodAsset, boolean isEpisode) {
        if (isEpisode) {
            return vodAsset.getPlayUrl();
        }
        String seasonLabel = vodAsset.getSeasonLabel();
        return seasonLabel == null || seasonLabel.length() == 0 ? vodAsset.getTrailerUrl() : seasonLabel;
    }

    @NotNull
    public VodAsset getAsset() {
        return this.asset;
    }

    @NotNull
    protected final PlaybackEntryPoint getEntryPoint() {
        return this.entryPoint;
    }

    protected final boolean isEpisode() {
        return this.isEpisode;
    }

    public void setAsset(@NotNull VodAsset vodAsset) {
        Intrinsics.checkNotNullParameter(vodAsset, "<set-?>");
        this.asset = vodAsset;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Drawable getDrawable(boolean isEpisode) {
            // Returns the episode icon when the flag is set and the movie icon otherwise.
            return ResourceKt.getDrawable(isEpisode ? DrawableIds.episodeIcon : DrawableIds.movieIcon);
        }
    }
}
