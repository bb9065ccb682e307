/*
 * Base holder for rows on StripeItemViewHolder that gives every view state a background drawable.
 * It also sets an icon tint that is black when focused and white otherwise. SwitchStripeHolder
 * builds on it.
 */
package app.stripe8;

import kotlin.NoWhenBranchMatchedException;

import paging.stripe.ItemAdapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import attrs.DrawableIds;

import app.ext.ResourceKt;

import app.stripe2.StripeItemViewHolder;

public class StripeBaseHolder extends StripeItemViewHolder {

    public StripeBaseHolder(ItemAdapter factory, ViewGroup parent, int stripeLayout) {
        super(factory, parent, stripeLayout);
    }

    @Override
    protected int resolveIconTint(TextStripeHolder.ViewState2 state) {
        int color;
        switch (state) {
            // Only Focused maps to black; Default, Selected and Disabled all use white.
            case Focused:
                color = android.R.color.black;
                break;
            default:
                color = android.R.color.white;
                break;
        }
        return ResourceKt.getColor(color);
    }

    @Override
    protected Drawable createStateDrawable(TextStripeHolder.ViewState2 state) {
        int background;
        // Never returns null; Selected shares the Default background, so only focus and disabled
        // change the background.
        switch (state) {
            case Focused:
                background = DrawableIds.stripeBackgroundFocused;
                break;
            case Default:
            case Selected:
                background = DrawableIds.stripeBackground;
                break;
            case Disabled:
                background = DrawableIds.stripeBackgroundDisabled;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return ResourceKt.getDrawable(background);
    }
}
