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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

/**
 * Controller for Wide items: a bordered background, a title and a tinted icon, all tracking scale.
 */
public class TextStripeViewHolder extends StripeItemController {
    private final BorderDrawable backgroundDrawable;
    private final View backgroundView;
    private final ImageView iconView;
    private final TextView titleView;

    public TextStripeViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup) {
        super(itemAdapter, viewGroup, LayoutIds.textStripeItem);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = getView();
        View findViewById = view.findViewById(ViewIds.textItemTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View view2 = getView();
        View findViewById2 = view2.findViewById(ViewIds.textItemIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.iconView = (ImageView) findViewById2;
        View view3 = getView();
        View findViewById3 = view3.findViewById(ViewIds.textItemBackground);
        // Unlike the two lookups above, this one is not null-checked, so a missing id fails at
        // setBackground.
        this.backgroundView = findViewById3;
        // This holder owns the border drawable; onScaleChanged sets its alpha.
        BorderDrawable borderDrawable = new BorderDrawable(0, 0, false, false, false, 0.0f, 0.0f, true, 127, null);
        findViewById3.setBackground(borderDrawable);
        this.backgroundDrawable = borderDrawable;
    }

    @Override
    protected void onScaleChanged(float f) {
        super.onScaleChanged(f);
        // Interpolating from 0 to 1 returns f itself, so alpha is f × 255, truncated. For example,
        // 0.5 gives 127.
        this.backgroundDrawable.setAlpha((int) (Evaluators.floatEvaluator.evaluate(f, Float.valueOf(0.0f), Float.valueOf(1.0f)).floatValue() * 255));
        // A single colour goes from the fixed start to opaque white (-1) at f = 1. Both the title
        // and the icon tint use it, so they always match.
        Integer evaluate = Evaluators.argbEvaluator.evaluate(f, -3355444, -1);
        Intrinsics.checkNotNull(evaluate);
        this.titleView.setTextColor(evaluate.intValue());
        ImageViewCompat.setImageTintList(this.iconView, ColorStateList.valueOf(evaluate.intValue()));
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        // Cleared so a recycled holder doesn't keep the previous icon.
        ImageLoader.INSTANCE.clearView(this.iconView);
        this.iconView.setImageDrawable(null);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Wide items reuse ImageStripeItem's title and image. Any other item type throws
        // ClassCastException.
        ImageStripeItem imageStripeItem = (ImageStripeItem) stripeItem;
        this.titleView.setText(imageStripeItem.getTitle());
        ImageLoader.INSTANCE.createRequest(imageStripeItem.getImage()).scaleMode(ScaleMode.CenterInside).into(this.iconView);
    }
}
