/*
 * Binds a StreamStripeItem into a stream card, showing only its title in the single text view
 * looked up at construction. withImage decides whether the base class's background drawable is
 * kept and returned. If not, getBackgroundDrawable returns null and the content view is padded on
 * every side.
 */
package app.vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.attrs.DimenIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.ext.ResourceKt;
import app.stripe7.RichHolder;
import app.ui.border.BorderDrawable;

import com.selnolix.views.stripe.StripeItem;

import paging.stripe.ItemAdapter;

public final class StreamCardViewHolder extends RichHolder {

    private final boolean withImage;
    private final BorderDrawable image;
    private final TextView titleView;

    public StreamCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage) {
        // Inflates the streamCard layout, which must contain a TextView with the title id or
        // construction throws.
        super(factory, parent, Integer.valueOf(LayoutIds.streamCard), 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");

        this.withImage = withImage;
        View title = getItemView().findViewById(ViewIds.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        // super is named explicitly because the override below returns this field, which is still
        // null at this point.
        this.image = withImage ? super.getBackgroundDrawable() : null;
        if (!withImage) {
            View contentView = getContentView();
            int padding = ResourceKt.getDimensionPixelSize3(DimenIds.padding);
            contentView.setPadding(padding, padding, padding, padding);
        }
    }

    @Override // app.stripe7.RichHolder
    protected BorderDrawable getBackgroundDrawable() {
        return this.image;
    }

    @Override // app.stripe7.RichHolder
    protected void onBind(StripeItem stripeItem) {
        StripeItem stripeItem2;
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Items of any other type leave the title text as it was.
        if (stripeItem instanceof StreamStripeItem) {
            stripeItem2 = stripeItem;
        } else {
            stripeItem2 = null;
        }
        if (stripeItem2 != null) {
            this.titleView.setText(((StreamStripeItem) stripeItem2).getTitle());
        }
    }

    // Default-arguments constructor: bit 4 of mask means withImage falls back to false.
    public StreamCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage, int mask, DefaultConstructorMarker marker) {
        this(factory, parent, (mask & 4) != 0 ? false : withImage);
    }
}
