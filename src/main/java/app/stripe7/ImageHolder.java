/*
 * Holder for SpacerFactory items that shows a TaggedItem's tag as a drawable resource and fades
 * its container fully in or out around a scale of 0.5. Both views are looked up in field
 * initializers, which run right after the superclass constructor, and either may be missing from
 * the layout.
 */
package app.stripe7;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.attrs.ViewIds;
import app.ext.ResourceKt;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

public class ImageHolder extends StripeItemController {
    private final ImageView imageView = (ImageView)getView().findViewById(ViewIds.image);
    private final View background = getView().findViewById(ViewIds.container);

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        if (background != null)
            background.setAlpha(scale > 0.5f ? 1f : 0f);
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        if (imageView != null)
            imageView.setImageDrawable(null);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        if (stripeItem instanceof TaggedItem && imageView != null) {
            final Integer tag = ((TaggedItem) stripeItem).getTag();
            // A null tag clears the image; items that are not TaggedItem leave the previous image
            // in place.
            imageView.setImageDrawable(tag != null ? ResourceKt.getDrawable(tag) : null);
        }
    }

    public ImageHolder(SpacerFactory factory, ViewGroup parent, int layout) {
        super(factory, parent, layout);
    }
}
