/*
 * Binds one EPG program stripe item into a card view, in the same flow as the episode card but
 * without viewed status, progress or a date in the header. onBind disposes the previous style
 * subscription and subscribes to stripe config updates on the main thread, so applyStyle can swap
 * the background and highlight states. It then fills texts through bindAsset and loads a composite
 * thumbnail into a reused request. onScaleChanged switches highlight, background alpha and
 * description color at a scale of 0.5. onItemCleared releases the subscription and the image
 * target when the item leaves.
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
import app.epg12.ProgramStatus;
import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.image.ImageLoader;
import app.image.target.ImageViewTarget;
import app.stripe5.StripeConfigProvider;
import app.ui.border.BorderDrawable;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.stripe.StripeItemConfig;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import image.crop.ScaleMode;

import paging.stripe.ItemAdapter;

import app.image.effects.ImageEffectsKt;
import app.image.effects.ImageRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class EpgProgramView extends StripeItemController {
    public static final Companion Companion = new Companion(null);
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
    /**
     * Wrapped divider installed on infoLayout, kept so bindAsset can tint it with the text color
     * on each bind.
     */
    private final Drawable dividerDrawable;
    private final View highlightView;
    private final View backgroundView;
    /**
     * Background variants. applyStyle installs one of them by font weight, and onScaleChanged sets
     * the alpha of both so a swap keeps the current fade.
     */
    private final BorderDrawable normalBackground;
    private final BorderDrawable boldBackground;
    /**
     * Image request bound to the thumbnail view, reused across binds and cleared before each new
     * load.
     */
    private final ImageRequest thumbnailRequest;
    /**
     * Config subscription of the current bind; onBind and onItemCleared dispose it.
     */
    private Disposable subscription;

    public EpgProgramView(ItemAdapter factory, ViewGroup parent) {
        super(factory, parent, LayoutIds.epgProgramItem);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The wrapped drawable accepts DrawableCompat tinting on all API levels, which bindAsset
        // relies on.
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
        // An already disposed handle lets onBind and onItemCleared dispose unconditionally, even
        // before the first bind.
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.subscription = disposed;
    }

    /**
     * Bridges the RxJava subscribe callback to the Function1 observer from onBind.
     */
    private static final void forwardConfig(Function1 tmp0, Object value) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(value);
    }

    /**
     * Font weight chooses the normal or bold background, layout mode MatchParent marks the
     * highlight view activated, and emphasis Primary marks it enabled; the Default values clear
     * them. Any other enum value throws NoWhenBranchMatchedException.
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
     * Fills texts, colors and visibility for one program. The header holds only the formatted time
     * range, never a date. When isAvailable is false, name and description show the unavailable
     * string and categories and genres are hidden, while header, rating and indicator still show.
     */
    private final void bindAsset(EpgAsset asset, ProgramStatus epgType, boolean isAvailable) {
        boolean hasStatus = epgType != ProgramStatus.None;
        // Any status other than None gives white text, otherwise the fixed value; name, header and
        // divider share it.
        int textColor = hasStatus ? Color.WHITE : -5592406;
        View epgThumbnailForegroundView = this.foregroundView;
        Intrinsics.checkNotNullExpressionValue(epgThumbnailForegroundView, "epgThumbnailForegroundView");
        // The foreground shows only for status None. Unlike the episode card, there is no watched
        // case that brings it back.
        ViewKt.setVisibleOrGone(epgThumbnailForegroundView, !hasStatus);
        DrawableCompat.setTint(this.dividerDrawable, textColor);
        // Indicator color comes from the status, independent of textColor.
        ImageViewCompat.setImageTintList(this.indicatorView, ColorStateList.valueOf(epgType.getIndicatorColor()));
        this.headerView.setText(asset.formatTimeRange());
        this.headerView.setTextColor(textColor);
        // Categories hide when the item is unavailable or the list is empty.
        if (!isAvailable || asset.getCategories().isEmpty()) {
            TextView epgCategoriesView = this.categoriesView;
            Intrinsics.checkNotNullExpressionValue(epgCategoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(epgCategoriesView, false);
        } else {
            TextView epgCategoriesView = this.categoriesView;
            Intrinsics.checkNotNullExpressionValue(epgCategoriesView, "epgCategoriesView");
            ViewKt.setVisibleOrGone(epgCategoriesView, true);
            // take(…, 1) keeps one element, so [Movies, Kids] is shown as "Movies".
            this.categoriesView.setText(CollectionsKt.joinToString(CollectionsKt.take(asset.getCategories(), 1), ", ", "", "", -1, "...", null));
        }
        if (!isAvailable || asset.getGenres().isEmpty()) {
            TextView epgGenresView = this.genresView;
            Intrinsics.checkNotNullExpressionValue(epgGenresView, "epgGenresView");
            ViewKt.setVisibleOrGone(epgGenresView, false);
        } else {
            TextView epgGenresView = this.genresView;
            Intrinsics.checkNotNullExpressionValue(epgGenresView, "epgGenresView");
            ViewKt.setVisibleOrGone(epgGenresView, true);
            // As with categories, only the first genre is shown.
            this.genresView.setText(CollectionsKt.joinToString(CollectionsKt.take(asset.getGenres(), 1), ", ", "", "", -1, "...", null));
        }
        // A positive rating such as 12 is formatted through pgRatingFormat; zero or less hides the
        // view.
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
        // The description hides when its text is empty, for example an available program with an
        // empty description.
        ViewKt.setVisibleOrGone(epgDescriptionView, subtitle.length() > 0);
    }

    /**
     * Called as the card scales; every visual here switches at the same 0.5 threshold.
     */
    @Override
    protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        this.highlightView.setAlpha(scale > 0.5f ? 1.0f : 0.0f);
        // The background alpha snaps instead of fading; the comparison is strict, so a scale of
        // 0.6 gives 255 and exactly 0.5 gives 0.
        int alpha = scale > 0.5f ? 255 : 0;
        this.normalBackground.setAlpha(alpha);
        this.boldBackground.setAlpha(alpha);
        this.descriptionView.setTextColor(scale > 0.5f ? Color.WHITE : -5592406);
    }

    /**
     * Stops style updates and pending thumbnail loads once the item is detached, so a recycled
     * view keeps nothing from its previous item.
     */
    @Override
    protected void onItemCleared(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        this.subscription.dispose();
        ImageLoader.INSTANCE.clearTarget(this.thumbnailRequest);
    }

    /**
     * The previous subscription must be disposed before the new one replaces the field, or the old
     * one would keep styling this view.
     */
    @Override
    protected void onBind(StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        this.subscription.dispose();
        // Emissions are moved to the Android main thread because applyStyle touches views.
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
                EpgProgramView view = EpgProgramView.this;
                Intrinsics.checkNotNull(config);
                view.applyStyle(config);
            }
        }
        Function1 subscriber = new ConfigObserver();
        Disposable subscribe = observeOn.subscribe(value -> forwardConfig(subscriber, value));
        Intrinsics.checkNotNullExpressionValue(subscribe, "subscribe(...)");
        this.subscription = subscribe;
        // The adapter must pass only ProgramStripeItem instances here; any other type throws
        // ClassCastException.
        ProgramStripeItem programStripeItem = (ProgramStripeItem) stripeItem;
        EpgAsset asset = programStripeItem.getAsset();
        EpgChannel channel = programStripeItem.getChannel();
        // A flagged item stays available on a hidden channel; otherwise a hidden channel gives the
        // unavailable state.
        boolean isAvailable = programStripeItem.isFlagged() || !channel.isHidden();
        bindAsset(asset, programStripeItem.getEpgType(), isAvailable);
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
        // Clearing first stops a load for the previous item from overwriting this one.
        imageLoader.clearTarget(this.thumbnailRequest);
        // The image is center-cropped, with the placeholder shown until it loads.
        imageLoader.createCompositeRequest(create).setScaleMode(ScaleMode.CenterCrop).setPlaceholderRes(DrawableIds.thumbnailPlaceholder).into(this.thumbnailRequest);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
