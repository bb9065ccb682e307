/*
 * Binds a VodStripeItem into a card with a poster, a title, an optional subtitle, a row of
 * attribute chips and an optional time progress bar. The constructor looks up the child views
 * once. onBind fills them from the item's asset, position and image override, and onItemCleared
 * resets them when the holder is recycled. addAttribute styles an AttributeView and passes it to
 * attachAttributeView, and clearAttributes removes those views and hides the row. Items that are
 * not VodStripeItem get only the superclass binding.
 */
package app.stripe.ui;

import kotlin.Triple;

import app.attrs.DrawableIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;

import app.common.Evaluators;

import app.details.DetailRow;
import app.details.DrawableAttribute;
import app.details.TextDetailRow;

import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.TimeKt;
import app.ext.ViewKt;

import app.image.ImageLoader;

import app.stripe7.RichHolder;

import app.transform.RoundedCornersTransform;

import app.ui.border.BorderDrawable;

import image.crop.ScaleMode;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.widget.AttributeView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.v2.views.TimeProgressBar;
import com.selnolix.views.stripe.StripeItem;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AssetInfoCardHolder
extends RichHolder {
    private BorderDrawable backgroundDrawable;
    /**
     * The attribute container, progress bar and subtitle come from unchecked findViewById calls,
     * so a layout may leave them out and every use null-checks them. Poster and title are checked
     * in the constructor instead.
     */
    private final LinearLayout attributeContainer;
    private final TimeProgressBar progressBar;
    private final ImageView posterView;
    private final TextView subtitleView;
    private final TextView titleView;

    /**
     * Finds the child views by id in the inflated layout. If the poster or title view is missing,
     * the Intrinsics check throws here rather than failing later in onBind.
     */
    public AssetInfoCardHolder(@NotNull ItemAdapter itemAdapter, @NotNull ViewGroup viewGroup, int layoutRes) {
        super(itemAdapter, viewGroup, Integer.valueOf(layoutRes), 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View poster = this.getView().findViewById(ViewIds.poster);
        Intrinsics.checkNotNullExpressionValue(poster, "findViewById(...)");
        this.posterView = (ImageView)poster;
        View title = this.getView().findViewById(ViewIds.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView)title;
        this.subtitleView = (TextView)this.getView().findViewById(ViewIds.subtitle);
        this.attributeContainer = (LinearLayout)this.getView().findViewById(ViewIds.attributes);
        this.progressBar = (TimeProgressBar)this.getView().findViewById(ViewIds.progress);
    }

    /**
     * Default-argument entry point. When bit 4 of mask is set, layoutRes is ignored and
     * LayoutIds.assetInfo is used. The marker is never read.
     */
    public AssetInfoCardHolder(ItemAdapter itemAdapter, ViewGroup viewGroup, int layoutRes, int mask, DefaultConstructorMarker marker) {
        this(itemAdapter, viewGroup, (mask & 4) != 0 ? LayoutIds.assetInfo : layoutRes);
    }

    /**
     * Default-argument entry point for addAttribute. Bit 2 of mask replaces index with -1, which
     * ViewGroup.addView treats as append. onBind passes index 0 with mask 2, so the 0 is dropped
     * and each attribute goes after the ones already in the row.
     */
    public static void addAttributeDefault(AssetInfoCardHolder assetInfoCardHolder, DetailRow detailRow, int index, int mask, Object unused) {
        if ((mask & 2) != 0) {
            index = -1;
        }
        assetInfoCardHolder.addAttribute(detailRow, index);
    }

    @Override
    @Nullable
    protected BorderDrawable getBackgroundDrawable() {
        return this.backgroundDrawable;
    }

    /**
     * Builds an AttributeView with middle dividers and the row's text. Only DrawableAttribute rows
     * also get an icon, with its tint list. The view then goes to attachAttributeView at index,
     * where -1 appends.
     */
    protected final void addAttribute(@NotNull DetailRow detailRow, int index) {
        Intrinsics.checkNotNullParameter(detailRow, "attribute");
        Context context = this.getView().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        AttributeView attributeView = new AttributeView(context, null, LayoutIds.attributeStyle);
        attributeView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        attributeView.setDividerDrawable(ResourceKt.getDrawable(DrawableIds.divider));
        attributeView.setText(detailRow.getText());
        if (detailRow instanceof DrawableAttribute) {
            DrawableAttribute drawableAttribute = (DrawableAttribute)detailRow;
            attributeView.setIcon(drawableAttribute.getDrawable(), drawableAttribute.getTintList());
        }
        this.attachAttributeView(attributeView, index);
    }

    /**
     * Adding any view makes the container visible. Without a container, the view is dropped.
     */
    protected final void attachAttributeView(@NotNull View view, int index) {
        Intrinsics.checkNotNullParameter(view, "view");
        ViewGroup container = this.attributeContainer;
        if (container != null) {
            container.addView(view, index);
        }
        View containerView = this.attributeContainer;
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes all attribute views and hides the container with GONE so an empty row takes no
     * space.
     */
    protected final void clearAttributes() {
        ViewGroup container = this.attributeContainer;
        if (container != null) {
            container.removeAllViews();
        }
        View containerView = this.attributeContainer;
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAlphaChanged(float alpha) {
        super.onAlphaChanged(alpha);
        TimeProgressBar timeProgressBar = this.progressBar;
        if (timeProgressBar != null && ViewKt.isVisible(timeProgressBar)) {
            // Interpolates from 1 toward 0 by alpha, so the bar fades opposite to the card. This only
            // runs while the bar is visible.
            alpha = Evaluators.floatEvaluator.evaluate(alpha, Float.valueOf(1.0f), Float.valueOf(0.0f)).floatValue();
            this.progressBar.setAlpha(alpha);
        }
    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Only VodStripeItem carries an asset, a position and details, so any other item keeps
        // just what the superclass bound.
        if (!(stripeItem instanceof VodStripeItem)) {
            return;
        }
        VodStripeItem item = (VodStripeItem)stripeItem;
        VodAsset asset = item.getAsset();
        long position = item.getPosition();
        // Runtime is in minutes and is converted to milliseconds. For example, 90 minutes becomes
        // 5,400,000.
        long durationMillis = TimeUnit.MINUTES.toMillis(asset.getRuntime());
        VodStripeItem.ImageOverride details = item.getDetails();
        boolean isEpisode = asset instanceof Episode;
        // For an episode, its name is appended first, so it comes before the position attribute
        // added below.
        if (isEpisode) {
            String name = asset.getName();
            Intrinsics.checkNotNullExpressionValue(name, "<get-name>(...)");
            AssetInfoCardHolder.addAttributeDefault(this, new TextDetailRow(name), 0, 2, null);
        }
        Long positionValue = Long.valueOf(item.getPosition());
        // A zero or negative position adds no attribute. Only a positive position is formatted by
        // TimeKt.formatDuration and shown.
        if (positionValue.longValue() <= 0L) {
            positionValue = null;
        }
        if (positionValue != null) {
            String formatted = TimeKt.formatDuration(positionValue.longValue(), false, false);
            AssetInfoCardHolder.addAttributeDefault(this, new TextDetailRow(formatted), 0, 2, null);
        }
        TextView subtitle = this.subtitleView;
        if (subtitle != null) {
            Episode episode = isEpisode ? (Episode)asset : null;
            String text;
            // Episodes show their season id. A non-episode, or an episode whose season id is null,
            // falls back to the asset name.
            if (episode == null || (text = episode.getSeasonId()) == null) {
                text = asset.getName();
            }
            subtitle.setText(text);
        }
        // The title comes from the image override's subtitle. It is empty when there is no
        // override or the subtitle is null.
        String title = details != null ? details.getSubtitle() : null;
        this.titleView.setText(title == null ? "" : title);
        // Falls back to -1 values when position or duration is unknown.
        Triple progress;
        if (!(position > 0L && durationMillis > 0L)) {
            progress = new Triple(Long.valueOf(-1L), Long.valueOf(-1L), Long.valueOf(-1L));
        } else {
            // The valid case maps to start 0, end the runtime and current the position. For
            // example, position 1,800,000 with a 90-minute runtime gives (0, 5,400,000,
            // 1,800,000).
            progress = new Triple(Long.valueOf(0L), Long.valueOf(durationMillis), Long.valueOf(position));
        }
        long startTime = ((Number)progress.component1()).longValue();
        long endTime = ((Number)progress.component2()).longValue();
        long actualTime = ((Number)progress.component3()).longValue();
        TimeProgressBar timeProgressBar = this.progressBar;
        if (timeProgressBar != null) {
            // The boolean returned by updateProgress decides whether the bar is shown or set to
            // GONE.
            ViewKt.setVisibleOrGone(timeProgressBar, timeProgressBar.updateProgress(startTime, endTime, actualTime));
        }
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        imageLoader.clearView(this.posterView);
        // With an override, its image ref is loaded centered inside and rounded by 4 dp. Without
        // one, the poster drawable is set to null.
        if (details != null) {
            imageLoader.createCompositeRequest(details.getImageRef()).setScaleMode(ScaleMode.CenterInside).setTransform(new RoundedCornersTransform(DimensionKt.dpToPx(4))).into(this.posterView);
        } else {
            this.posterView.setImageDrawable(null);
        }
    }

    @Override
    protected void onItemCleared(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // Resets every bound view so a recycled holder starts empty: the poster, the attribute row
        // (which is hidden), the title, the optional subtitle and the progress bar (set to GONE).
        super.onItemCleared(stripeItem);
        ImageLoader.INSTANCE.clearView(this.posterView);
        this.clearAttributes();
        this.titleView.setText(null);
        TextView subtitle = this.subtitleView;
        if (subtitle != null) {
            subtitle.setText(null);
        }
        TimeProgressBar timeProgressBar = this.progressBar;
        if (timeProgressBar != null) {
            ViewKt.setVisibleOrGone(timeProgressBar, false);
        }
        this.posterView.setImageDrawable(null);
    }
}
