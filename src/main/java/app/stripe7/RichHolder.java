/*
 * Binds a RichItem into a row with a title and one image target wrapping the icon view, over the
 * border from BackgroundHolder. The image comes by one of two paths. loadDrawable loads the left
 * icon alone. loadRich requests caption as a URL with footer and badge as fallbacks, rank and
 * order as their TTLs, and the icons as placeholder and error. Each path clears the target first,
 * and onItemCleared clears it again along with title and icon.
 */
package app.stripe7;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Optional;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.image.ImageLoader;
import app.image.target.ImageViewTarget;
import app.target.ImageTarget;
import com.selnolix.utils.ImageRef;
import com.selnolix.views.stripe.StripeItem;
import image.crop.ScaleMode;
import paging.stripe.ItemAdapter;

public abstract class RichHolder extends BackgroundHolder {
    /**
     * Passed unchanged to imageTtl and fallbackImageTtl; set to 0 when the mask constructor drops
     * them.
     */
    private final long rank;
    private final long order;
    private final TextView titleView;
    private final ImageView iconView;
    /**
     * Null exactly when the layout has no icon view, so every image step is then skipped.
     */
    private final ImageTarget imageRef;

    @Nullable protected ImageTarget getImageRef() { return imageRef; }

    private void loadDrawable(@Nullable Drawable leftIcon) {
        final ImageTarget target = getImageRef();
        if (target == null) return;

        final ImageLoader loader = ImageLoader.INSTANCE;
        loader.clearTarget(target);

        // With no left icon the view is emptied directly instead of sending a request.
        if (leftIcon == null) {
            if (iconView != null)
                iconView.setImageDrawable(null);
            return;
        }

        loader.createRequest(ImageRef.Companion.fromDrawable(leftIcon))
                .setDiskCacheEnabled(true)
                .scaleMode(ScaleMode.CenterCrop).intoTarget(target);
    }

    /**
     * The footer arrives as email and the badge as secondary; both are only fallback URLs behind
     * caption.
     */
    private void loadRich(String caption, String email, String secondary, Drawable placeholder, Drawable error) {
        final ImageTarget target = getImageRef();
        if (target == null) return;

        final ImageLoader loader = ImageLoader.INSTANCE;
        loader.clearTarget(target);
        loader.createRequestForUrl(caption)
                .imageTtl(rank).fallbackImageTtl(order)
                .fallbackUrl1(email).fallbackUrl2(secondary)
                .scaleMode(ScaleMode.CenterCrop)
                .placeholder(placeholder)
                .error(error)
                .intoTarget(target);
    }

    @Override
    protected void onItemCleared(@NotNull StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        ImageLoader.INSTANCE.clearTarget(getImageRef());
        if (titleView != null)
            titleView.setText(null);
        if (iconView != null)
            iconView.setImageDrawable(null);
    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        super.onBind(stripeItem);

        final RichItem data;
        if (!(stripeItem instanceof RichItem)) return;
        data = (RichItem)stripeItem;
        if (titleView != null)
            titleView.setText(data.getTitle());

        if (getImageRef() == null) return;
        // Example: caption, footer and badge all empty but rightIcon set still takes loadRich, so
        // the right icon becomes the error image.
        if ((data.getCaption() == null || data.getCaption().length() == 0) &&
                (data.getFooter() == null || data.getFooter().length() == 0) &&
                (data.getBadge() == null || data.getBadge().length() == 0) &&
                (data.getRightIcon() == null)) {
            loadDrawable(data.getLeftIcon());
        } else {
            loadRich(data.getCaption(), data.getFooter(), data.getBadge()
                    , data.getLeftIcon(), data.getRightIcon());
        }
    }

    /** The form with defaults: bits 8 and 16 of mask leave rank and order at 0. */
    public RichHolder(ItemAdapter factory, @NotNull ViewGroup parent, Integer layout, long rank, long order, int mask, Object marker) {
        // Example: mask 8 with rank 30 and order 60 gives rank 0 and order 60; other bits are
        // ignored and layout passes through, so null still selects richLayout.
        this(factory, parent, layout, (mask & 8) != 0 ? 0L : rank, (mask & 16) != 0 ? 0L : order);
    }

    public RichHolder(ItemAdapter factory, @NotNull ViewGroup parent, Integer layout, long rank, long order) {
        super(factory, parent, Optional.ofNullable(layout).orElse(LayoutIds.richLayout));
        this.rank = rank;
        this.order = order;

        titleView = (TextView)getView().findViewById(ViewIds.title);
        iconView = getView().findViewById(ViewIds.icon);
        imageRef = iconView != null ? new ImageViewTarget(iconView) : null;
    }
}
