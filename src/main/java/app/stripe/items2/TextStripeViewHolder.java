/*
 * Binds an ImageStripeItem to a wide stripe cell with a title, a tinted icon and a bordered
 * background view. As scale grows, the border fades in and the title and icon tint brighten
 * together. Binding, clearing and image loading follow the same steps as ImageStripeViewHolder.
 */
package app.stripe.items2;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.image.ImageLoader;
import app.ui.border.BorderDrawable;

import image.crop.ScaleMode;

import paging.stripe.ItemAdapter;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import kotlin.jvm.internal.Intrinsics;

import app.common.Evaluators;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

public class TextStripeViewHolder extends StripeItemController {
    private final BorderDrawable backgroundDrawable;
    private final View backgroundView;
    private final ImageView iconView;
    private final TextView titleView;

    public TextStripeViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup) {
        super(itemAdapter, viewGroup, LayoutIds.textStripeItem);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The title and icon lookups throw at once if the view is absent from the inflated layout.
        View title = getView().findViewById(ViewIds.textItemTitle);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View icon = getView().findViewById(ViewIds.textItemIcon);
        Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
        this.iconView = (ImageView) icon;
        View background = getView().findViewById(ViewIds.textItemBackground);
        this.backgroundView = background;
        // One border drawable per holder, kept in a field so onScaleChanged can change its alpha
        // later.
        BorderDrawable borderDrawable = new BorderDrawable(0, 0, false, false, false, 0.0f, 0.0f, true, 127, null);
        background.setBackground(borderDrawable);
        this.backgroundDrawable = borderDrawable;
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // Interpolating from 0 to 1 returns scale itself, so alpha is scale × 255, truncated. For example,
        // 0.5 gives 127.
        this.backgroundDrawable.setAlpha((int) (Evaluators.floatEvaluator.evaluate(scale, Float.valueOf(0.0f), Float.valueOf(1.0f)).floatValue() * 255));
        // A single colour goes from light grey to opaque white at scale = 1. Both the title
        // and the icon tint use it, so they always match.
        Integer color = Evaluators.argbEvaluator.evaluate(scale, Color.LTGRAY, Color.WHITE);
        Intrinsics.checkNotNull(color);
        this.titleView.setTextColor(color.intValue());
        ImageViewCompat.setImageTintList(this.iconView, ColorStateList.valueOf(color.intValue()));
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        // Cancels the pending load and then empties the icon, so a reused cell shows no leftover
        // image.
        ImageLoader.INSTANCE.clearView(this.iconView);
        this.iconView.setImageDrawable(null);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Same cast as the image holder: every bound item must be an ImageStripeItem, whichever
        // type created this holder.
        ImageStripeItem imageStripeItem = (ImageStripeItem) stripeItem;
        this.titleView.setText(imageStripeItem.getTitle());
        ImageLoader.INSTANCE.createRequest(imageStripeItem.getImage()).scaleMode(ScaleMode.CenterInside).into(this.iconView);
    }
}
