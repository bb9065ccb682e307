/*
 * A text row whose background and text colour follow the view state. The focus background is drawn
 * for Focused and, when the flag is set, also for Selected. The text colour separates focused or
 * selected rows from default and disabled ones.
 */
package app.stripe8;

import kotlin.NoWhenBranchMatchedException;

import paging.stripe.ItemAdapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import app.attrs.ColorResourceIds;
import attrs.DrawableIds;

import app.ext.ResourceKt;

public class SelectableTextStripeHolder extends TextStripeHolder {
    /**
     * When true, a Selected row also gets the focus background; TallStripeFactory passes true.
     */
    private final boolean drawsFocusBackground;

    public SelectableTextStripeHolder(ItemAdapter factory, ViewGroup parent, boolean drawsFocusBackground, int layoutId) {
        super(factory, parent, layoutId);
        this.drawsFocusBackground = drawsFocusBackground;
    }

    @Override
    protected Drawable createStateDrawable(TextStripeHolder.ViewState2 state) {
        // Focused, and Selected when the flag is set, break to the shared return below; every
        // other case returns null, which leaves the row with no background.
        switch (state) {
            case Focused:
                break;
            case Selected:
                if (drawsFocusBackground) {
                    break;
                }
                return null;
            default:
                return null;
        }
        return ResourceKt.getDrawable(DrawableIds.stripeFocusBackground);
    }

    @Override
    protected int getStateTextColor(TextStripeHolder.ViewState2 state) {
        int color;
        // Unlike the base holder, Default uses the secondary colour, so only Focused and Selected
        // rows get the primary text colour.
        switch (state) {
            case Focused:
            case Selected:
                color = ColorResourceIds.stripeText;
                break;
            case Default:
                color = ColorResourceIds.stripeTextSecondary;
                break;
            case Disabled:
                color = ColorResourceIds.stripeTextSecondaryDisabled;
                break;
            default:
                // Not reached for the four current constants; an added enum constant would throw
                // here.
                throw new NoWhenBranchMatchedException();
        }
        return ResourceKt.getColor(color);
    }
}
