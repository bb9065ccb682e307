/*
 * Base holder that gives each row a border drawable 1.5 dp wide, set as the content view's
 * background on bind and drawn at full alpha only while scale is above 0.5. ActionHolder and
 * RichHolder call super.onBind first, and a subclass can swap the drawable by overriding
 * getBackgroundDrawable, which both methods go through.
 */
package app.stripe7;

import static app.ext.DimensionKt.dpToPx;

import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import app.attrs.ViewIds;
import app.ui.border.BorderDrawable;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;
import paging.stripe.ItemAdapter;

public abstract class BackgroundHolder extends StripeItemController {
    private final View contentView;
    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);

        final BorderDrawable border = getBackgroundDrawable();
        // The null check covers a call from the superclass constructor, which would run before the
        // field initializer creates backgroundDrawable.
        if (border != null)
            border.setAlpha(scale > 0.5f ? 0xFF : 0);
    }

    protected final View getContentView() { return contentView; }

    protected BorderDrawable getBackgroundDrawable() { return backgroundDrawable; }
    // Mask 223 keeps every argument at its default except the border width
    private final BorderDrawable backgroundDrawable = new BorderDrawable(
            0,0,false,false,false
            ,dpToPx(1.5f),0.0f,false,223,null);

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        contentView.setBackground(getBackgroundDrawable());
    }

    public BackgroundHolder(ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
        super(factory, parent, layout);
        contentView = getView().findViewById(ViewIds.contentView);
    }
}
