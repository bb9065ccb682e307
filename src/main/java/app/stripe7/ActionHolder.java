/*
 * Binds an ActionItem into a row with a title, a container background and an optional icon, over
 * the border that BackgroundHolder sets. On bind, the container takes the item's right icon and
 * the title its text. The icon is the left icon as is, or, when secondary or tertiary text is
 * present, it goes through loadIcon with the left icon as placeholder. Scale changes toggle the
 * icon's selected state, and clearing resets the title and icon.
 */
package app.stripe7;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import java.util.Optional;

import app.attrs.DimensionIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.image.ImageLoader;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;
import image.crop.ScaleMode;
import paging.stripe.ItemAdapter;

public class ActionHolder extends BackgroundHolder {
    /**
     * titleView and container are used without null checks, so the layout must provide both ids;
     * iconView may be missing, and every icon step except the loader clear checks it.
     */
    private final TextView titleView;
    private final View container;
    private final ImageView iconView;

    private void loadIcon(String secondary,String tertiary, Drawable placeholder) {
        if (iconView == null) return;
        // A secondary of digits only is taken as a drawable resource id, e.g. "12" gives
        // setImageResource(12) with no loader request and tertiary ignored; Integer.valueOf throws
        // NumberFormatException for digit strings beyond int range.
        if (!TextUtils.isEmpty(secondary) && TextUtils.isDigitsOnly(secondary)) {
            iconView.setImageResource(Integer.valueOf(secondary));
            return;
        }

        final Resources resources = getView().getResources();
        final int thumbnailSize = resources.getDimensionPixelSize(DimensionIds.thumbnailSize);

        final ImageLoader loader = ImageLoader.INSTANCE;
        // Otherwise null texts become empty strings, and the loader fills a square of
        // thumbnailSize pixels per side, scaled CenterInside.
        loader.clearView(iconView);
        // Default-argument form: the mask 124 leaves every parameter after the two URLs at its default
        loader.createCompositeRequest(CompositeImageRef.Companion.createFromUrl(
                        Optional.ofNullable(secondary).orElse("")
                        , Optional.ofNullable(tertiary).orElse("")
                        , null, null, null, -1L, -1L))
                .placeholder(placeholder)
                .setSize(thumbnailSize, thumbnailSize)
                .scaleMode(ScaleMode.CenterInside)
                .into(iconView);
    }

    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // The test is strict: a scale of exactly 0.5 leaves the icon unselected.
        if (iconView != null)
            iconView.setSelected(scale > 0.5f);
    }

    @Override
    protected void onItemCleared(@NotNull StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        ImageLoader.INSTANCE.clearView(iconView);
        titleView.setText(null);
        if (iconView != null)
            iconView.setImageDrawable(null);
    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        super.onBind(stripeItem);

        final ActionItem data;
        // Items that are not ActionItem still get the border from super.onBind but nothing else.
        if (!(stripeItem instanceof ActionItem)) return;
        data = (ActionItem)stripeItem;
        container.setBackground(data.getRightIcon());

        titleView.setText(data.getTitle());

        // Example: secondary null and tertiary "" show the left icon directly; secondary "" and
        // tertiary "x" go to loadIcon, which skips the digit branch and requests "" and "x".
        if ((data.getSecondary() == null || data.getSecondary().length() == 0) &&
                (data.getTertiary() == null || data.getTertiary().length() == 0)) {
            if (iconView != null)
                iconView.setImageDrawable(data.getLeftIcon());
        } else {
            loadIcon(data.getSecondary(), data.getTertiary(), data.getLeftIcon());
        }
    }

    public ActionHolder(ItemAdapter factory, ViewGroup parent
            , Integer layout
    ) {
        // ListType passes null here, which selects actionLayout.
        super(factory, parent, Optional.ofNullable(layout).orElse(LayoutIds.actionLayout));

        titleView = (TextView)getView().findViewById(ViewIds.title);
        container = getView().findViewById(ViewIds.container);
        iconView = getView().findViewById(ViewIds.image);
    }
}
