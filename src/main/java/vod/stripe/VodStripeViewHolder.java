/*
 * Binds a VOD stripe card, setting the title from the profile name and loading the poster by URL
 * into an ImageView target. Focus styling follows onScaleChanged: at 0 the card is at natural
 * size, and at 1 it reaches the factory's scale factor. Above 0.5 the bordered background shows
 * and the title turns white and bold. The poster target is cleared before each bind and when an
 * item is cleared, so a reused holder does not keep an earlier image or load.
 */
package vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.image.target.ImageViewTarget;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.target.ImageTarget;
import app.ui.border.BorderDrawable;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import image.crop.ScaleMode;

public final class VodStripeViewHolder extends StripeItemController {
    /**
     * The companion has no members beyond its constructors.
     */
    public static final Companion INSTANCE = new Companion(null);

    private final ViewGroup cardContainer;

    private final ImageView posterView;

    private final BorderDrawable cardBackground;

    private final TextView titleView;

    private final Typeface normalTypeface, boldTypeface;

    private final float focusedScale;

    private final ImageTarget posterTarget;

    public VodStripeViewHolder(@NonNull StripeCardSize factory, @NonNull ViewGroup parent) {
        super(factory, parent, LayoutResources.vodStripeItem);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");

        // Read once here; VodCardSize supplies 1.16.
        focusedScale = factory.getScaleFactor();

        View titleView = getView().findViewById(IdResources.vodStripeTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.titleView = (TextView) titleView;

        // Both typefaces derive from the title's typeface as inflated, so switching weight keeps
        // the same family.
        boldTypeface = Typeface.create(this.titleView.getTypeface(), Typeface.BOLD);
        normalTypeface = Typeface.create(this.titleView.getTypeface(), Typeface.NORMAL);

        cardBackground = new BorderDrawable(0, 0, false, false, false, 0, 0,
                true, 127, null);

        ViewGroup viewGroup = getView().findViewById(IdResources.vodStripeCard);
        viewGroup.setBackground(cardBackground);
        Intrinsics.checkNotNullExpressionValue(viewGroup, "also(...)");
        cardContainer = viewGroup;

        View posterView = getView().findViewById(IdResources.vodStripePoster);
        Intrinsics.checkNotNullExpressionValue(posterView, "findViewById(...)");
        this.posterView = (ImageView) posterView;

        // One target is reused for every bind, so clearing it also cancels a load started for an
        // earlier item.
        posterTarget = new ImageViewTarget(this.posterView, false);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);

        // The same 0.5 threshold drives the background, the text color and the typeface, so they
        // change together.
        if(scale > 0.5f) cardBackground.setAlpha(255);
        else cardBackground.setAlpha(0);

        // Example: with focusedScale 1.16, scale 0.5 gives 1.08 and scale 1 gives 1.16.
        float posterScale = 1 + (scale * (focusedScale - 1));

        cardContainer.setScaleX(posterScale);
        cardContainer.setScaleY(posterScale);
        // Keeps the pivot at the center so the card grows evenly around its middle. It is set on
        // every call because the size can change after layout.
        cardContainer.setPivotX(cardContainer.getWidth()/2);
        cardContainer.setPivotY(cardContainer.getHeight()/2);

        // Opaque white for focused titles and opaque mid-gray for the rest.
        int focusedColor = 0xFFFFFFFF, inactiveColor = 0xFF777777;
        titleView.setTextColor(scale > 0.5 ? focusedColor : inactiveColor);

        if(scale > 0.5) titleView.setTypeface(boldTypeface, Typeface.BOLD);
        else titleView.setTypeface(normalTypeface, Typeface.NORMAL);
    }

    @Override
    protected void onItemCleared(@NonNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);

        ImageLoader.INSTANCE.clearTarget(posterTarget);
    }

    @Override
    protected void onBind(@NonNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Other item types leave the views showing whatever was bound last.
        if (!(stripeItem instanceof VodStripeItem)) {
            return;
        }

        titleView.setText(((VodStripeItem) stripeItem).getProfile().getName());

        var imageLoader = ImageLoader.INSTANCE;
        // Cancels any request still loading for a previous item before the new one starts.
        imageLoader.clearTarget(posterTarget);
        // With no placeholder or error image, the poster shows no image until the load finishes or
        // if it fails; center-crop fills the view.
        imageLoader.createRequestForUrl(((VodStripeItem) stripeItem).getProfile().getIcon())
                .placeholder(null)
                .error(null)
                .scale(ScaleMode.CenterCrop)
                .into(posterTarget);
    }

    /**
     * The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
