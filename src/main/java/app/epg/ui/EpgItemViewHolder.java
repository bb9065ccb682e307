/*
 * Binds a ProgramStripeItem to an EPG row: channel title and logo, program name, time range,
 * progress, category, age rating and a background or poster image. Each bind first drops the
 * previous config subscription, then subscribes to stripe config updates that restyle the border
 * and selector, then fills the views. Radio channels take a shorter path with no logo, no timing
 * and a fixed description. Clearing disposes the subscription and resets both image views. All
 * time and date text comes from one static formatter, which is set to the current time zone on
 * each use.
 */
package app.epg.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import io.reactivex.Observable;

import app.attrs.DrawableIds;
import app.attrs.LayoutIds;
import app.attrs.StringIds;
import app.attrs.ViewIds;
import app.clock.LocaleHolder;
import app.clock.TimeSync;
import app.common.TimeRoundingKt;
import app.common.TimeZoneMonitor;
import app.epg12.ProgramStatus;
import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.image.ImageLoader;
import app.image.ImageRequestBuilder;
import app.stripe5.StripeConfigProvider;
import app.transform.RoundedCornersTransform;
import app.ui.border.BorderDrawable;

import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.stripe.StripeItemConfig;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.v2.views.TimeProgressBar;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import handler.scheduler.Schedulers;

import image.crop.ScaleMode;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import paging.stripe.ItemAdapter;

public final class EpgItemViewHolder extends StripeItemController {
    /**
     * The one shared DateFormats instance; the null marker argument only routes to its private
     * constructor.
     */
    public static final DateFormats DATE_FORMATS = new DateFormats(null);
    /**
     * Statuses whose time range gets a date suffix when the program did not start today.
     */
    private static final ProgramStatus[] ARCHIVE_TYPES = {ProgramStatus.Archive, ProgramStatus.Teleteka};
    private final View backgroundView;
    private final BorderDrawable boldBackground;
    private final TextView epgCategoriesView;
    private final ImageView channelThumbnailView;
    private final TextView channelTitleView;
    private final RoundedCornersTransform imageOptions;
    private final ImageView liveIndicatorView;
    private final TextView epgNameView;
    private final BorderDrawable normalBackground;
    private final TextView epgPgRatingView;
    private final TimeProgressBar epgProgressView;
    private final View selectionView;
    /**
     * Starts out already disposed, so the first onBind or onItemCleared can call dispose() with no
     * null check; each bind replaces it.
     */
    private Disposable subscription;
    private final ImageView epgThumbnailView;
    private final TextView epgTimeRangeView;
    /**
     * Read once when the class loads; later locale changes do not reach the formatter or the
     * upper-casing in bindEpg.
     */
    private static final Locale LOCALE = LocaleHolder.Companion.getInstance().getLocale();
    /**
     * Day, month and short weekday, shared by every holder; its time zone is overwritten on every
     * access through DateFormats.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM EE", LOCALE);

    public EpgItemViewHolder(ItemAdapter factory, ViewGroup parent) {
        super(factory, parent, LayoutIds.epgItem);
        this.epgNameView = (TextView) getView().findViewById(ViewIds.epgName);
        this.epgThumbnailView = (ImageView) getView().findViewById(ViewIds.epgThumbnail);
        this.epgTimeRangeView = (TextView) getView().findViewById(ViewIds.epgTimeRange);
        this.epgCategoriesView = (TextView) getView().findViewById(ViewIds.epgCategories);
        this.epgPgRatingView = (TextView) getView().findViewById(ViewIds.epgPgRating);
        this.liveIndicatorView = (ImageView) getView().findViewById(ViewIds.liveIndicator);
        this.epgProgressView = (TimeProgressBar) getView().findViewById(ViewIds.epgProgress);
        this.channelTitleView = (TextView) getView().findViewById(ViewIds.channelTitle);
        this.channelThumbnailView = (ImageView) getView().findViewById(ViewIds.channelThumbnail);
        this.selectionView = getView().findViewById(ViewIds.selection);
        this.backgroundView = getView().findViewById(ViewIds.background);
        // Both border drawables are built once per holder, so bindConfig only swaps them; they
        // differ only in a 1.5 dp value and in the integer 127 versus 95.
        this.normalBackground = new BorderDrawable(0, 0, false, false, false, 0.0f, 0.0f, true, 127, null);
        this.boldBackground = new BorderDrawable(0, 0, false, false, false, DimensionKt.dpToPx(1.5f), 0.0f, true, 95, null);
        // One rounded-corner transform (2 dp) shared by the channel logo request and the program
        // image request.
        this.imageOptions = new RoundedCornersTransform(DimensionKt.dpIntToPx(2));
        this.subscription = Disposables.disposed();
    }

    public static final class DateFormats {
        public DateFormats(DefaultConstructorMarker marker) {
            this();
        }

        // Shared formatter, switched to the current time zone on every access.
        private final SimpleDateFormat createFormat() {
            SimpleDateFormat format = EpgItemViewHolder.getTimeFormat();
            // This changes the shared instance itself, so any other caller of getTimeFormat sees
            // the zone set by the latest call here.
            format.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());
            return format;
        }

        private DateFormats() {
        }
    }

    /**
     * Returns the static instance itself, not a copy.
     */
    public static final SimpleDateFormat getTimeFormat() {
        return DATE_FORMAT;
    }

    /**
     * Lets the subscribe callback forward each emitted value to the Kotlin function; the Unit
     * result is dropped.
     */
    private static final void invokeConfigListener(Function1 listener, Object value) {
        Intrinsics.checkNotNullParameter(listener, "$tmp0");
        listener.invoke(value);
    }

    /**
     * Turns three config enums into view state: the border style picks the drawable, the selector
     * style sets activated and the selector color sets enabled. Example: Bold, MatchParent and
     * Default give the bold background with activated true and enabled false. A value outside the
     * listed cases throws NoWhenBranchMatchedException.
     */
    private final void bindConfig(StripeItemConfig config) {
        BorderDrawable background;
        View backgroundView = this.backgroundView;
        switch (config.getItemBorderStyle()) {
            case Default:
                background = this.normalBackground;
                break;
            case Bold:
                background = this.boldBackground;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        backgroundView.setBackground(background);
        boolean activated;
        switch (config.getItemSelectorStyle()) {
            case Default:
                activated = false;
                break;
            case MatchParent:
                activated = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.selectionView.setActivated(activated);
        boolean enabled;
        switch (config.getItemSelectorColor()) {
            case Default:
                enabled = false;
                break;
            case Primary:
                enabled = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.selectionView.setEnabled(enabled);
    }

    /**
     * Radio path: the name is made invisible and the rating, time range and progress views are
     * hidden. The live indicator always gets the Live color, whatever the item's status. The
     * categories view is reused to show the fixed radio description.
     */
    private final void bindWithoutEpg(EpgAsset asset) {
        TextView textView = this.epgNameView;
        Intrinsics.checkNotNullExpressionValue(textView, "epgNameView");
        ViewKt.setVisibleOrInvisible(textView, false);
        TextView pgRatingView = this.epgPgRatingView;
        Intrinsics.checkNotNullExpressionValue(pgRatingView, "epgPgRatingView");
        ViewKt.setVisibleOrGone(pgRatingView, false);
        TextView timeRangeView = this.epgTimeRangeView;
        Intrinsics.checkNotNullExpressionValue(timeRangeView, "epgTimeRangeView");
        ViewKt.setVisibleOrGone(timeRangeView, false);
        TimeProgressBar progressView = this.epgProgressView;
        Intrinsics.checkNotNullExpressionValue(progressView, "epgProgressView");
        ViewKt.setVisibleOrGone(progressView, false);
        ImageViewCompat.setImageTintList(this.liveIndicatorView, ColorStateList.valueOf(ProgramStatus.Live.getIndicatorColor()));
        TextView categoriesView = this.epgCategoriesView;
        Intrinsics.checkNotNullExpressionValue(categoriesView, "epgCategoriesView");
        ViewKt.setVisibleOrGone(categoriesView, true);
        this.epgCategoriesView.setText(ResourceKt.getString(StringIds.radioDescription));
    }

    /**
     * Fills every program-specific view. The position is the item's start offset, used as the
     * elapsed time for the progress bar. With showDetails false, the name becomes a placeholder
     * and the categories view is hidden.
     */
    private final void bindEpg(EpgAsset asset, ProgramStatus epgType, long position, boolean showDetails) {
        TextView textView = this.epgNameView;
        Intrinsics.checkNotNullExpressionValue(textView, "epgNameView");
        ViewKt.setVisibleOrInvisible(textView, true);
        // The indicator color follows the item's status, unlike the radio path.
        ImageViewCompat.setImageTintList(this.liveIndicatorView, ColorStateList.valueOf(epgType.getIndicatorColor()));
        String time = asset.formatTimeRange();
        // Archived programs not from today also show their date.
        if (ArraysKt.contains(ARCHIVE_TYPES, epgType) && TimeRoundingKt.roundToDay(asset.getAdjustedStart(), false) != TimeRoundingKt.roundToDay(TimeSync.Companion.getInstance().getCurrentTime(), false)) {
            // Both the start and the current time are rounded to the day before comparing.
            // Example: a range R for an archived program started on another day becomes "R, 05.03
            // Tue" before upper-casing.
            time = time + ", " + DATE_FORMATS.createFormat().format(new Date(asset.getAdjustedStart()));
        }
        TextView timeRangeView = this.epgTimeRangeView;
        Intrinsics.checkNotNullExpressionValue(timeRangeView, "epgTimeRangeView");
        ViewKt.setVisibleOrGone(timeRangeView, true);
        // Upper-cased with the class locale, so an appended weekday is upper-cased too.
        String upperCase = time.toUpperCase(LOCALE);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        timeRangeView.setText(upperCase);
        long totalTime;
        // Picks the length the position is measured against. Teleteka uses its own duration when
        // it is positive, otherwise the asset duration. Archive uses the asset duration. Every
        // other status gets 0, which means no progress.
        switch (epgType) {
            case Teleteka: {
                Long progress = asset.getExtra().getTeletekaDuration();
                // A zero or negative Teleteka duration counts as absent.
                if (progress.longValue() <= 0L) {
                    progress = null;
                }
                if (progress != null) {
                    totalTime = progress;
                    break;
                }
            }
            // falls through to the duration when there is no progress
            case Archive:
                totalTime = asset.getDuration();
                break;
            default:
                totalTime = 0L;
                break;
        }
        Long total = totalTime;
        // A total of zero or less gives 0 percent, so there is no division by zero.
        Long positiveTotal = total.longValue() > 0L ? total : null;
        // Percent of total elapsed. Example: position 1,800,000 and total 3,600,000 give 50.0. A
        // position past the total gives more than 100, and that value is passed on as is.
        float elapsedTime = positiveTotal == null ? 0.0f : ((float) position) / positiveTotal.longValue() * 100;
        TimeProgressBar progressView = this.epgProgressView;
        Intrinsics.checkNotNullExpressionValue(progressView, "epgProgressView");
        // A zero or negative percentage hides the bar, so a live program with no offset shows
        // none.
        ViewKt.setVisibleOrGone(progressView, elapsedTime > 0.0f);
        // The cast truncates, so 49.9 shows as 49.
        this.epgProgressView.setProgress((int) elapsedTime);
        TextView categoriesView = this.epgCategoriesView;
        // Categories are shown only when details are allowed and the list is non-empty. The list
        // passes through take with 1 and is then joined with the default ", " separator.
        if (!showDetails || asset.getCategories().isEmpty()) {
            Intrinsics.checkNotNullExpressionValue(categoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(categoriesView, false);
        } else {
            Intrinsics.checkNotNullExpressionValue(categoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(categoriesView, true);
            this.epgCategoriesView.setText(CollectionsKt.joinToString(CollectionsKt.take(asset.getCategories(), 1), ", ", "", "", -1, "...", null));
        }
        TextView pgRatingView = this.epgPgRatingView;
        // The rating line appears only for a positive rating, formatted through the pgRating
        // string.
        if (asset.getPgRating() > 0) {
            Intrinsics.checkNotNullExpressionValue(pgRatingView, "epgPgRatingView");
            ViewKt.setVisibleOrGone(pgRatingView, true);
            this.epgPgRatingView.setText(ResourceKt.getFormattedString(StringIds.pgRating, Integer.valueOf(asset.getPgRating())));
        } else {
            Intrinsics.checkNotNullExpressionValue(pgRatingView, "epgPgRatingView");
            ViewKt.setVisibleOrGone(pgRatingView, false);
        }
        // A restricted channel whose item is not flagged shows the hidden-program text instead of
        // the name.
        this.epgNameView.setText(showDetails ? asset.getName() : ResourceKt.getString(StringIds.hiddenProgram));
    }

    @Override // com.selnolix.views.stripe.StripeItemController
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // Above half scale, the selection and both backgrounds are fully opaque; at 0.5 or below
        // they are fully transparent. Both drawables are updated because a config change can swap
        // which one is attached.
        this.selectionView.setAlpha(scale > ((float) 0.5d) ? 1.0f : 0.0f);
        int alpha = scale > ((float) 0.5d) ? 255 : 0;
        this.normalBackground.setAlpha(alpha);
        this.boldBackground.setAlpha(alpha);
    }

    @Override // com.selnolix.views.stripe.StripeItemController
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        this.subscription.dispose();
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        imageLoader.clearView(this.channelThumbnailView);
        imageLoader.clearView(this.epgThumbnailView);
    }

    @Override // com.selnolix.views.stripe.StripeItemController
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        // The old subscription is disposed first, so a holder that is bound again never keeps two
        // config listeners.
        this.subscription.dispose();
        Observable configUpdates = StripeConfigProvider.instance.getConfigTrackObservable().observeOn(Schedulers.getImmediate());

        // Casts each emission to StripeItemConfig; a null emission fails checkNotNull before
        // bindConfig runs.
        final class ConfigListener extends Lambda implements Function1 {
            ConfigListener() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public Object invoke(Object config) {
                onConfigChanged((StripeItemConfig) config);
                return Unit.INSTANCE;
            }

            public final void onConfigChanged(StripeItemConfig config) {
                EpgItemViewHolder holder = EpgItemViewHolder.this;
                Intrinsics.checkNotNull(config);
                holder.bindConfig(config);
            }
        }

        final Function1 listener = new ConfigListener();
        Disposable disposable = configUpdates.subscribe(value -> invokeConfigListener(listener, value));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.subscription = disposable;
        // The item must be a ProgramStripeItem, or this cast throws ClassCastException.
        ProgramStripeItem item = (ProgramStripeItem) stripeItem;
        EpgAsset epg = item.getAsset();
        EpgChannel channel = item.getChannel();
        boolean isRadio = item.getChannel().getType() == ChannelType.Radio;
        // Details are shown when the item is flagged or the channel is not restricted. Example:
        // restricted and not flagged means a placeholder name, no categories and channel images
        // instead of program images.
        boolean showDetails = item.getFlagged() || !channel.isRestricted();
        // Recording items also show the channel id in the title.
        this.channelTitleView.setText(item.getRecording() ? ResourceKt.getFormattedString(StringIds.channelTitleWithId, channel.getChannelNumber(), channel.getId(), channel.getName()) : ResourceKt.getFormattedString(StringIds.channelTitle, channel.getChannelNumber(), channel.getName()));
        ImageView imageView = this.channelThumbnailView;
        Intrinsics.checkNotNullExpressionValue(imageView, "channelThumbnailView");
        // Radio channels hide the logo. Others load the channel thumbnail, with the title as the
        // second image, fitted inside the view and using the channel placeholder on error.
        if (isRadio) {
            ViewKt.setVisibleOrGone(imageView, false);
        } else {
            ViewKt.setVisibleOrGone(imageView, true);
            ImageRequestBuilder channelRequest = ImageLoader.INSTANCE.createCompositeRequest(CompositeImageRef.Companion.createFromUrl(channel.getThumbnail(), channel.getTitle(), null, null, null, -1L, -1L)).setScaleTypeForAll(ScaleMode.CenterInside).setErrorRes(DrawableIds.channelPlaceholder).addTransformation(this.imageOptions);
            ImageView thumbnailView = this.channelThumbnailView;
            Intrinsics.checkNotNullExpressionValue(thumbnailView, "channelThumbnailView");
            channelRequest.intoView(thumbnailView);
        }
        if (isRadio) {
            bindWithoutEpg(epg);
        } else {
            bindEpg(epg, item.getEpgType(), item.getStartOffset(), showDetails);
        }
        CompositeImageRef ref;
        if (!isRadio && showDetails) {
            // Program images fall back to the channel's ones.
            String background = epg.getSubtitle();
            // A null or empty subtitle falls back to the channel background; a null result is
            // turned into an empty string.
            if (background == null || background.length() == 0) {
                background = channel.getBackground();
            }
            String backgroundUrl = background == null ? "" : background;
            String poster = epg.getThumbnailFallback();
            if (poster == null || poster.length() == 0) {
                poster = channel.getPosterUrl();
            }
            String posterUrl = poster == null ? "" : poster;
            ref = CompositeImageRef.Companion.createFromUrl(backgroundUrl, posterUrl, null, null, null, -1L, -1L);
        } else {
            // In this branch the channel values are passed as they are, with no null-to-empty
            // conversion.
            ref = CompositeImageRef.Companion.createFromUrl(channel.getBackground(), channel.getPosterUrl(), null, null, null, -1L, -1L);
        }
        // Program images are center-cropped, use the EPG placeholder on error and get the same
        // rounded corners.
        ImageRequestBuilder request = ImageLoader.INSTANCE.createCompositeRequest(ref).setScaleTypeForAll(ScaleMode.CenterCrop).setErrorRes(DrawableIds.epgPlaceholder).addTransformation(this.imageOptions);
        ImageView thumbnailView = this.epgThumbnailView;
        Intrinsics.checkNotNullExpressionValue(thumbnailView, "epgThumbnailView");
        request.intoView(thumbnailView);
    }
}
