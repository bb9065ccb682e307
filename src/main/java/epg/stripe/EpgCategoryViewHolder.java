/*
 * Renders one EPG category card in a stripe: title, formatted position subtitle and a
 * protected-category icon. The constructor inflates the layout through the superclass and caches
 * the views, a border drawable and two typefaces. The superclass then drives the card through
 * onBind, onScaleChanged, onActivationChanged and onPressedChanged. The last two update view state
 * and both recompute the title's weight, since boldness depends on the two states together.
 */
package epg.stripe;

import app.attrs.LayoutIds;
import app.attrs.StringIds;
import app.attrs.ViewIds;

import app.common.Evaluators;

import app.ext.ResourceKt;
import app.ext.ViewKt;

import app.ui.border.BorderDrawable;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

public final class EpgCategoryViewHolder extends StripeItemController{

    private final TextView titleView;

    private final TextView subtitleView;

    private final View protectedView;

    private final View selectableView;

    private final BorderDrawable backgroundDrawable;

    private final Typeface boldTypeface;

    private final Typeface regularTypeface;


    public EpgCategoryViewHolder(ItemAdapter factory, ViewGroup parent) {
        super(factory, parent, LayoutIds.epg_category_item);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        titleView = (TextView) getView().findViewById(ViewIds.title);
        subtitleView = (TextView) getView().findViewById(ViewIds.subtitle);
        protectedView = getView().findViewById(ViewIds.protected_icon);
        selectableView = getView().findViewById(ViewIds.selectable);
        // The drawable is both set as the selectable view's background and kept in a field, so
        // scale changes can later fade it.
        BorderDrawable borderDrawable = new BorderDrawable(0, 0, false, false, false, 0.0f, 0.0f, true, 127, null);
        selectableView.setBackground(borderDrawable);
        backgroundDrawable = borderDrawable;
        // Styles 1 and 0 are Typeface.BOLD and NORMAL. Both are derived from the inflated title's
        // typeface, so its family is preserved.
        boldTypeface = Typeface.create(titleView.getTypeface(), 1);
        regularTypeface = Typeface.create(titleView.getTypeface(), 0);
    }

    private final void updateTypeface() {
        // Bold only while the card is both activated and pressed; either state alone keeps the
        // regular weight.
        boolean bold = isActivated() && isPressed();
        TextView textView = titleView;
        Typeface typeface = bold ? boldTypeface : regularTypeface;
        textView.setTypeface(typeface, bold ? 1 : 0);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // The evaluated value is multiplied into a 0..255 alpha; an evaluated 0.5 gives 127.5,
        // which the int cast truncates to 127.
        backgroundDrawable.setAlpha((int) (Evaluators.floatEvaluator.evaluate(scale, Float.valueOf(0.0f), Float.valueOf(1.0f)).floatValue() * 255.0f));
    }

    @Override
    protected void onActivationChanged(boolean activated) {
        super.onActivationChanged(activated);
        // Activation is shown as the view's selected state, while pressing, in onPressedChanged,
        // is shown as its activated state.
        selectableView.setSelected(activated);
        updateTypeface();
    }

    @Override
    protected void onPressedChanged(boolean pressed) {
        super.onPressedChanged(pressed);
        selectableView.setActivated(pressed);
        updateTypeface();
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // The cast throws for any item that is not an EpgCategoryStripeItem, so this holder must
        // only be bound to items of that type.
        EpgCategoryStripeItem item = (EpgCategoryStripeItem) stripeItem;
        titleView.setText(item.getCategory().getName());
        subtitleView.setText(ResourceKt.getFormattedString(StringIds.position_format, Integer.valueOf(item.getPosition())));
        View protectedView = this.protectedView;
        Intrinsics.checkNotNullExpressionValue(protectedView, "protectedView");
        // Unprotected categories hide the icon with GONE, so it takes no layout space.
        ViewKt.setVisibleOrGone(protectedView, item.getCategory().isProtected());
    }
}
