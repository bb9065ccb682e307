/*
 * A text stripe row with an optional image view that shows a DrawableStripeItem's icon on bind and
 * clears it when the row is recycled.
 */
package app.stripe8;

import paging.stripe.ItemAdapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.attrs.ViewIds;

import com.selnolix.views.stripe.StripeItem;

public class ImageStripeHolder extends TextStripeHolder {
    /**
     * This field initializer runs after the super constructor has inflated the item view; the view
     * may be absent from the layout, hence the null checks below.
     */
    private final ImageView imageView = (ImageView) getItemView().findViewById(ViewIds.image);

    public ImageStripeHolder(ItemAdapter factory, ViewGroup parent, int stripeLayout) {
        super(factory, parent, stripeLayout);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        super.onBind(stripeItem);
        // Other item types leave whatever image is already shown.
        if (!(stripeItem instanceof DrawableStripeItem)) {
            return;
        }
        ImageView imageView = this.imageView;
        if (imageView != null) {
            imageView.setImageDrawable(((DrawableStripeItem) stripeItem).getIcon());
        }
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        ImageView imageView = this.imageView;
        if (imageView != null) {
            // Cleared so a recycled row does not keep the previous item's icon.
            imageView.setImageDrawable(null);
        }
    }
}
