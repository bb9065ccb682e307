/*
 * Holder for the VOD service card layout. It passes the service-info cache duration for both of
 * RichHolder's duration arguments and replaces the base image target with an image request built
 * with a 3 dp size. A foreground thumbnail view is shown only while the card's scale is at most
 * one half.
 */
package app.details3;

import android.view.View;
import android.view.ViewGroup;

import app.ext.DimensionKt;
import app.ext.ViewKt;

import app.resources.IdResources;
import app.resources.LayoutResources;

import app.stripe7.RichHolder;

import app.target.ImageTarget;

import app.ui.border.BorderDrawable;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import app.image.effects.ImageRequest;
import app.image.effects.ImageEffectsKt;

import paging.stripe.ItemAdapter;

public final class VodServiceCardViewHolder extends RichHolder {
    private BorderDrawable posterInfo;
    private final ImageRequest thumbnailRequest;
    private final View foregroundThumbnailView;

    public VodServiceCardViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup) {
        super(itemAdapter, viewGroup, LayoutResources.vodServiceCard, VodServiceInfo.companion.getCacheDurationMillis(), VodServiceInfo.companion.getCacheDurationMillis());
        ImageTarget imageTarget = super.getImageRef();
        // The target is read through super, so this class's own getImageRef override is not called
        // before thumbnailRequest is assigned; when the base target is null, no request is built.
        this.thumbnailRequest = imageTarget != null ? ImageEffectsKt.createImageRequest(imageTarget, DimensionKt.dpToPxSize(3)) : null;
        this.foregroundThumbnailView = getView().findViewById(IdResources.foregroundThumbnail);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        View view = this.foregroundThumbnailView;
        // For example, scale 0.5 shows the view, while 0.6 sets it to gone so it takes no layout
        // space.
        ViewKt.setVisibleOrGone(view, scale <= 0.5F);
    }

    @Override
    protected BorderDrawable getBackgroundDrawable() {
        return this.posterInfo;
    }

    @Override
    protected ImageRequest getImageRef() {
        // This returns the derived request, which is null when the base class had no image target.
        return this.thumbnailRequest;
    }
}
