/*
 * Runs when the full asset for a focused related item arrives. It stores the asset on the item,
 * then pushes the asset and an image reference built from it into the view model's two LiveData
 * fields.
 */
package app.vod.stripe2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import vod.imageref.VodImageRefsKt;

import com.selnolix.model.vod.VodAsset;
import com.selnolix.views.stripe.StripeItem;

final class SelectedAssetHandler extends Lambda implements Function1 {

    final StripeItem stripeItem;
    final StripeViewModel viewModel;

    SelectedAssetHandler(StripeItem stripeItem, StripeViewModel self) {
        super(1);
        this.stripeItem = stripeItem;
        this.viewModel = self;
    }

    @Override
    public Object invoke(Object value) {
        handleAsset((VodAsset) value);
        return Unit.INSTANCE;
    }

    public final void handleAsset(VodAsset asset) {
        ((RelatedVodLoader) stripeItem).setAsset(asset);
        viewModel.getSelectedAssetLiveData().setValue(asset);
        viewModel.getServiceInfoLiveData().setValue(VodImageRefsKt.vodAssetToImageRefWithDefault(asset, false, 1, null));
    }
}
