package app.stripe.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;

import app.stripe7.StripeItemType;

import navigation.NavDirections;

import vod.imageref.VodImageRefsKt;

/**
 * A VOD asset card in a stripe: clicking it opens the screen its nav directions name. A history
 * card also carries the position the asset was watched to.
 */
public class VodStripeItem extends PlaybackAssetItem {
    private final long position;
    private final ImageOverride details;

    public VodStripeItem(StripeItemType factory, PlaybackEntryPoint entryPoint, VodAsset asset, long position,
                         ImageOverride imageOverride, NavDirections screen, boolean showProgress) {
        super(factory, entryPoint, asset, screen, VodImageRefsKt.vodAssetToImageRef(asset, false), asset instanceof Episode);
        // A card without progress shows no position.
        this.position = showProgress ? position : 0L;
        this.details = imageOverride;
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

    /**
     * A row that repeats its pages once all are loaded (PageLoader) shows copies: the same asset,
     * entry point, image, screen and position.
     */
    @Override
    protected StripeItem createCopy() {
        return new VodStripeItem((StripeItemType) getFactory(), getEntryPoint(), getAsset(), position, details, getPrimaryAction(), true);
    }

    /** The service's own image and line shown with the asset, or null. */
    public final ImageOverride getDetails() {
        return this.details;
    }

    /** The image, such as the service's branding, shown with the asset's card, and a line of text. */
    public static final class ImageOverride {
        private final CompositeImageRef imageRef;
        private final String subtitle;

        public ImageOverride(CompositeImageRef imageRef, String subtitle) {
            this.imageRef = imageRef;
            this.subtitle = subtitle;
        }

        /** Bit 2 of the mask leaves out the subtitle. */
        public ImageOverride(CompositeImageRef imageRef, String subtitle, int mask, DefaultConstructorMarker marker) {
            this(imageRef, (mask & 2) != 0 ? null : subtitle);
        }

        public final CompositeImageRef getImageRef() {
            return this.imageRef;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }
    }
}
