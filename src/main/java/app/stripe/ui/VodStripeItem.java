package app.stripe.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.utils.CompositeImageRef;

import app.stripe7.StripeItemType;

import navigation.NavDirections;

/**
 * A VOD asset card in a stripe: clicking it opens the screen its nav directions name. A history
 * card also carries the position the asset was watched to.
 */
public class VodStripeItem extends PlaybackAssetItem {
    private final long position;

    public VodStripeItem(StripeItemType factory, PlaybackEntryPoint entryPoint, VodAsset asset, long position,
                         ImageOverride imageOverride, NavDirections screen, boolean showProgress) {
        super(factory, entryPoint, asset, screen, imageOverride != null ? imageOverride.getImage() : null, asset instanceof Episode);
        // A card without progress shows no position.
        this.position = showProgress ? position : 0L;
    }

    /** Bit 8 of the mask leaves out the position. */
    public VodStripeItem(StripeItemType factory, PlaybackEntryPoint entryPoint, VodAsset asset, long position,
                         ImageOverride imageOverride, NavDirections screen, boolean showProgress, int mask,
                         DefaultConstructorMarker marker) {
        this(factory, entryPoint, asset, (mask & 8) != 0 ? 0L : position, imageOverride, screen, showProgress);
    }

    /** How far the asset was watched, in milliseconds; 0 when the card shows no progress. */
    public final long getPosition() {
        return this.position;
    }

    /** The image shown in place of the asset's own, with one to fall back to. */
    public static final class ImageOverride {
        private final CompositeImageRef image;
        private final CompositeImageRef fallback;

        public ImageOverride(CompositeImageRef image, CompositeImageRef fallback) {
            this.image = image;
            this.fallback = fallback;
        }

        /** Bit 2 of the mask leaves out the fallback. */
        public ImageOverride(CompositeImageRef image, CompositeImageRef fallback, int mask, DefaultConstructorMarker marker) {
            this(image, (mask & 2) != 0 ? null : fallback);
        }

        public final CompositeImageRef getImage() {
            return this.image;
        }

        public final CompositeImageRef getFallback() {
            return this.fallback;
        }
    }
}
