/*
 * Wide-layout stripe placeholder that carries the LoadingData it was built with, possibly null,
 * and exposes it through LoadingProvider.
 */
package epg.guide;

import stripe.ui.StripeItemBase;
import stripe.ui.StripeLayout;

public final class LoadingItem extends StripeItemBase implements LoadingProvider {
    private final LoadingData loadingData;

    public LoadingItem(LoadingData data) {
        super(StripeLayout.Wide.instance);
        this.loadingData = data;
    }

    @Override
    public LoadingData getLoadingData() {
        return this.loadingData;
    }
}
