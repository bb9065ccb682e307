/*
 * Binds any RichItem into a rich card by copying its title and label into the title and
 * description views, which are found once in the constructor. With withImage false,
 * getBackgroundDrawable returns null and the content view gets padding. With an image, the base
 * class's drawable is kept and returned.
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
import app.stripe7.RichItem;
import app.ui.border.BorderDrawable;

import com.selnolix.v2.widgets.TitleTextView;
import com.selnolix.views.stripe.StripeItem;

import paging.stripe.ItemAdapter;

public final class SeriesCardViewHolder extends RichHolder {

    private final boolean withImage;
    private final BorderDrawable image;
    private final TitleTextView titleView;
    private final TextView subtitleView;

    public SeriesCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage) {
        // Uses the same richCard layout as the episode card but reads only its title and
        // description views. Both must exist with these types or the casts and null checks throw.
        super(factory, parent, Integer.valueOf(LayoutIds.richCard), 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.withImage = withImage;
        View title = getItemView().findViewById(ViewIds.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TitleTextView) title;
        View description = getItemView().findViewById(ViewIds.description);
        Intrinsics.checkNotNullExpressionValue(description, "findViewById(...)");
        this.subtitleView = (TextView) description;
        // super is named explicitly because this class's override returns this field, which is
        // still null here.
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
        StripeItem richItem;
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Any RichItem is accepted, not only series items. Other items get only the base binding.
        if (stripeItem instanceof RichItem) {
            richItem = stripeItem;
        } else {
            richItem = null;
        }
        if (richItem != null) {
            this.titleView.setText(((RichItem) richItem).getTitle());
            // The description view shows the item's label.
            this.subtitleView.setText(((RichItem) richItem).getLabel());
        }
    }

    // Default-arguments constructor: bit 4 of mask means withImage falls back to false.
    public SeriesCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage, int mask, DefaultConstructorMarker marker) {
        this(factory, parent, (mask & 4) != 0 ? false : withImage);
    }
}
