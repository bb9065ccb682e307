/*
 * Binds an ImageStripeItem to a compact stripe cell: the title goes into a text view, and the
 * image loads into an icon view with centre-inside scaling. Scale changes fade a
 * RoundedGradientDrawable behind the icon and blend the title colour in step. Confirm keys toggle
 * the drawable's pressed look. Clearing an item cancels the icon's image load and empties the
 * view, so a reused holder shows no stale content.
 */
package app.stripe.items2;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.ext.KeyEventKt;
import app.image.ImageLoader;

import image.crop.ScaleMode;

import paging.stripe.ItemAdapter;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.common.Evaluators;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public class ImageStripeViewHolder extends StripeItemController {
    /**
     * Holds no members; this field only exposes an empty Constants instance.
     */
    public static final Constants constants = new Constants(null);
    /**
     * One evaluator, shared by every holder of this class.
     */
    private static final Evaluators.IntegerArgbEvaluator colorEvaluator = new Evaluators.IntegerArgbEvaluator();
    /**
     * Each holder owns its own drawable, set as the icon background, so its progress and pressed
     * state belong to this cell only.
     */
    private final RoundedGradientDrawable drawable = new RoundedGradientDrawable();
    private final AppCompatImageView iconView;
    private final int titleColor;
    private final AppCompatTextView titleView;

    public ImageStripeViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup) {
        super(itemAdapter, viewGroup, LayoutIds.imageStripeItem);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        AppCompatTextView title = (AppCompatTextView) getView().findViewById(ViewIds.imageItemTitle);
        this.titleView = title;
        // Captured before any setTextColor call, so it keeps the layout's original colour as the
        // end point of the blend. Reading it later would pick up an already blended colour.
        this.titleColor = title.getCurrentTextColor();
        AppCompatImageView icon = (AppCompatImageView) getView().findViewById(ViewIds.imageItemIcon);
        icon.setBackground(this.drawable);
        Intrinsics.checkNotNull(icon);
        this.iconView = icon;
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // The same scale drives the background overlay, so text and background fade together.
        this.drawable.setProgress(scale);
        // At scale = 0 the title uses the fixed start colour and at scale = 1 its layout colour.
        // Values in between blend per ARGB channel.
        Integer color = colorEvaluator.evaluate(scale, -7500403, this.titleColor);
        Intrinsics.checkNotNullExpressionValue(color, "evaluate(...)");
        this.titleView.setTextColor(color.intValue());
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "item");
        super.onItemCleared(stripeItem);
        // Cancels the icon's load first and then drops the drawable, so neither a late result nor
        // the old picture stays on a reused view.
        ImageLoader.INSTANCE.clearView(this.iconView);
        this.iconView.setImageDrawable(null);
    }

    @Override
    protected boolean onKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        if (KeyEventKt.isConfirmKey(keyEvent)) {
            // The up event releases the press. Only the first down event presses, so held-key
            // repeats don't re-trigger it. Other keys skip this, and super always receives the
            // event.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.drawable.setPressed(false);
            } else if (keyEvent.getRepeatCount() == 0) {
                this.drawable.setPressed(true);
            }
        }
        return super.onKeyEvent(keyEvent);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // The cast throws ClassCastException if an item of another type is bound to this holder.
        ImageStripeItem imageStripeItem = (ImageStripeItem) stripeItem;
        this.titleView.setText(imageStripeItem.getTitle());
        // Centre-inside scaling fits the whole image inside the icon view.
        ImageLoader.INSTANCE.createRequest(imageStripeItem.getImage()).scaleMode(ScaleMode.CenterInside).into(this.iconView);
    }

    public static final class Constants {
        private Constants() {
        }

        public Constants(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
