/*
 * Base text row holder: onBind fills the title and subtitle from a TextStripeItem and hides an
 * empty subtitle. On every scale change, resolveState turns the controller's progress and alpha
 * into one of four view states. applyState then sets the background and text colours and calls
 * onStateChanged, but only when the state differs from the last one. Subclasses change the look by
 * overriding createStateDrawable, getStateTextColor and onStateChanged.
 */
package app.stripe8;

import kotlin.NoWhenBranchMatchedException;

import paging.stripe.ItemAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.attrs.ColorResourceIds;
import attrs.DrawableIds;
import app.attrs.ViewIds;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import app.ext.ResourceKt;
import app.ext.ViewKt;

public class TextStripeHolder extends StripeItemController {
    /**
     * Null until the first scale change, so the first applyState call always does its work.
     */
    private TextStripeHolder.ViewState2 currentState;
    private final TextView titleView;
    /**
     * May be null when the layout has no subtitle view; every use checks for null.
     */
    private final TextView subtitleView;

    public TextStripeHolder(ItemAdapter factory, ViewGroup parent, int stripeLayout) {
        super(factory, parent, stripeLayout);
        View view = getItemView().findViewById(ViewIds.primaryView);
        titleView = (TextView) view;
        subtitleView = (TextView) getItemView().findViewById(ViewIds.subtitle);
    }

    private final void applyState(TextStripeHolder.ViewState2 next) {
        // An unchanged state returns early, so scale steps within one state do no view work.
        if (currentState == next) {
            return;
        }
        currentState = next;
        getItemView().setBackground(createStateDrawable(next));
        int color = getStateTextColor(next);
        titleView.setTextColor(color);
        TextView subtitleView = this.subtitleView;
        if (subtitleView != null) {
            subtitleView.setTextColor(color);
        }
        onStateChanged(next);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // Each scale callback re-resolves the state; this is the only place in this class that
        // applies it.
        applyState(resolveState());
    }

    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        titleView.setText(null);
        TextView subtitleView = this.subtitleView;
        if (subtitleView != null) {
            subtitleView.setText(null);
        }
        // Hidden here; the next onBind shows it again only if the new subtitle is non-empty.
        if (subtitleView != null) {
            ViewKt.setVisible(subtitleView, false);
        }
    }

    protected Drawable createStateDrawable(TextStripeHolder.ViewState2 state) {
        Drawable drawable;
        // Only Focused gets a background by default; every other state gets null.
        switch (state) {
            case Focused:
                drawable = ResourceKt.getDrawable(DrawableIds.stripeFocusBackground);
                break;
            default:
                drawable = null;
                break;
        }
        return drawable;
    }

    protected int getStateTextColor(TextStripeHolder.ViewState2 state) {
        int color;
        // Only Disabled gets a separate colour; the other three share the primary text colour.
        switch (state) {
            case Focused:
            case Selected:
            case Default:
                color = ColorResourceIds.stripeText;
                break;
            case Disabled:
                color = ColorResourceIds.stripeTextDisabled;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return ResourceKt.getColor(color);
    }

    /**
     * Hook with no action here, called after the background and colours have been applied.
     */
    protected void onStateChanged(TextStripeHolder.ViewState2 state) {
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        // Items that are not text items leave the title and subtitle untouched.
        if (!(stripeItem instanceof TextStripeItem)) {
            return;
        }
        TextStripeItem item = (TextStripeItem) stripeItem;
        titleView.setText(item.getTitle());
        TextView subtitleView = this.subtitleView;
        if (subtitleView != null) {
            subtitleView.setText(item.getSubtitle());
        }
        if (subtitleView != null) {
            CharSequence subtitle = item.getSubtitle();
            // A null or empty subtitle hides the view; a subtitle such as "HD" shows it.
            ViewKt.setVisible(subtitleView, !(subtitle == null || subtitle.length() == 0));
        }
    }

    /**
     * Disabled items stay disabled; otherwise the state follows the focus and selection progress.
     */
    private final TextStripeHolder.ViewState2 resolveState() {
        StripeItem item = getCurrentItem();
        // Example for an enabled item: progress 0.8 and alpha 0.9 give 0.72, which is above 0.5,
        // so the state is Focused. Progress 0.4 and alpha 0.9 give 0.36, but alpha is above 0.5,
        // so it is Selected. With alpha 0.4 it is Default. Items that are not TextStripeItem are
        // never Disabled.
        return item instanceof TextStripeItem && !((TextStripeItem) item).isEnabled() ? ViewState2.Disabled
                : getProgress() * getAlpha() > 0.5 ? ViewState2.Focused
                : getAlpha() > 0.5 ? ViewState2.Selected : ViewState2.Default;
    }

    protected final TextView getTitleView() {
        return titleView;
    }

    protected final TextView getSubtitleView() {
        return subtitleView;
    }

    public enum ViewState2 {
        Default,
        Focused,
        Selected,
        Disabled
    }
}
