/*
 * Binds one EPG episode stripe item into a card view. onBind subscribes to the shared stripe style
 * config on the main thread, fills texts and visibility through bindAsset, and starts a composite
 * thumbnail load. applyStyle runs on each config emission, swapping the background drawable and
 * setting the highlight view's activated and enabled states. onScaleChanged fades the highlight
 * and backgrounds as the card scales. The config subscription and the image request belong to each
 * instance; every bind disposes and clears the previous ones first, and onItemCleared does the
 * same. A static date formatter, reset to the current time zone before each use, adds the date to
 * headers of episodes that do not start today.
 */
package app.epg.ui;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import app.attrs.DrawableIds;
import app.attrs.LayoutIds;
import app.attrs.StringIds;
import app.attrs.ViewIds;
import app.clock.LocaleHolder;
import app.clock.TimeSync;
import app.common.Evaluators;
import app.common.TimeRoundingKt;
import app.common.TimeZoneMonitor;
import app.epg12.ProgramStatus;
import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.image.ImageLoader;
import app.image.target.ImageViewTarget;
import app.stripe5.StripeConfigProvider;
import app.ui.border.BorderDrawable;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.stripe.StripeItemConfig;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.v2.views.TimeProgressBar;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import image.crop.ScaleMode;

import paging.stripe.ItemAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.image.effects.ImageEffectsKt;
import app.image.effects.ImageRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class EpgEpisodeView extends StripeItemController {
    public static final Companion Companion = new Companion(null);
    /**
     * The locale is read once, when the class loads, and serves both the date pattern and the
     * upper-casing of the header, so a later locale change does not reach these views.
     */
    private static final Locale dateLocale = LocaleHolder.Companion.getInstance().getLocale();
    /**
     * One formatter instance is shared by every episode view. The pattern gives day.month followed
     * by the abbreviated weekday in that locale, and Companion.getFormatter sets its time zone
     * before each use.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM EE", dateLocale);
    private final TextView nameView = (TextView) getView().findViewById(ViewIds.epgNameView);
    private final TextView descriptionView = (TextView) getView().findViewById(ViewIds.epgDescriptionView);
    private final ImageView thumbnailView = (ImageView) getView().findViewById(ViewIds.epgThumbnailView);
    private final View foregroundView = getView().findViewById(ViewIds.epgThumbnailForegroundView);
    private final TextView headerView = (TextView) getView().findViewById(ViewIds.epgHeaderView);
    private final TextView categoriesView = (TextView) getView().findViewById(ViewIds.epgCategoriesView);
    private final TextView genresView = (TextView) getView().findViewById(ViewIds.epgGenresView);
    private final TextView pgRatingView = (TextView) getView().findViewById(ViewIds.epgPgRatingView);
    private final ImageView indicatorView = (ImageView) getView().findViewById(ViewIds.epgIndicatorView);
    private final LinearLayout infoLayout = (LinearLayout) getView().findViewById(ViewIds.epgInfoLayout);
    private final View viewedHintView = getView().findViewById(ViewIds.epgViewedHintView);
    private final TimeProgressBar progressView = (TimeProgressBar) getView().findViewById(ViewIds.epgProgressView);
    /**
     * Wrapped divider installed on infoLayout, kept so bindAsset can retint it to the current text
     * color on every bind.
     */
    private final Drawable dividerDrawable;
    private final View highlightView;
    private final View backgroundView;
    /**
     * Two background variants. applyStyle installs one of them on backgroundView by font weight,
     * and onScaleChanged sets the alpha of both, so the one swapped in already has the right fade.
     */
    private final BorderDrawable normalBackground;
    private final BorderDrawable boldBackground;
    /**
     * A single image request bound to the thumbnail view and reused across binds; onBind and
     * onItemCleared clear it before any new load.
     */
    private final ImageRequest thumbnailRequest;
    /**
     * Handle of the config subscription for the current bind; onBind replaces it each time.
     */
    private Disposable subscription;

    public EpgEpisodeView(ItemAdapter factory, ViewGroup parent) {
        super(factory, parent, LayoutIds.epgEpisodeItem);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // DrawableCompat.wrap yields a drawable that accepts tinting on all API levels, which
        // bindAsset needs because it tints the divider.
        Drawable drawable = DrawableCompat.wrap(ResourceKt.getDrawable(DrawableIds.epgInfoDivider));
        this.infoLayout.setDividerDrawable(drawable);
        Intrinsics.checkNotNullExpressionValue(drawable, "also(...)");
        this.dividerDrawable = drawable;
        this.highlightView = getView().findViewById(ViewIds.highlightView);
        this.backgroundView = getView().findViewById(ViewIds.backgroundView);
        this.normalBackground = new BorderDrawable(0, 0, false, false, false, 0.0f, 0.0f, true, 127, null);
        // Differs from normalBackground only in the 1.5dp value passed as the sixth argument.
        this.boldBackground = new BorderDrawable(0, 0, false, false, false, DimensionKt.dpToPx(1.5f), 0.0f, true, 95, null);
        ImageView epgThumbnailView = this.thumbnailView;
        Intrinsics.checkNotNullExpressionValue(epgThumbnailView, "epgThumbnailView");
        this.thumbnailRequest = ImageEffectsKt.createImageRequest(new ImageViewTarget(epgThumbnailView), DimensionKt.dpToPxSize(2));
        // Starting with an already disposed handle lets the first onBind, or an onItemCleared
        // before any bind, call dispose without a null check.
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.subscription = disposed;
    }

    /**
     * Accessor to the shared static formatter; Companion.getFormatter reads it through here and
     * then sets its time zone.
     */
    public static final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Bridges the RxJava subscribe callback to the Function1 observer built in onBind, passing
     * each emitted value through unchanged.
     */
    private static final void forwardConfig(Function1 tmp0, Object value) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(value);
    }

    /**
     * Turns one style config into view state. Font weight picks the normal or bold background,
     * layout mode MatchParent marks the highlight view activated, and emphasis Primary marks it
     * enabled; the Default values clear those states. Any other enum value throws
     * NoWhenBranchMatchedException.
     */
    private final void applyStyle(StripeItemConfig config) {
        View backgroundHolder = this.backgroundView;
        BorderDrawable background;
        switch (config.getFontWeight()) {
            case Default:
                background = this.normalBackground;
                break;
            case Bold:
                background = this.boldBackground;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        backgroundHolder.setBackground(background);
        boolean flag = false;
        switch (config.getLayoutMode()) {
            case Default:
                flag = false;
                break;
            case MatchParent:
                flag = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.highlightView.setActivated(flag);
        switch (config.getEmphasis()) {
            case Default:
                flag = false;
                break;
            case Primary:
                flag = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.highlightView.setEnabled(flag);
    }

    /**
     * Fills texts, colors and visibility for one episode. When isAvailable is false, name and
     * description show the unavailable string and categories and genres are hidden, while header,
     * rating and indicator still show. epgType sets the text color and the thumbnail foreground;
     * viewedStatus drives the watched hint and the progress bar.
     */
    private final void bindAsset(EpgEpisodeAsset asset, ProgramStatus epgType, boolean isAvailable, AssetViewedStatus viewedStatus) {
        boolean hasStatus = epgType != ProgramStatus.None;
        // An episode counts as watched only if it is Archive or Teleteka and its viewed status is
        // completed; a completed episode with any other status gets no hint.
        boolean watched = (epgType == ProgramStatus.Archive || epgType == ProgramStatus.Teleteka) && viewedStatus.isCompleted();
        // Any status other than None gives white text, otherwise the fixed value; the same color
        // is used for name, header and divider.
        int textColor = hasStatus ? Color.WHITE : -5592406;
        View epgThumbnailForegroundView = this.foregroundView;
        Intrinsics.checkNotNullExpressionValue(epgThumbnailForegroundView, "epgThumbnailForegroundView");
        // The foreground shows for None and for watched episodes. For example, None shows it,
        // Archive completed shows it, and Archive not completed hides it.
        ViewKt.setVisibleOrGone(epgThumbnailForegroundView, !hasStatus || watched);
        View epgViewedHintView = this.viewedHintView;
        Intrinsics.checkNotNullExpressionValue(epgViewedHintView, "epgViewedHintView");
        ViewKt.setVisibleOrGone(epgViewedHintView, watched);
        TimeProgressBar epgProgressView = this.progressView;
        Intrinsics.checkNotNullExpressionValue(epgProgressView, "epgProgressView");
        // The bar appears for any positive progress, and the float is truncated for the bar, so
        // 42.7 becomes 42.
        ViewKt.setVisibleOrGone(epgProgressView, viewedStatus.getProgress() > 0.0f);
        this.progressView.setProgress((int) viewedStatus.getProgress());
        DrawableCompat.setTint(this.dividerDrawable, textColor);
        // The indicator color comes from the status itself, independent of textColor.
        ImageViewCompat.setImageTintList(this.indicatorView, ColorStateList.valueOf(epgType.getIndicatorColor()));
        String timeRange = asset.formatTimeRange();
        // Episodes that do not start today also show their date
        String header = TimeRoundingKt.roundToDay(asset.getAdjustedStart(), false) != TimeRoundingKt.roundToDay(TimeSync.Companion.getInstance().getCurrentTime(), false)
                ? timeRange + ", " + Companion.getFormatter().format(new Date(asset.getAdjustedStart())) : timeRange;
        TextView textView = this.headerView;
        // Uses the same locale as the date so the weekday abbreviation is upper-cased by that
        // locale's rules.
        String upperCase = header.toUpperCase(dateLocale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        textView.setText(upperCase);
        this.headerView.setTextColor(textColor);
        if (isAvailable && (!asset.getCategories().isEmpty())) {
            TextView epgCategoriesView = this.categoriesView;
            Intrinsics.checkNotNullExpressionValue(epgCategoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(epgCategoriesView, true);
            // take(…, 1) keeps only the first category before joining, so [News, Sport] is shown
            // as "News".
            this.categoriesView.setText(CollectionsKt.joinToString(CollectionsKt.take(asset.getCategories(), 1), ", ", "", "", -1, "...", null));
        } else {
            TextView epgCategoriesView = this.categoriesView;
            Intrinsics.checkNotNullExpressionValue(epgCategoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(epgCategoriesView, false);
        }
        if (isAvailable && (!asset.getGenres().isEmpty())) {
            TextView epgGenresView = this.genresView;
            Intrinsics.checkNotNullExpressionValue(epgGenresView, "epgGenresView");
            ViewKt.setVisibleOrGone(epgGenresView, true);
            // Same rule as for categories: only the first genre is shown.
            this.genresView.setText(CollectionsKt.joinToString(CollectionsKt.take(asset.getGenres(), 1), ", ", "", "", -1, "...", null));
        } else {
            TextView epgGenresView = this.genresView;
            Intrinsics.checkNotNullExpressionValue(epgGenresView, "epgGenresView");
            ViewKt.setVisibleOrGone(epgGenresView, false);
        }
        // A positive rating such as 16 is shown through the pgRatingFormat string; zero or a
        // negative value hides the view.
        if (asset.getPgRating() > 0) {
            TextView epgPgRatingView = this.pgRatingView;
            Intrinsics.checkNotNullExpressionValue(epgPgRatingView, "epgPgRatingView");
            ViewKt.setVisibleOrGone(epgPgRatingView, true);
            this.pgRatingView.setText(ResourceKt.getFormattedString(StringIds.pgRatingFormat, Integer.valueOf(asset.getPgRating())));
        } else {
            TextView epgPgRatingView = this.pgRatingView;
            Intrinsics.checkNotNullExpressionValue(epgPgRatingView, "epgPgRatingView");
            ViewKt.setVisibleOrGone(epgPgRatingView, false);
        }
        // Unavailable items show the unavailable string in place of the name.
        this.nameView.setText(isAvailable ? asset.getName() : ResourceKt.getString(StringIds.contentUnavailable));
        this.nameView.setTextColor(textColor);
        CharSequence subtitle = isAvailable ? asset.getDescription() : ResourceKt.getString(StringIds.contentUnavailable);
        this.descriptionView.setText(subtitle);
        TextView epgDescriptionView = this.descriptionView;
        Intrinsics.checkNotNullExpressionValue(epgDescriptionView, "epgDescriptionView");
        // The description hides when its text is empty. For available assets that means an empty
        // description; for unavailable ones it depends on the string resource.
        ViewKt.setVisibleOrGone(epgDescriptionView, subtitle.length() > 0);
    }

    /**
     * Called as the card scales. The highlight alpha and description color switch at the 0.5
     * threshold, while the background alpha follows the evaluator.
     */
    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        this.highlightView.setAlpha(scale > 0.5f ? 1.0f : 0.0f);
        // Both backgrounds get the same alpha, the evaluator result times 255 truncated to an int,
        // so they stay in step whichever one applyStyle has installed.
        int intValue = (int) (Evaluators.floatEvaluator.evaluate(scale, Float.valueOf(0.0f), Float.valueOf(1.0f)) * 255);
        this.normalBackground.setAlpha(intValue);
        this.boldBackground.setAlpha(intValue);
        this.descriptionView.setTextColor(scale > 0.5f ? Color.WHITE : -5592406);
    }

    /**
     * Stops style updates and any pending thumbnail load once the item is detached, so a recycled
     * view is not changed on behalf of its previous item.
     */
    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        this.subscription.dispose();
        ImageLoader.INSTANCE.clearTarget(this.thumbnailRequest);
    }

    /**
     * The old subscription is disposed before a new one is stored, the texts are bound before the
     * images load, and the image target is cleared before the new request.
     */
    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        this.subscription.dispose();
        // Emissions are moved to the Android main thread because applyStyle changes views.
        Observable observeOn = StripeConfigProvider.instance.getConfigTrackObservable().observeOn(AndroidSchedulers.mainThread());
        // Applies each emitted config to this view; checkNotNull throws if a null config arrives.
        final class ConfigObserver extends Lambda implements Function1 {
            ConfigObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((StripeItemConfig) value);
                return Unit.INSTANCE;
            }

            public final void invoke(StripeItemConfig config) {
                EpgEpisodeView view = EpgEpisodeView.this;
                Intrinsics.checkNotNull(config);
                view.applyStyle(config);
            }
        }
        Function1 subscriber = new ConfigObserver();
        Disposable subscribe = observeOn.subscribe(value -> forwardConfig(subscriber, value));
        Intrinsics.checkNotNullExpressionValue(subscribe, "subscribe(...)");
        // Stored so the next bind or onItemCleared can dispose it.
        this.subscription = subscribe;
        // The adapter must hand this controller only EpisodeStripeItem instances; any other type
        // throws ClassCastException here.
        EpisodeStripeItem episodeStripeItem = (EpisodeStripeItem) stripeItem;
        EpgEpisodeAsset asset = episodeStripeItem.getAsset();
        EpgChannel channel = episodeStripeItem.getChannel();
        AssetViewedStatus viewedStatus = episodeStripeItem.getViewedStatus();
        // A flagged item stays available even on a hidden channel; otherwise a hidden channel puts
        // the card into the unavailable state.
        boolean isAvailable = episodeStripeItem.isFlagged() || !channel.isHidden();
        bindAsset(asset, episodeStripeItem.getEpgType(), isAvailable, viewedStatus);
        CompositeImageRef create;
        if (isAvailable) {
            // The asset's own images are preferred, the channel's serve as fallback
            String background = asset.getSubtitle();
            if (background == null || background.length() == 0) {
                background = channel.getBackground();
            }
            String backgroundUrl = background == null ? "" : background;
            String thumbnail = asset.getThumbnailFallback();
            if (thumbnail == null || thumbnail.length() == 0) {
                thumbnail = channel.getPosterUrl();
            }
            String thumbnailUrl = thumbnail == null ? "" : thumbnail;
            create = CompositeImageRef.Companion.createFromUrl(backgroundUrl, thumbnailUrl, null, null, null, -1L, -1L);
        } else {
            CompositeImageRef.Companion companion = CompositeImageRef.Companion;
            String background = channel.getBackground();
            Intrinsics.checkNotNullExpressionValue(background, "getBackground(...)");
            create = CompositeImageRef.Companion.createFromUrl(background, channel.getPosterUrl(), null, null, null, -1L, -1L);
        }
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        // Clearing first keeps a load started for the previous item from landing after this one.
        imageLoader.clearTarget(this.thumbnailRequest);
        // The composite image is center-cropped into the thumbnail view, and the placeholder shows
        // until it loads.
        imageLoader.createCompositeRequest(create).setScaleMode(ScaleMode.CenterCrop).setPlaceholderRes(DrawableIds.thumbnailPlaceholder).into(this.thumbnailRequest);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Resets the shared formatter's time zone from TimeZoneMonitor on every call, so header
         * dates follow the current zone. Because the instance is static, the new zone applies to
         * every later caller.
         */
        private final SimpleDateFormat getFormatter() {
            SimpleDateFormat dateFormat = EpgEpisodeView.getDateFormat();
            dateFormat.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());
            return dateFormat;
        }
    }
}
