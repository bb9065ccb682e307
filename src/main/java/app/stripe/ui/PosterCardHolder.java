/*
 * Binds any RichItem into a card that shows only its image, loaded centered inside with 4 dp
 * rounded corners. The compact flag is fixed at construction. A compact card keeps the superclass
 * background drawable and adds no padding, while a non-compact card drops the background and pads
 * the content view on every side. onBind loads the image, and onItemCleared empties the poster
 * when the holder is recycled.
 */
package app.stripe.ui;

import app.attrs.DimensionIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;

import app.ext.DimensionKt;
import app.ext.ResourceKt;

import app.image.ImageLoader;

import app.stripe7.RichHolder;
import app.stripe7.RichItem;

import app.transform.RoundedCornersTransform;

import image.crop.ScaleMode;

import app.ui.border.BorderDrawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PosterCardHolder
extends RichHolder {
    private final boolean compact;
    /**
     * Holds the superclass background captured in the constructor when compact, and null
     * otherwise. getBackgroundDrawable returns this value.
     */
    @Nullable
    private final BorderDrawable defaultImageRef;
    @NotNull
    private final ImageView posterView;

    public PosterCardHolder(@NotNull ItemAdapter itemAdapter, @NotNull ViewGroup viewGroup, int layoutRes, boolean compact) {
        super(itemAdapter, viewGroup, Integer.valueOf(layoutRes), 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        this.compact = compact;
        // super.getBackgroundDrawable is read only once, here, so a compact card keeps the
        // drawable the superclass returned at construction.
        this.defaultImageRef = this.compact ? super.getBackgroundDrawable() : null;
        View poster = this.getView().findViewById(ViewIds.poster);
        Intrinsics.checkNotNullExpressionValue(poster, "findViewById(...)");
        this.posterView = (ImageView)poster;
        // Non-compact cards get the same padding dimension on all four sides of the content view.
        if (!compact) {
            View contentView = this.getContentView();
            int padding = ResourceKt.getDimensionPixelSize(DimensionIds.padding);
            contentView.setPadding(padding, padding, padding, padding);
        }
    }

    public PosterCardHolder(ItemAdapter itemAdapter, ViewGroup viewGroup, int layoutRes, boolean compact, int mask, DefaultConstructorMarker marker) {
        // Default-argument entry point. Bit 4 of mask substitutes LayoutIds.posterCard for
        // layoutRes, and bit 8 forces compact to true. For example, mask 12 gives the poster-card
        // layout in compact mode.
        this(itemAdapter, viewGroup, (mask & 4) != 0 ? LayoutIds.posterCard : layoutRes, (mask & 8) != 0 || compact);
    }

    @Override
    @Nullable
    protected BorderDrawable getBackgroundDrawable() {
        return this.defaultImageRef;
    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Items that are not RichItem have no image to load and keep only the superclass binding.
        if (!(stripeItem instanceof RichItem)) {
            return;
        }
        CompositeImageRef imageRef = ((RichItem)stripeItem).getImage();
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        imageLoader.clearView(this.posterView);
        // A null image ref leaves the poster blank.
        if (imageRef != null) {
            imageLoader.createCompositeRequest(imageRef).setScaleMode(ScaleMode.CenterInside).setTransform(new RoundedCornersTransform(DimensionKt.dpToPx(4))).into(this.posterView);
        } else {
            this.posterView.setImageDrawable(null);
        }
    }

    @Override
    protected void onItemCleared(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        ImageLoader.INSTANCE.clearView(this.posterView);
        this.posterView.setImageDrawable(null);
    }
}
