/*
 * Binds an episode into a rich card. The constructor looks up the badge, title, description,
 * duration and progress views once. For an EpisodeStripeItem, onBind fills them from the item's
 * episode, viewed status and hide-duration flag. The description is filled only from a listener
 * that the title view calls with its line count, so its line limit depends on how the title
 * wrapped. onItemCleared removes that listener and empties the description when the holder is
 * released. With withImage false, the card reports no background drawable and pads its content
 * instead.
 */
package app.vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.attrs.DimenIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.details.AssetDetailsProvider;
import app.details.DetailsLevel;
import app.details.DurationFormatter;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.stripe7.RichHolder;
import app.ui.border.BorderDrawable;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.vod.Episode;
import com.selnolix.v2.views.TimeProgressBar;
import com.selnolix.v2.widgets.TitleTextView;
import com.selnolix.views.stripe.StripeItem;

import kotlin.Unit;

import paging.stripe.ItemAdapter;

public final class EpisodeCardViewHolder extends RichHolder {

    private final boolean withImage;
    /**
     * Holds either the base class's background drawable or null; the getBackgroundDrawable
     * override returns this field, so a card built without an image has no background.
     */
    private final BorderDrawable image;
    private final TextView badgeView;
    private final TitleTextView titleView;
    private final TextView descriptionView;
    private final TextView durationView;
    private final TimeProgressBar progressBar;

    /**
     * Each findViewById result is null-checked and cast, so the richCard layout must hold all five
     * ids with these view types or construction throws.
     */
    public EpisodeCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage) {
        super(factory, parent, Integer.valueOf(LayoutIds.richCard), 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.withImage = withImage;
        View badge = getItemView().findViewById(ViewIds.watchedBadge);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        this.badgeView = (TextView) badge;
        View title = getItemView().findViewById(ViewIds.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TitleTextView) title;
        View description = getItemView().findViewById(ViewIds.description);
        Intrinsics.checkNotNullExpressionValue(description, "findViewById(...)");
        this.descriptionView = (TextView) description;
        View duration = getItemView().findViewById(ViewIds.duration);
        Intrinsics.checkNotNullExpressionValue(duration, "findViewById(...)");
        this.durationView = (TextView) duration;
        View progress = getItemView().findViewById(ViewIds.progress);
        Intrinsics.checkNotNullExpressionValue(progress, "findViewById(...)");
        this.progressBar = (TimeProgressBar) progress;
        // super is named explicitly because this class's own override returns this field, which is
        // still null at this point.
        this.image = withImage ? super.getBackgroundDrawable() : null;
        if (!withImage) {
            View contentView = getContentView();
            // The same padding dimension is applied to all four sides of the content view.
            int padding = ResourceKt.getDimensionPixelSize3(DimenIds.padding);
            contentView.setPadding(padding, padding, padding, padding);
        }
    }

    @Override // app.stripe7.RichHolder
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        // Removing the listener stops a line count that arrives after release from refilling the
        // description with the released episode's subtitle.
        this.titleView.setOnLineCountedListener(null);
        this.descriptionView.setText((CharSequence) null);
    }

    @Override // app.stripe7.RichHolder
    protected BorderDrawable getBackgroundDrawable() {
        return this.image;
    }

    @Override // app.stripe7.RichHolder
    protected void onBind(StripeItem stripeItem) {
        StripeItem episodeStripeItem;
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Only an EpisodeStripeItem fills the episode views; any other item gets nothing beyond
        // super.onBind.
        if (stripeItem instanceof EpisodeStripeItem) {
            episodeStripeItem = stripeItem;
        } else {
            episodeStripeItem = null;
        }
        if (episodeStripeItem != null) {
            final EpisodeStripeItem episodeItem = (EpisodeStripeItem)stripeItem;
            final Episode episode = episodeItem.getEpisode();
            AssetViewedStatus viewedStatus = episodeItem.getViewedStatus();
            boolean flag = false;

            this.titleView.setText(AssetDetailsProvider.getTitle$default(AssetDetailsProvider.INSTANCE, episode, null, DetailsLevel.Short, 2, null));
            // The description gets one line more when the title fits on a single line.
            this.titleView.setOnLineCountedListener(lineCount -> {
                // For example, a two-line title gives the description 4 lines and a one-line title
                // gives it 5.
                descriptionView.setMaxLines(((Number) lineCount).intValue() > 1 ? 4 : 5);
                // The subtitle is set only from this callback, so the description stays unset
                // until the title view reports a line count.
                descriptionView.setText(AssetDetailsProvider.getSubtitle$default(AssetDetailsProvider.INSTANCE, episode, null, DetailsLevel.Short, 2, null));
                descriptionView.invalidate();
                return Unit.INSTANCE;
            });
            // A hidden duration clears the text rather than changing the view's visibility.
            String duration = !episodeItem.isHideDuration() ? DurationFormatter.INSTANCE.formatMinutes(episode.getRuntime()) : "";
            this.durationView.setText(duration);
            // An EMPTY status hides both the badge and the bar. Any other status decides each one
            // separately.
            if (!Intrinsics.areEqual(viewedStatus, AssetViewedStatus.EMPTY)) {
                ViewKt.setVisibleOrGone(this.badgeView, viewedStatus.isCompleted());
                // The bar shows only for progress above zero. With a max of 100, the progress is
                // read as a percentage and truncated, so 42.7 draws as 42 of 100.
                if (viewedStatus.getProgress() > 0.0f) {
                    flag = true;
                }

                ViewKt.setVisibleOrGone(this.progressBar, flag);
                this.progressBar.setMax(100);
                this.progressBar.setProgress((int)viewedStatus.getProgress());
            } else {
                ViewKt.setVisibleOrGone(this.badgeView, false);
                ViewKt.setVisibleOrGone(this.progressBar, false);
            }
        }
    }

    // Default-arguments constructor: bit 4 of mask means withImage falls back to false.
    public EpisodeCardViewHolder(ItemAdapter factory, ViewGroup parent, boolean withImage, int mask, DefaultConstructorMarker marker) {
        this(factory, parent, (mask & 4) != 0 ? false : withImage);
    }
}
