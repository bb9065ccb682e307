/*
 * Backs a VOD series details screen as a view model. playSeries or playEpisode resolves the asset,
 * asking for a PIN when none is given, then merges trailers, the favorite flag, related support,
 * disabled action ids, seasons and the episode to offer into one Data stream. Each Data value is
 * written into BehaviorSubjects, and performAction later reads their latest values synchronously
 * when the user picks an action. From those values publishState and buildActions post the series
 * item, ratings, image reference and the ordered action list to the inherited live data. A play
 * call must come first, because performAction returns false until seriesSubject holds a series
 * with an id and the action subject holds an entry point. One Disposable tracks the user action in
 * flight, and Play, Show and the favorite actions are refused while it is still live.
 */
package com.selnolix.v2.vod.catalog.fragments.series;

import app.actions.ActionsViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.asset2.AssetGroup;
import app.asset2.AssetRefKt;
import app.asset2.AssetType;

import kotlin.collections.CollectionsKt;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.common.Rating;
import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.trailer.Trailers;
import com.selnolix.model.vod.AdjacentEpisodes;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Season;
import com.selnolix.model.vod.Series;
import com.selnolix.model.vod.VodAsset;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import content.ContentRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import vod.imageref.VodImageRefsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.items2.SeriesItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;

import R7.VodAssetPlaybackLauncherDialog;

import pin.PinDialog;

import app.playback13.PlaybackNavHolder;

import app.resources2.DrawableRes;
import app.resources2.StringRes;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import app.rx2.ObservableUtils;

import handler.scheduler.AppSchedulers;

import service.actions.DisabledActionsService;

import io.reactivex.subjects.BehaviorSubject;

import app.ext.ResourceKt;

import app.vod7.VodManager;

import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fills the live data and action subject inherited from ActionsViewModel. The screen is held only
 * through viewRef, a WeakReference, so every view call first checks that the screen is still
 * there.
 */
public final class DetailsPresenter extends ActionsViewModel {
    /**
     * Tracks the single user action in flight: a launch, a show or a favorite toggle. It starts
     * out disposed, and Play, Show and the favorite actions go ahead only while it is disposed.
     * Each new action replaces it, and playSeries, playEpisode and disposeSubscriptions dispose
     * it.
     */
    private Disposable subscription;
    /**
     * Holds the latest series, which performAction reads and which must have an id. Its id also
     * feeds the trailers stream built in the constructor.
     */
    private final BehaviorSubject seriesSubject;
    /**
     * Holds the latest Extra. publishExtra writes a copy that carries the related list and
     * applyFavoriteChange writes one with the toggled flag, so this value can be newer than the
     * Extra inside the Data stream.
     */
    private BehaviorSubject extraSubject;
    /**
     * Holds the Data subscription of the current play call plus the related fetches added by
     * publishExtra. It is null until the first play call and is disposed as a whole when the next
     * play call starts.
     */
    private CompositeDisposable actionDisposable;
    /**
     * Holds the episode to offer, or Episode.EMPTY when no episode with an id was found.
     * playEpisode seeds it with the requested episode before any data arrives.
     */
    private BehaviorSubject episodeSubject;
    /**
     * Holds the viewed status of that episode, wrapped so that a missing status can still travel
     * as a non-null item.
     */
    private BehaviorSubject episodeStatusSubject;
    private BehaviorSubject seasonsSubject;
    private final Lazy state;
    /**
     * Holds the current PIN and is never given null: a null from a caller becomes an empty string,
     * and a PIN typed into the dialog is pushed here. Each new value restarts the trailers fetch.
     */
    private BehaviorSubject pinCodeSubject;
    private WeakReference viewRef;

    /**
     * Lets an AssetViewedStatus that may be null be emitted and compared inside RxJava streams,
     * which do not accept null items.
     */
    static final class AssetStatusWrapper {
        public static final Companion Companion = new Companion(null);
        /**
         * EMPTY wraps a null status. It is built through the mask constructor with bit 1 set.
         */
        private static final AssetStatusWrapper EMPTY = new AssetStatusWrapper(null, 1, null);
        private final AssetViewedStatus status;

        public AssetStatusWrapper(AssetViewedStatus status) {
            this.status = status;
        }

        /**
         * Default-argument constructor. When bit 1 of mask is set the passed status is ignored and
         * null is used, so (x, 1, null) always gives a null status.
         */
        public AssetStatusWrapper(AssetViewedStatus assetViewedStatus, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : assetViewedStatus);
        }

        public final AssetViewedStatus getStatus() {
            return this.status;
        }

        @Override
        public boolean equals(Object other) {
            // Two wrappers are equal when their statuses are equal, and that includes two null
            // statuses.
            if (this == other) {
                return true;
            }
            if (!(other instanceof AssetStatusWrapper)) {
                return false;
            }
            AssetStatusWrapper assetStatusWrapper = (AssetStatusWrapper) other;
            if (!Intrinsics.areEqual(this.status, assetStatusWrapper.status)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            AssetViewedStatus assetViewedStatus = this.status;
            // A null status hashes to 0, which agrees with equals treating any two empty wrappers
            // as equal.
            return assetViewedStatus == null ? 0 : assetViewedStatus.hashCode();
        }

        @Override
        public String toString() {
            return "AssetViewStatusWrapper(status=" + this.status + ")";
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final AssetStatusWrapper getEmpty() {
                return AssetStatusWrapper.EMPTY;
            }

            private Companion() {
            }
        }
    }

    /**
     * One combined snapshot emitted by the play streams. It holds the resolved series, its Extra,
     * the season list, and the episode to offer together with its status.
     */
    static final class Data {
        private final Series series;
        private final Extra extra;
        private final List seasons;
        private final Episode episode;
        private final AssetStatusWrapper episodeStatus;

        public final Episode getEpisode() {
            return this.episode;
        }

        public final AssetStatusWrapper getEpisodeStatus() {
            return this.episodeStatus;
        }

        public final Extra getExtra() {
            return this.extra;
        }

        public final List getSeasons() {
            return this.seasons;
        }

        public final Series getSeries() {
            return this.series;
        }

        public Data(Series series, Extra extra, List seasons, Episode episode, AssetStatusWrapper episodeStatus) {
            // Any null part throws here, naming the parameter. The Triple unpacking in playSeries
            // and playEpisode must therefore never yield a null season list, episode or status.
            Intrinsics.checkNotNullParameter(series, "series");
            Intrinsics.checkNotNullParameter(extra, "extra");
            Intrinsics.checkNotNullParameter(seasons, "seasons");
            Intrinsics.checkNotNullParameter(episode, "episode");
            Intrinsics.checkNotNullParameter(episodeStatus, "episodeStatus");
            this.series = series;
            this.extra = extra;
            this.seasons = seasons;
            this.episode = episode;
            this.episodeStatus = episodeStatus;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Data)) {
                return false;
            }
            Data data = (Data) other;
            if (!Intrinsics.areEqual(this.series, data.series)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.extra, data.extra)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.seasons, data.seasons)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.episode, data.episode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.episodeStatus, data.episodeStatus)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the five parts in declaration order with the usual factor of 31, so the hash
            // agrees with equals.
            return (((this.series.hashCode() * 31 + this.extra.hashCode()) * 31 + this.seasons.hashCode()) * 31 + this.episode.hashCode()) * 31 + this.episodeStatus.hashCode();
        }

        @Override
        public String toString() {
            Series series = this.series;
            Extra extra = this.extra;
            List list = this.seasons;
            Episode episode = this.episode;
            AssetStatusWrapper assetStatusWrapper = this.episodeStatus;
            return "Data(series=" + series + ", extra=" + extra + ", seasons=" + list + ", episode=" + episode + ", episodeStatus=" + assetStatusWrapper + ")";
        }
    }

    /**
     * Per-series extras gathered by combineSeriesState: the trailers, the related assets, the
     * favorite flag, whether related is supported, and the action ids that buildActions must hide.
     */
    static final class Extra {
        private final TrailersData trailers;
        private final List related;
        private final boolean isFavorite;
        private final boolean isRelatedSupported;
        private final List disabledActions;

        public Extra(TrailersData trailers, Boolean isFavorite, Boolean isRelatedSupported, List disabledActionsIds) {
            // This is the form combineSeriesState uses. The related list starts empty and
            // publishExtra fills it later, and a null Boolean from a source is read as false.
            this(trailers, CollectionsKt.emptyList(), isFavorite != null ? isFavorite.booleanValue() : false, isRelatedSupported != null ? isRelatedSupported.booleanValue() : false, disabledActionsIds);
        }

        public final List getDisabledActions() {
            return this.disabledActions;
        }

        public final List getRelated() {
            return this.related;
        }

        public final TrailersData getTrailers() {
            return this.trailers;
        }

        public final boolean isFavorite() {
            return this.isFavorite;
        }

        public final boolean isRelatedSupported() {
            return this.isRelatedSupported;
        }

        /**
         * Full constructor. It is used when one field changes, such as the related list in
         * publishExtra or the favorite flag in applyFavoriteChange, by copying the other fields
         * from the previous Extra.
         */
        public Extra(TrailersData trailers, List related, boolean isFavorite, boolean isRelatedSupported, List disabledActionsIds) {
            Intrinsics.checkNotNullParameter(trailers, "trailers");
            Intrinsics.checkNotNullParameter(related, "related");
            Intrinsics.checkNotNullParameter(disabledActionsIds, "disabledActionsIds");
            this.trailers = trailers;
            this.related = related;
            this.isFavorite = isFavorite;
            this.isRelatedSupported = isRelatedSupported;
            this.disabledActions = disabledActionsIds;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Extra)) {
                return false;
            }
            Extra extra = (Extra) other;
            if (!Intrinsics.areEqual(this.trailers, extra.trailers)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.related, extra.related)) {
                return false;
            }
            if (this.isFavorite != extra.isFavorite) {
                return false;
            }
            if (this.isRelatedSupported != extra.isRelatedSupported) {
                return false;
            }
            if (!Intrinsics.areEqual(this.disabledActions, extra.disabledActions)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (((this.trailers.hashCode() * 31 + this.related.hashCode()) * 31 + Boolean.hashCode(this.isFavorite)) * 31 + Boolean.hashCode(this.isRelatedSupported)) * 31 + this.disabledActions.hashCode();
        }

        @Override
        public String toString() {
            return "Extra(trailers=" + this.trailers + ", related=" + this.related + ", isFavorite=" + this.isFavorite + ", isRelatedSupported=" + this.isRelatedSupported + ", disabledActionsIds=" + this.disabledActions + ")";
        }
    }

    /**
     * Pairs the trailers fetched for a series with the PIN they were fetched with. The autoplay
     * trailer data and trailer playback then use that same PIN.
     */
    static final class TrailersData {
        public static final Companion Companion = new Companion(null);
        /**
         * EMPTY passes mask 3, so both default bits apply: it holds the empty Trailers from
         * Trailers.Companion and an empty PIN. The trailers stream emits it whenever a fetch
         * fails.
         */
        private static final TrailersData EMPTY = new TrailersData(null, null, 3, null);
        private final Trailers trailers;
        private final String pinCode;

        public TrailersData(Trailers trailers, String pinCode) {
            Intrinsics.checkNotNullParameter(trailers, "trailers");
            Intrinsics.checkNotNullParameter(pinCode, "pinCode");
            this.trailers = trailers;
            this.pinCode = pinCode;
        }

        public final String getPinCode() {
            return this.pinCode;
        }

        public final Trailers getTrailers() {
            return this.trailers;
        }

        public TrailersData(Trailers trailers, String pinCode, int mask, DefaultConstructorMarker marker) {
            // Bit 1 of mask swaps in the empty Trailers and bit 2 swaps in the empty PIN; mask 3
            // does both.
            this((mask & 1) != 0 ? Trailers.Companion.getEmpty() : trailers, (mask & 2) != 0 ? "" : pinCode);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TrailersData)) {
                return false;
            }
            TrailersData trailersData = (TrailersData) other;
            if (!Intrinsics.areEqual(this.trailers, trailersData.trailers)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.pinCode, trailersData.pinCode)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.trailers.hashCode() * 31 + this.pinCode.hashCode();
        }

        @Override
        public String toString() {
            return "TrailersData(trailers=" + this.trailers + ", pinCode=" + this.pinCode + ")";
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final TrailersData getEmpty() {
                return TrailersData.EMPTY;
            }

            private Companion() {
            }
        }
    }

    /**
     * Callbacks the presenter makes on the screen. They are always reached through viewRef and are
     * skipped when that reference has been cleared.
     */
    public interface View extends ActionHost {
        /**
         * Called by the Show action once the series has been resolved. It receives the trailers
         * held in Extra, or the empty Trailers when there are none.
         */
        void startPlayback(Series series, Trailers trailers, String pinCode, PlaybackEntryPoint entryPoint);

        void showMessage(String message);

        /**
         * Called by the Related action with the series, the related list held in Extra, and the
         * current PIN.
         */
        void showRelated(VodAsset asset, List<VodAsset> list, String pinCode);

        /**
         * Called with Action.Play after the playback launcher reports that playback started.
         */
        void focusItem(ActionItem action);
    }

    // The name the series and episode screens implement the view under.
    public interface EpisodeView extends View {
    }

    /**
     * The fixed set of actions the screen can offer, each with its title resolved through
     * ResourceKt when the enum is initialised. FavoritesAdd and FavoritesRemove share one id, so a
     * disabled-id entry for that id hides whichever of the two buildActions picks.
     */
    public enum Action implements ActionItem {
        /**
         * StartOver alone carries a position of 0, which performAction turns into a start at 0 ms.
         * Every other constant passes mask 8, which makes its position null.
         */
        StartOver("vod_action_start_over", StringRes.start_over, Integer.valueOf(DrawableRes.ic_start_over), Long.valueOf(0L)),
        Play("vod_action_play", StringRes.play, Integer.valueOf(DrawableRes.ic_play), null, 8, null),
        PlayTrailer("vod_action_play_trailer", StringRes.play_trailer, Integer.valueOf(DrawableRes.ic_play_trailer), null, 8, null),
        Show("vod_action_show", StringRes.show, Integer.valueOf(DrawableRes.ic_show), null, 8, null),
        Related("vod_action_related", StringRes.related, Integer.valueOf(DrawableRes.ic_related), null, 8, null),
        FavoritesAdd("vod_action_favorites", StringRes.favorites_add, Integer.valueOf(DrawableRes.ic_favorites_add), null, 8, null),
        FavoritesRemove("vod_action_favorites", StringRes.favorites_remove, Integer.valueOf(DrawableRes.ic_favorites_remove), null, 8, null);

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private Integer progress;
        private final String id;
        private final String title;
        private final Integer iconResId;
        private final Long position;
        private final boolean enabled;

        /**
         * Turns the title string resource into text, then hands off to the constructor that takes
         * a String title.
         */
        Action(String id, int titleStringId, Integer iconResId, Long position) {
            this(id, ResourceKt.getString(titleStringId), iconResId, position);
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        /**
         * Bit 4 of mask makes the icon null and bit 8 makes the position null.
         */
        Action(String id, int titleStringId, Integer iconResId, Long position, int mask, DefaultConstructorMarker marker) {
            this(id, titleStringId, (mask & 4) != 0 ? null : iconResId, (mask & 8) != 0 ? null : position);
        }

        @Override
        public Integer getProgress() {
            return this.progress;
        }

        Action(String id, String title, Integer iconResId, Long position) {
            this.id = id;
            this.title = title;
            this.iconResId = iconResId;
            this.position = position;
            // Every constant is created enabled. When buildActions cannot offer an action for
            // real, it adds a PlaceholderAction built from it instead.
            this.enabled = true;
        }

        Action(String id, String title, Integer iconResId, Long position, int mask, DefaultConstructorMarker marker) {
            this(id, title, iconResId, (mask & 8) != 0 ? null : position);
        }

        @Override
        public boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public Integer getIconResId() {
            return this.iconResId;
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public Long getPosition() {
            return this.position;
        }

        @Override
        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Every subject starts with no value, so getValue returns null until its first emission. The
     * subscription starts already disposed, so the first Play, Show or favorite action is not
     * refused.
     */
    public DetailsPresenter() {
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.subscription = disposed;
        BehaviorSubject series = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(series, "create(...)");
        this.seriesSubject = series;
        BehaviorSubject extra = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(extra, "create(...)");
        this.extraSubject = extra;
        BehaviorSubject episode = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(episode, "create(...)");
        this.episodeSubject = episode;
        BehaviorSubject episodeStatus = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(episodeStatus, "create(...)");
        this.episodeStatusSubject = episodeStatus;
        BehaviorSubject seasons = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(seasons, "create(...)");
        this.seasonsSubject = seasons;
        BehaviorSubject pinCode = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(pinCode, "create(...)");
        this.pinCodeSubject = pinCode;
        // trailers of the current series, reloaded whenever the series id or the pin code changes
        this.state = LazyKt.lazy(() -> {
            // A series without an id is skipped, so no trailers fetch is started for it.
            Observable seriesWithId = this.seriesSubject.filter(item -> AssetRefKt.hasId((Series) item));
            Observable ids = seriesWithId.map(item -> ((Series) item).getId());
            // combineLatest waits until there is both an id and a PIN. distinctUntilChanged
            // compares each Pair by value, so emitting the same series again with the same PIN
            // does not fetch the trailers again.
            Observable idAndPin = Observable.combineLatest(ids, this.pinCodeSubject, (id, pin) -> TuplesKt.to((String) id, (String) pin)).distinctUntilChanged();
            // switchMapSingle drops the fetch still running when a new id and PIN pair arrives, so
            // only the trailers for the latest pair are emitted.
            return idAndPin.switchMapSingle(item -> {
                Pair pair = (Pair) item;
                String id = (String) pair.component1();
                String pin = (String) pair.component2();
                Single trailers = VodManager.fetchTrailers(id, pin);
                // A failed fetch emits TrailersData EMPTY instead of ending the stream. This keeps
                // the combineLatest in combineSeriesState running.
                return trailers.map(value -> new TrailersData((Trailers) value, pin)).onErrorReturnItem(TrailersData.Companion.getEmpty());
            }).replay(1).autoConnect();
        });
        // Starts out cleared until the screen calls setViewRef. Until then every view callback is
        // skipped and the PIN dialog is given a null context.
        this.viewRef = new WeakReference(null);
    }

    private final Observable getTrailersState() {
        // The lazy value ends in replay(1).autoConnect(), so all play calls share one upstream,
        // and a new subscriber gets the latest trailers at once.
        return (Observable) this.state.getValue();
    }

    /**
     * Acts only when the Extra says related is supported. It fetches the related assets, stores a
     * copy of the Extra that holds them, and publishes the state again.
     */
    private final void publishExtra(Series series, List seasons, Episode episode, AssetStatusWrapper episodeStatus, Extra extra) {
        if (!extra.isRelatedSupported()) {
            return;
        }
        CompositeDisposable compositeDisposable = this.actionDisposable;
        // The fetch is added to actionDisposable so that the next play call cancels it. Before the
        // first play call the field is null and nothing is fetched.
        if (compositeDisposable != null) {
            Observable related = observeSeriesAsset(series).observeOn(AppSchedulers.getImmediate());
            compositeDisposable.add(related.subscribe(item -> {
                TrailersData trailers = extra.getTrailers();
                // isRelatedSupported is set to true directly, which is safe here because the check
                // at the top already passed.
                Extra updated = new Extra(trailers, (List) item, extra.isFavorite(), true, extra.getDisabledActions());
                this.extraSubject.onNext(updated);
                // This calls publishState rather than publishExtra, so the arrival of the related
                // list does not start another fetch.
                publishState(series, seasons, episode, episodeStatus, updated);
            }));
        }
    }

    /**
     * Runs once setFavorite has completed. It rebuilds the secondary actions with the new flag
     * from the current subject values, then stores the updated Extra.
     */
    private static final void applyFavoriteChange(DetailsPresenter presenter, Extra extra, boolean isFavorite, Series series) {
        BehaviorSubject extras = presenter.extraSubject;
        Extra updated = new Extra(extra.getTrailers(), extra.getRelated(), isFavorite, extra.isRelatedSupported(), extra.getDisabledActions());
        MutableLiveData secondaryActions = presenter.getSecondaryActions();
        Episode episode = (Episode) presenter.episodeSubject.getValue();
        AssetViewedStatus status = null;
        if (episode != null) {
            // An episode without an id is treated as none, so buildActions falls back to the
            // series-level Play entry.
            if (!AssetRefKt.hasId(episode)) {
                episode = null;
            }
        } else {
            episode = null;
        }
        AssetStatusWrapper episodeStatus = (AssetStatusWrapper) presenter.episodeStatusSubject.getValue();
        // postValue hands the action list to observers on the main thread later, while the onNext
        // below updates the subject at once.
        secondaryActions.postValue(presenter.buildActions(series, episode, episodeStatus != null ? episodeStatus.getStatus() : status, updated));
        extras.onNext(updated);
    }

    /**
     * Builds ordinary trailer playback arguments from the asset id, the stream id and the current
     * PIN, or an empty PIN when none is stored. It passes them to the view through bind, and does
     * nothing if the view is gone.
     */
    private final void openTrailer(VodAsset asset, Stream trailer) {
        String id = asset.getId();
        Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
        String streamId = trailer.getId();
        String pin = (String) this.pinCodeSubject.getValue();
        String pinCode = pin == null ? "" : pin;
        PlaybackNavArgs.Vod.Trailer.Ordinary trailerArgs = new PlaybackNavArgs.Vod.Trailer.Ordinary(id, streamId, pinCode);
        PlaybackNavHolder nav = new PlaybackNavHolder(trailerArgs);
        ActionHost actionHost = (View) this.viewRef.get();
        if (actionHost != null) {
            actionHost.bind(nav);
        }
    }

    /**
     * Wraps each series rating in a Rating2 of type Rating, keeping the series order.
     * collectionSizeOrDefault sizes the list to the rating count, or to 10 when the Iterable is
     * not a Collection.
     */
    private final List mapRatings(Series series) {
        Iterable ratings = series.getRatings();
        Intrinsics.checkNotNullExpressionValue(ratings, "getRatings(...)");
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(ratings, 10));
        for (Rating rating : (Iterable<Rating>) ratings) {
            list.add(new Rating2(Rating2.RatingType.Rating, rating));
        }
        return list;
    }

    private final void publishState(Series series, List seasons, Episode episode, AssetStatusWrapper episodeStatus, Extra extra) {
        // The SeriesItem needs both the series and its seasons, so it is posted only when both are
        // present.
        if (series != null && seasons != null) {
            getPrimaryActions().postValue(new SeriesItem(series, seasons));
        }
        TrailerData trailerData = null;
        if (series != null) {
            getRatingState().postValue(mapRatings(series));
            getTrailerState().postValue(VodImageRefsKt.vodAssetToImageRefWithDefault(series, false, 1, null));
        }
        // episodeStatus is dereferenced with no null check, so callers must always pass a wrapper.
        // The empty wrapper is how a missing status is passed.
        getSecondaryActions().postValue(buildActions(series, episode, episodeStatus.getStatus(), extra));
        MutableLiveData errors = getErrors();
        if (extra != null) {
            TrailersData trailers = extra.getTrailers();
            if (trailers != null) {
                // Only an autoplay trailer that has an id produces TrailerData. Otherwise null is
                // posted, which replaces any earlier value.
                if (!trailers.getTrailers().getAutoPlayTrailer().hasId()) {
                    trailers = null;
                }
                if (trailers != null) {
                    trailerData = new TrailerData(trailers.getTrailers().getAutoPlayTrailer().getId(), trailers.getPinCode());
                }
            }
        }
        errors.postValue(trailerData);
    }

    /**
     * Builds the ordered secondary actions: a play entry (followed by StartOver when resuming),
     * then Show, one favorite toggle and, if supported, Related. It then drops every entry whose
     * id is disabled. Example: a resumable episode, no trailers, not a favorite and no related
     * support give continue-watching, StartOver, Show, FavoritesAdd.
     */
    private final List buildActions(Series series, Episode episode, AssetViewedStatus episodeStatus, Extra additionalData) {
        // Without an Extra nothing is offered, not even Play.
        if (additionalData == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList actions = new ArrayList();
        Object playAction;
        if (series != null && episode != null) {
            // Both labels format the same two values, the sort index and then the episode number;
            // only the string resource differs.
            String firstLabel = ResourceKt.getFormattedString(StringRes.episode_label_short, episode.getSortIndex(), episode.getEpisodeNumber());
            String secondLabel = ResourceKt.getFormattedString(StringRes.episode_label, episode.getSortIndex(), episode.getEpisodeNumber());
            // A resumable status gives a wrapped Play titled as continue watching, with the status
            // progress and position passed to the wrapper. StartOver then becomes the second
            // entry.
            if (episodeStatus != null && episodeStatus.isWorthResuming(AssetGroup.Vod)) {
                actions.add(new ActionWrapper(Action.Play, null, ResourceKt.getFormattedString(StringRes.continue_watching, firstLabel), Integer.valueOf((int) episodeStatus.getProgress()),
                        Long.valueOf(episodeStatus.getPosition()), null, 34, null));
                playAction = Action.StartOver;
            } else {
                playAction = episodeStatus != null
                        ? new ActionWrapper(Action.Play, null, ResourceKt.getFormattedString(StringRes.play_episode, secondLabel), null, null, null, 58, null)
                        : new ActionWrapper(Action.Play, null, ResourceKt.getString(StringRes.play), null, null, null, 58, null);
            }
        } else {
            // With no episode, only the series availability decides between the real Play and a
            // placeholder.
            playAction = series != null && series.isAvailable() ? Action.Play : new PlaceholderAction(Action.Play);
        }
        actions.add(playAction);
        // Show is offered for real when there is an episode to play or when the fetched trailer
        // list is not empty.
        actions.add(series != null && (episode != null || !additionalData.getTrailers().getTrailers().getTrailers().isEmpty()) ? Action.Show
                : new PlaceholderAction(Action.Show));
        // Exactly one of the two favorite entries is offered, chosen by the current flag.
        actions.add(additionalData.isFavorite() ? Action.FavoritesRemove : Action.FavoritesAdd);
        if (additionalData.isRelatedSupported()) {
            // Related appears only when it is supported. It is a placeholder while the related
            // list is still empty, for example before publishExtra has filled it.
            actions.add(!additionalData.getRelated().isEmpty() ? Action.Related : new PlaceholderAction(Action.Related));
        }
        ArrayList enabledActions = new ArrayList();
        Iterator iterator = actions.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ActionItem actionItem = (ActionItem) element;
            // An entry is kept only if its getId is not in the disabled list, and the surviving
            // entries keep their order.
            if (!additionalData.getDisabledActions().contains(actionItem.getId())) {
                enabledActions.add(element);
            }
        }
        return enabledActions;
    }

    /**
     * Asks DisabledActionsService for the action ids to hide for this series, keyed by its service
     * tag value, its id and its asset type.
     */
    private final Observable observeSeriesStatus(Series series) {
        DisabledActionsService disabledActionsService = DisabledActionsService.INSTANCE;
        String tag = series.getServiceTag().getValue();
        String id = series.getId();
        Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
        AssetType assetType = series.getAssetType();
        Intrinsics.checkNotNullExpressionValue(assetType, "<get-assetType>(...)");
        return disabledActionsService.getDisabledActions(tag, id, assetType).toObservable();
    }

    /**
     * Combines the four per-series sources into Extra values. combineLatest emits nothing until
     * every source has emitted once, then builds a new Extra each time any source emits again,
     * such as the trailers stream after a PIN change.
     */
    private final Observable combineSeriesState(Series series, String pinCode) {
        Observable trailers = getTrailersState();
        Observable favorite = observeFavorite(series);
        Observable relatedSupported = observeSeriesRelated(series);
        Observable disabledActions = observeSeriesStatus(series);
        Observable combined = Observable.combineLatest(trailers, favorite, relatedSupported, disabledActions,
                (trailersData, isFavorite, isRelatedSupported, disabledActionsIds) -> new Extra((TrailersData) trailersData, (Boolean) isFavorite, (Boolean) isRelatedSupported, (List) disabledActionsIds));
        Intrinsics.checkNotNullExpressionValue(combined, "combineLatest(...)");
        return combined;
    }

    private final Observable observeFavorite(Series series) {
        return VodManager.isFavorite(series.getId()).toObservable();
    }

    private final Observable observeSeriesAsset(Series series) {
        // Gets the related assets of the series from the "vod" source, casts each one to VodAsset,
        // and collects them into one list that is emitted once.
        Observable related = ContentRepository.INSTANCE.getRelated(series, "vod", 1).cast(VodAsset.class).toList().toObservable();
        Intrinsics.checkNotNullExpressionValue(related, "toObservable(...)");
        return related;
    }

    private final Observable observeSeriesRelated(Series series) {
        return ContentRepository.INSTANCE.isRelatedSupported(series, "vod").toObservable();
    }

    /**
     * Gathers all seasons of the series into one list, so observeEpisodeStatus runs once per
     * season list.
     */
    private final Observable observeSeasons(Series series) {
        return VodManager.fetchSeasons(series.getId()).toList().toObservable();
    }

    /**
     * Looks up the asset by the episode's getSeasonName and expects a Series. With a non-empty PIN
     * it fetches directly; otherwise a PIN dialog opens on the view's context, and the PIN entered
     * there is stored in pinCodeSubject.
     */
    private final Maybe resolveEpisode(Episode episode, String pinCode) {
        Maybe episodeMaybe;
        if (pinCode != null && pinCode.length() != 0) {
            episodeMaybe = VodManager.fetchVodAssetById(episode.getSeasonName(), pinCode);
        } else {
            String seasonName = episode.getSeasonName();
            ActionHost actionHost = (View) this.viewRef.get();
            Maybe pin = PinDialog.requestPin(actionHost != null ? actionHost.getContext() : null);
            episodeMaybe = VodManager.fetchVodAssetByIdWithPinPrompt(seasonName, pin.doOnSuccess(value -> this.pinCodeSubject.onNext((String) value)));
        }
        // The result is moved to the immediate scheduler and cast to Series, and a result of any
        // other type fails the cast.
        Maybe episodeWithSeries = episodeMaybe.observeOn(AppSchedulers.getImmediate()).cast(Series.class);
        // Storing the series here, before the Data stream starts, gives the trailers stream an id
        // early.
        Maybe result = episodeWithSeries.doOnSuccess(value -> this.seriesSubject.onNext((Series) value));
        Intrinsics.checkNotNullExpressionValue(result, "doOnSuccess(...)");
        return result;
    }

    /**
     * Uses the same PIN handling as resolveEpisode, but looks the asset up by the series id. Any
     * error falls back to the series passed in, so callers still get a value.
     */
    private final Maybe resolveSeries(Series series, String pinCode) {
        Maybe seriesMaybe;
        // A null PIN and an empty PIN both lead to the PIN dialog.
        if (pinCode != null && pinCode.length() != 0) {
            seriesMaybe = VodManager.fetchVodAssetById(series.getId(), pinCode);
        } else {
            String id = series.getId();
            ActionHost actionHost = (View) this.viewRef.get();
            Maybe pin = PinDialog.requestPin(actionHost != null ? actionHost.getContext() : null);
            seriesMaybe = VodManager.fetchVodAssetByIdWithPinPrompt(id, pin.doOnSuccess(value -> this.pinCodeSubject.onNext((String) value)));
        }
        Maybe result = seriesMaybe.cast(Series.class).onErrorReturnItem(series);
        Intrinsics.checkNotNullExpressionValue(result, "onErrorReturnItem(...)");
        return result;
    }

    private final Observable observeEpisodeStatus(Series series, List seasons, Episode episode, String pinCode) {
        Observable result;
        String operator;
        // With no seasons, a single pair of Episode.EMPTY and the empty wrapper is emitted, so a
        // Data value can still be built.
        if (seasons.isEmpty()) {
            result = Observable.just(new Pair(Episode.EMPTY, AssetStatusWrapper.Companion.getEmpty()));
            operator = "just(...)";
        } else {
            // The extra empty-string item makes the lookup run once right away, and each later
            // history event runs it again. switchMapMaybe drops any lookup still running when a
            // new event arrives.
            Observable historyStream = VodManager.getHistoryStreamFor(series.getServiceTag()).mergeWith(Observable.just(""));
            if (episode != null) {
                result = Observable.just(episode).flatMap(item -> {
                    Episode current = (Episode) item;
                    // For a given episode, a status lookup that fails or comes back empty becomes
                    // AssetViewedStatus.EMPTY, so every history event yields exactly one pair.
                    Observable statuses = historyStream.switchMapMaybe(any -> VodManager.getViewedStatus(current).onErrorComplete().defaultIfEmpty(AssetViewedStatus.EMPTY));
                    return statuses.map(status -> new Pair(current, new AssetStatusWrapper((AssetViewedStatus) status)));
                });
                operator = "flatMap(...)";
            } else {
                // When no episode is given, findEpisodeToPlay picks one again on every history
                // event.
                result = historyStream.switchMapMaybe(item -> findEpisodeToPlay(series, seasons, pinCode, item));
                operator = "switchMapMaybe(...)";
            }
        }
        Intrinsics.checkNotNullExpressionValue(result, operator);
        return result;
    }

    // Picks the episode to offer: the last watched one (or the next one if it was completed),
    // else the first episode of the lowest numbered season that has episodes.
    private static final Maybe findEpisodeToPlay(Series series, List seasons, String pinCode, Object item) {
        // Only history entries that have an asset id take part. When none do, the resume branch is
        // empty and the season fallback below is used.
        Observable history = VodManager.fetchViewHistoryBySeriesId(series);
        Single statuses = history.filter(status -> ((AssetViewedStatus) status).hasAssetId()).toList();
        Maybe nonEmpty = statuses.filter(list -> !((List) list).isEmpty());
        // Keeps the entry with the largest getDuration, and on a tie the one met first stays.
        // Example: durations 40, 90, 90 pick the second entry.
        Maybe latestStatus = nonEmpty.map(list -> {
            Iterator statusIterator = ((List) list).iterator();
            Object latest;
            if (!statusIterator.hasNext()) {
                latest = null;
            } else {
                latest = statusIterator.next();
                if (statusIterator.hasNext()) {
                    long maxValue = ((AssetViewedStatus) latest).getDuration();
                    do {
                        Object next = statusIterator.next();
                        long value = ((AssetViewedStatus) next).getDuration();
                        if (maxValue < value) {
                            latest = next;
                            maxValue = value;
                        }
                    } while (statusIterator.hasNext());
                }
            }
            return (AssetViewedStatus) latest;
        });
        Maybe watchedEpisode = latestStatus.flatMap(value -> {
            AssetViewedStatus status = (AssetViewedStatus) value;
            Maybe episodeMaybe = VodManager.fetchVodAssetById(status.getProfileId(), pinCode).cast(Episode.class);
            // A failed episode load completes empty instead of failing, so the fallback below
            // takes over.
            return episodeMaybe.map(episode -> TuplesKt.to(status, (Episode) episode)).onErrorComplete();
        });
        Maybe episodeToResume = watchedEpisode.flatMap(value -> {
            Pair pair = (Pair) value;
            AssetViewedStatus status = (AssetViewedStatus) pair.component1();
            VodAsset asset = (Episode) pair.component2();
            // An episode that is not completed is offered with its own status, so Play can resume
            // it.
            if (!status.isCompleted()) {
                return Maybe.just(TuplesKt.to(asset, new AssetStatusWrapper(status)));
            }
            // A completed episode is replaced by the next adjacent episode with an empty status.
            // If that next episode has no id, this branch is empty.
            Maybe adjacent = VodManager.fetchAdjacentEpisodes(asset.getId(), pinCode);
            Maybe next = adjacent.map(episodes -> ((AdjacentEpisodes) episodes).getNext());
            Maybe playableNext = next.filter(episode -> AssetRefKt.hasId((Episode) episode));
            return playableNext.map(episode -> TuplesKt.to((Episode) episode, new AssetStatusWrapper(AssetViewedStatus.EMPTY)));
        });
        // The fallback first keeps only seasons with at least one episode, then takes the one with
        // the lowest number (the first met on a tie). Example: seasons numbered 3, 1 and 2, where
        // season 1 has no episodes, give season 2.
        ArrayList seasonsWithEpisodes = new ArrayList();
        Iterator iterator = seasons.iterator();
        while (iterator.hasNext()) {
            Object season = iterator.next();
            if (((Season) season).getEpisodeCount() > 0) {
                seasonsWithEpisodes.add(season);
            }
        }
        Iterator seasonIterator = seasonsWithEpisodes.iterator();
        Object firstSeason;
        if (!seasonIterator.hasNext()) {
            firstSeason = null;
        } else {
            firstSeason = seasonIterator.next();
            if (seasonIterator.hasNext()) {
                int minNumber = ((Season) firstSeason).getNumber();
                do {
                    Object season = seasonIterator.next();
                    int number = ((Season) season).getNumber();
                    if (minNumber > number) {
                        firstSeason = season;
                        minNumber = number;
                    }
                } while (seasonIterator.hasNext());
            }
        }
        Maybe firstSeasonMaybe = ObservableUtils.valueOrEmpty(firstSeason);
        // A page size of 1 together with firstElement loads only the first episode of that season,
        // and the PIN is passed through setQuery.
        Maybe firstEpisode = firstSeasonMaybe.flatMap(season -> VodManager.fetchEpisodes(((Season) season).getId(), new VodOptions().setQuery(pinCode).setPageSize(1)).firstElement());
        // Order of preference: the resumed or next episode, then the first episode of the fallback
        // season, then Episode.EMPTY with an empty status. An empty result therefore still yields
        // a pair.
        return episodeToResume.switchIfEmpty(firstEpisode.map(episode -> TuplesKt.to((Episode) episode, new AssetStatusWrapper(AssetViewedStatus.EMPTY))))
                .defaultIfEmpty(TuplesKt.to(Episode.EMPTY, new AssetStatusWrapper(AssetViewedStatus.EMPTY)));
    }

    public final WeakReference getViewRef() {
        return this.viewRef;
    }

    /**
     * Shows an episode. It cancels earlier work, records the entry point, the PIN and the episode,
     * resolves the episode's series, and subscribes to the combined Data stream. With autoStart,
     * the first Data value triggers Play at startPosition instead of being published.
     */
    public final void playEpisode(Episode episode, String pinCode, PlaybackEntryPoint entryPoint, boolean autoStart, long startPosition) {
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // Disposing the old action first also lets the auto-start Play get past the in-flight
        // check in performAction.
        this.subscription.dispose();
        CompositeDisposable compositeDisposable = this.actionDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        getActionSubject().onNext(entryPoint);
        // The PIN is stored before resolveEpisode runs, so the stream always reads a non-null
        // value.
        this.pinCodeSubject.onNext(pinCode == null ? "" : pinCode);
        this.episodeSubject.onNext(episode);
        // firstPlay stays true only until the auto-start attempt is used up. lastExtra is a
        // one-slot array so the lambda can update the Extra instance it last forwarded.
        AtomicBoolean firstPlay = new AtomicBoolean(autoStart);
        Object[] lastExtra = new Object[1];
        CompositeDisposable playDisposables = new CompositeDisposable();
        Maybe episodeMaybe = resolveEpisode(episode, pinCode);
        Observable dataStream = episodeMaybe.flatMapObservable(item -> {
            Series series = (Series) item;
            Intrinsics.checkNotNullParameter(series, "series");
            // The PIN is read when the series arrives, so a PIN typed into the dialog is the one
            // used for the extras.
            Observable extraState = combineSeriesState(series, (String) this.pinCodeSubject.getValue());
            Observable seasons = observeSeasons(series);
            // The requested episode is passed when autoStart is false, or while the auto-start is
            // still pending. Once the auto-start is used up, a new season list is matched with
            // null, so findEpisodeToPlay picks the episode.
            Observable seasonsEpisode = seasons.flatMap(list -> observeEpisodeStatus(series, (List) list, autoStart && !firstPlay.get() ? null : episode, (String) this.pinCodeSubject.getValue())
                    .map(pair -> new Triple(list, ((Pair) pair).getFirst(), ((Pair) pair).getSecond())));
            // combineLatest emits a Data value whenever the extras or the episode pair change,
            // once both have emitted at least once.
            return Observable.combineLatest(extraState, seasonsEpisode, (extra, triple) -> new Data(series, (Extra) extra, (List) ((Triple) triple).getFirst(),
                    (Episode) ((Triple) triple).getSecond(), (AssetStatusWrapper) ((Triple) triple).getThird()));
        }).observeOn(AppSchedulers.getImmediate());
        // All subjects are written before anything is published, so performAction and buildActions
        // see this snapshot.
        playDisposables.add(dataStream.subscribe(item -> {
            Data result = (Data) item;
            Series resultSeries = result.getSeries();
            this.seriesSubject.onNext(resultSeries);
            List resultSeasons = result.getSeasons();
            this.seasonsSubject.onNext(resultSeasons);
            Episode resultEpisode = result.getEpisode();
            // An episode without an id is stored as Episode.EMPTY but passed on below as null.
            Episode playableEpisode = !AssetRefKt.hasId(resultEpisode) ? null : resultEpisode;
            this.episodeSubject.onNext(playableEpisode == null ? Episode.EMPTY : playableEpisode);
            AssetStatusWrapper resultStatus = result.getEpisodeStatus();
            this.episodeStatusSubject.onNext(resultStatus);
            Extra resultExtra = result.getExtra();
            // This compares references. combineLatest sends the same Extra again when only the
            // episode pair changes, and forwarding it would overwrite the copy that publishExtra
            // or applyFavoriteChange stored with a related list or a new flag.
            if (resultExtra != lastExtra[0]) {
                lastExtra[0] = resultExtra;
                this.extraSubject.onNext(resultExtra);
            }
            // Reads the subject back, so the stored Extra, which may be newer, is the one that
            // gets published.
            resultExtra = (Extra) this.extraSubject.getValue();
            // an auto-started item is played as soon as its data has arrived
            if (firstPlay.compareAndSet(true, false) && performAction(Action.Play, startPosition)) {
                return;
            }
            // Reached when no auto-start is pending or when the Play attempt returned false, for
            // example because the series is not yet available.
            publishState(resultSeries, resultSeasons, playableEpisode, resultStatus, resultExtra);
            publishExtra(resultSeries, resultSeasons, playableEpisode, resultStatus, resultExtra);
        }));
        // Replaces the field whose old value was disposed at the top of this method.
        this.actionDisposable = playDisposables;
    }

    /**
     * Follows the same flow as playEpisode for a whole series. The requested series is stored at
     * once and resolved by id, falling back to itself on error. Null is always passed as the
     * episode, so findEpisodeToPlay always chooses what to offer.
     */
    public final void playSeries(Series series, String pinCode, PlaybackEntryPoint entryPoint, boolean autoStart, long startPosition) {
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        this.subscription.dispose();
        CompositeDisposable compositeDisposable = this.actionDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        getActionSubject().onNext(entryPoint);
        this.pinCodeSubject.onNext(pinCode == null ? "" : pinCode);
        // Storing the unresolved series right away gives performAction and the trailers stream a
        // series before the fetch returns.
        this.seriesSubject.onNext(series);
        AtomicBoolean firstPlay = new AtomicBoolean(autoStart);
        Object[] lastExtra = new Object[1];
        CompositeDisposable playDisposables = new CompositeDisposable();
        Maybe seriesMaybe = resolveSeries(series, pinCode);
        Observable dataStream = seriesMaybe.flatMapObservable(item -> {
            Series resolved = (Series) item;
            Intrinsics.checkNotNullParameter(resolved, "series");
            Observable extraState = combineSeriesState(resolved, (String) this.pinCodeSubject.getValue());
            Observable seasons = observeSeasons(resolved);
            Observable seasonsEpisode = seasons.flatMap(list -> observeEpisodeStatus(resolved, (List) list, null, (String) this.pinCodeSubject.getValue())
                    .map(pair -> new Triple(list, ((Pair) pair).getFirst(), ((Pair) pair).getSecond())));
            return Observable.combineLatest(extraState, seasonsEpisode, (extra, triple) -> new Data(resolved, (Extra) extra, (List) ((Triple) triple).getFirst(),
                    (Episode) ((Triple) triple).getSecond(), (AssetStatusWrapper) ((Triple) triple).getThird()));
        }).observeOn(AppSchedulers.getImmediate());
        playDisposables.add(dataStream.subscribe(item -> {
            Data result = (Data) item;
            Series resultSeries = result.getSeries();
            this.seriesSubject.onNext(resultSeries);
            List resultSeasons = result.getSeasons();
            this.seasonsSubject.onNext(resultSeasons);
            Episode resultEpisode = result.getEpisode();
            Episode playableEpisode = !AssetRefKt.hasId(resultEpisode) ? null : resultEpisode;
            this.episodeSubject.onNext(playableEpisode == null ? Episode.EMPTY : playableEpisode);
            AssetStatusWrapper resultStatus = result.getEpisodeStatus();
            this.episodeStatusSubject.onNext(resultStatus);
            Extra resultExtra = result.getExtra();
            // The same reference check as in playEpisode stops a re-sent Extra from replacing a
            // stored related list or favorite flag.
            if (resultExtra != lastExtra[0]) {
                lastExtra[0] = resultExtra;
                this.extraSubject.onNext(resultExtra);
            }
            resultExtra = (Extra) this.extraSubject.getValue();
            // an auto-started item is played as soon as its data has arrived
            if (firstPlay.compareAndSet(true, false) && performAction(Action.Play, startPosition)) {
                return;
            }
            // Runs unless the auto-start Play was launched, in which case publishing is left to
            // that launch's callback.
            publishState(resultSeries, resultSeasons, playableEpisode, resultStatus, resultExtra);
            publishExtra(resultSeries, resultSeasons, playableEpisode, resultStatus, resultExtra);
        }));
        this.actionDisposable = playDisposables;
    }

    public final void setViewRef(WeakReference viewRef) {
        Intrinsics.checkNotNullParameter(viewRef, "<set-?>");
        this.viewRef = viewRef;
    }

    /**
     * Cancels the action in flight and the current play stream, including its related fetches. The
     * subjects keep their last values.
     */
    public final void disposeSubscriptions() {
        this.subscription.dispose();
        CompositeDisposable compositeDisposable = this.actionDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the view model is cleared, so none of its streams keep running after the
        // screen is gone.
        disposeSubscriptions();
    }

    @Override
    public boolean performAction(ActionItem action, Object data) {
        boolean handled = true;
        ActionItem nestedAction = action;
        Intrinsics.checkNotNullParameter(action, "action");
        Series series = (Series) this.seriesSubject.getValue();
        if (series != null) {
            // A series without an id counts as no series, so every action then returns false.
            boolean hasId = AssetRefKt.hasId(series);
            Long validPosition = null;
            Stream trailer = null;
            if (!hasId) {
                series = null;
            }
            if (series != null) {
                PlaybackEntryPoint entryPoint = (PlaybackEntryPoint) getActionSubject().getValue();
                if (entryPoint == null) {
                    // With no entry point recorded, meaning no play call has been made yet,
                    // nothing is done.
                    return false;
                }
                // ActionWrapper items, such as the continue-watching entry, are unwrapped to their
                // base Action for the branch choice. The start position below is still read from
                // the wrapper in action.
                while (nestedAction instanceof ActionWrapper) {
                    nestedAction = ((ActionWrapper) nestedAction).getAction();
                }
                String empty = "";
                if (nestedAction == Action.Play || nestedAction == Action.StartOver) {
                    // An unavailable series shows its getAvailableFrom date formatted as
                    // day.month.year and refuses to play.
                    if (!series.isAvailable()) {
                        Format format = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                        int messageId = StringRes.available_from;
                        String date = format.format(Long.valueOf(series.getAvailableFrom()));
                        Intrinsics.checkNotNullExpressionValue(date, "format(...)");
                        String msg = ResourceKt.getFormattedString(messageId, date);
                        View view = (View) this.viewRef.get();
                        if (view != null) {
                            view.showMessage(msg);
                        }
                        return false;
                    }
                    // A launch, show or favorite call still in flight blocks a second launch.
                    if (!this.subscription.isDisposed()) {
                        return false;
                    }
                    // Launching needs the seasons, an episode with an id, its status and an Extra.
                    // If any of them is missing, control falls through to the playback-unavailable
                    // message below.
                    List seasons = (List) this.seasonsSubject.getValue();
                    if (seasons != null) {
                        Episode episode = (Episode) this.episodeSubject.getValue();
                        if (episode != null) {
                            if (!AssetRefKt.hasId(episode)) {
                                episode = null;
                            }
                            if (episode != null) {
                                AssetStatusWrapper episodeStatus = (AssetStatusWrapper) this.episodeStatusSubject.getValue();
                                if (episodeStatus != null) {
                                    Extra extra = (Extra) this.extraSubject.getValue();
                                    if (extra != null) {
                                        ActionHost actionHost = (View) this.viewRef.get();
                                        if (actionHost != null) {
                                            actionHost.refresh();
                                        }
                                        // Examples: data of 90000L starts at 90000 ms. Data of
                                        // -1L, or any data that is not a Long, falls back to the
                                        // action: a position of 42 seconds gives 42000 ms,
                                        // StartOver's 0 gives 0 ms, and a null position gives -1.
                                        Long requestedPosition = data instanceof Long ? (Long) data : null;
                                        long startPositionMillis;
                                        // a non-negative position passed with the action wins over the action's own position
                                        resolvePosition: {
                                            if (requestedPosition != null) {
                                                if (requestedPosition.longValue() >= 0L) {
                                                    validPosition = requestedPosition;
                                                }
                                                if (validPosition != null) {
                                                    startPositionMillis = validPosition;
                                                    break resolvePosition;
                                                }
                                            }
                                            Number position = action.getPosition();
                                            if (position != null) {
                                                startPositionMillis = TimeUnit.SECONDS.toMillis(position.longValue());
                                            } else {
                                                startPositionMillis = -1L;
                                            }
                                        }
                                        VodAssetPlaybackLauncherDialog.Companion launcher = VodAssetPlaybackLauncherDialog.Companion;
                                        ActionHost contextHost = (View) this.viewRef.get();
                                        // Without a live view that has a context, nothing is
                                        // launched and false is returned.
                                        if (contextHost != null) {
                                            Context context = contextHost.getContext();
                                            if (context != null) {
                                                String id = episode.getId();
                                                Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
                                                String pin = (String) this.pinCodeSubject.getValue();
                                                // The launcher gets the episode id, the entry point,
                                                // the current PIN (or an empty one) and the start
                                                // position in milliseconds.
                                                Single launchSingle = launcher.launchWithPinCode(context, id, entryPoint, pin == null ? "" : pin, startPositionMillis);
                                                Series launchedSeries = series;
                                                Episode launchedEpisode = episode;
                                                // When playback starts, focus returns to Play. When
                                                // it does not start, the captured snapshot is
                                                // published, but only if the primary actions were
                                                // never posted, as in the auto-start case where the
                                                // play call skipped publishing.
                                                Disposable disposable = launchSingle.subscribe(result -> {
                                                    Boolean started = (Boolean) result;
                                                    if (started) {
                                                        View view = (View) getViewRef().get();
                                                        if (view != null) {
                                                            view.focusItem(Action.Play);
                                                        }
                                                    } else if (getPrimaryActions().getValue() == null) {
                                                        publishState(launchedSeries, seasons, launchedEpisode, episodeStatus, extra);
                                                        publishExtra(launchedSeries, seasons, launchedEpisode, episodeStatus, extra);
                                                    }
                                                });
                                                Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
                                                // Stored as the action in flight, so further Play,
                                                // Show and favorite calls are refused until the
                                                // launch Single finishes.
                                                this.subscription = disposable;
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any value the launch needs is missing.
                    View view = (View) getViewRef().get();
                    if (view != null) {
                        view.showMessage(ResourceKt.getString(StringRes.playback_unavailable));
                    }
                    return false;
                }
                // PlayTrailer needs only an Extra whose first trailer has an id, and it ignores
                // the action in flight.
                if (nestedAction == Action.PlayTrailer) {
                    Extra extra = (Extra) this.extraSubject.getValue();
                    if (extra != null) {
                        TrailersData trailersData = extra.getTrailers();
                        if (trailersData != null) {
                            Trailers trailers = trailersData.getTrailers();
                            if (trailers != null) {
                                Stream firstTrailer = trailers.getFirstTrailer();
                                if (firstTrailer != null) {
                                    if (firstTrailer.hasId()) {
                                        trailer = firstTrailer;
                                    }
                                    if (trailer != null) {
                                        ActionHost actionHost = (View) this.viewRef.get();
                                        if (actionHost != null) {
                                            actionHost.refresh();
                                        }
                                        openTrailer(series, trailer);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
                Disposable disposable;
                // Show resolves the series again, which may open the PIN dialog when no PIN is
                // stored. It then gives the view the series as it was before resolving, together
                // with the current trailers and PIN.
                if (nestedAction == Action.Show) {
                    if (!this.subscription.isDisposed()) {
                        return false;
                    }
                    String pinCode = (String) this.pinCodeSubject.getValue();
                    // A missing PIN is turned into an empty one, which makes resolveSeries open
                    // the PIN dialog.
                    Maybe seriesMaybe = resolveSeries(series, pinCode != null ? pinCode : empty).observeOn(AppSchedulers.getImmediate());
                    Series shownSeries = series;
                    disposable = seriesMaybe.subscribe(resolved -> {
                        View view = (View) getViewRef().get();
                        if (view != null) {
                            Extra currentExtra = (Extra) this.extraSubject.getValue();
                            TrailersData currentTrailersData;
                            Trailers currentTrailers;
                            // If any link from Extra down to Trailers is missing, the empty
                            // Trailers are used.
                            if (currentExtra == null || (currentTrailersData = currentExtra.getTrailers()) == null || (currentTrailers = currentTrailersData.getTrailers()) == null) {
                                currentTrailers = Trailers.Companion.getEmpty();
                            }
                            String currentPin = (String) this.pinCodeSubject.getValue();
                            view.startPlayback(shownSeries, currentTrailers, currentPin == null ? "" : currentPin, entryPoint);
                        }
                    });
                } else {
                    // When the action is neither favorite entry, only Related is handled and every
                    // other action returns false.
                    if (nestedAction != Action.FavoritesAdd && nestedAction != Action.FavoritesRemove) {
                        // Related ignores the action in flight and returns true even when the view
                        // is gone, as long as an Extra with a related list exists.
                        if (nestedAction == Action.Related) {
                            Extra extra = (Extra) this.extraSubject.getValue();
                            if (extra != null) {
                                List related = extra.getRelated();
                                if (related != null) {
                                    View view = (View) this.viewRef.get();
                                    if (view != null) {
                                        String pinCode = (String) this.pinCodeSubject.getValue();
                                        view.showRelated(series, related, pinCode != null ? pinCode : empty);
                                    }
                                    return handled;
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                    if (!this.subscription.isDisposed()) {
                        return false;
                    }
                    Extra extra = (Extra) this.extraSubject.getValue();
                    if (extra == null) {
                        return false;
                    }
                    // The new flag is the opposite of the stored one, whichever of the two
                    // favorite entries was pressed.
                    boolean targetFavorite = !extra.isFavorite();
                    DetailsPresenter presenter = this;
                    Series favoriteSeries = series;
                    // When the call completes, applyFavoriteChange rebuilds the actions and stores
                    // the updated Extra on the immediate scheduler.
                    disposable = VodManager.setFavorite(series.getId(), targetFavorite).observeOn(AppSchedulers.getImmediate())
                            .subscribe(() -> applyFavoriteChange(presenter, extra, targetFavorite, favoriteSeries));
                }
                Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
                // Show and favorite calls use the same in-flight field as launches, so each of
                // them blocks the others until it finishes.
                this.subscription = disposable;
                return handled;
            }
        }
        return false;
    }
}
