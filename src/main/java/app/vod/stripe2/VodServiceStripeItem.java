/*
 * A related-asset tile that reports load results to the view model's current listener and can
 * rebuild itself through the view model. Callbacks are dropped when no listener is set or the
 * listener has been collected.
 */
package app.vod.stripe2;

import app.stripe7.StripeItemType;

import app.stripe.ui.VodStripeItem;

import app.ext.TextKt;

import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.views.stripe.StripeItem;

public final class VodServiceStripeItem extends RelatedVodLoader {
    final StripeViewModel viewModel;
    final VodServiceInfo info;

    VodServiceStripeItem(VodAsset vodAsset, StripeViewModel self, VodServiceInfo info, StripeItemType.TileType tileType, VodStripeItem.ImageOverride branding) {
        super(tileType, vodAsset, false, branding, 4, null);
        this.viewModel = self;
        this.info = info;
    }

    @Override
    public void onAssetLoaded(VodAsset vodAsset, String defaultTag) {
        StripeViewModel.Listener listener = (StripeViewModel.Listener) viewModel.getListenerRef().get();
        if (listener != null) {
            // The view model's source tag, passed through nullIfEmpty, takes priority, so a load
            // started with sourceTag "search" reports "search". When nullIfEmpty gives null, the
            // item's defaultTag is reported instead.
            String tag = (String) TextKt.nullIfEmpty(StripeViewModel.getSourceTag(viewModel));
            listener.onAssetLoaded(vodAsset, tag != null ? tag : defaultTag);
        }
    }

    @Override
    public void onLoadFailed(String message) {
        StripeViewModel.Listener listener = (StripeViewModel.Listener) viewModel.getListenerRef().get();
        if (listener != null) {
            listener.onLoadFailed(message);
        }
    }

    @Override
    protected StripeItem createCopy() {
        // Copies are made through the view model, so branding is worked out again from the stored
        // info for the current asset.
        return StripeViewModel.createAssetItemFor(viewModel, getAsset(), this.info);
    }
}
