package app.vod.stripe2;

import Bb.J_2;

import Ob.l_2;

import Pb.v_2;

import vod.imageref.VodImageRefsKt;

import com.selnolix.model.vod.VodAsset;
import com.selnolix.views.stripe.StripeItem;

final class SelectedAssetHandler extends v_2 implements l_2 {

    final StripeItem stripeItem;
    final StripeViewModel viewModel;

    SelectedAssetHandler(StripeItem stripeItem, StripeViewModel self) {
        super(1);
        this.stripeItem = stripeItem;
        this.viewModel = self;
    }

    @Override
    public Object a(Object value) {
        handleAsset((VodAsset) value);
        return J_2.a;
    }

    /**
     * Stores the loaded asset on the item so later copy() calls and callbacks use it. It then
     * replaces the image that was cleared in onItemSelected.
     */
    public final void handleAsset(VodAsset asset) {
        ((RelatedVodLoader) stripeItem).setAsset(asset);
        viewModel.getSelectedAssetLiveData().p(asset);
        viewModel.getServiceInfoLiveData().p(VodImageRefsKt.vodAssetToImageRef(asset, false, 1, null));
    }
}
