/*
 * Drives VOD playback for a screen view model. Setters push the VOD id, pin code, entry point,
 * position and chosen stream into behavior subjects, and reactive chains combine them to load the
 * movie, open its stream and start the player. The loaded movie flows through a shared, replayed
 * observable into the current-movie subject. Error reporting, retry and menu code read that
 * subject synchronously. Player callbacks keep the position subject current, and failures go
 * through a bounded retry that resumes further on or waits for connectivity. Long-lived
 * subscriptions sit in disposable fields, each disposed before replacement and when the model is
 * cleared.
 */
package app.playback10;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import service.actions.DisabledActionsService;

import player.skip.SkipController;

import player.seek.SeekHandler;

import toast.ToastPresenter;

import playback.PlaybackException;
import playback.PlayerEvent;
import playback.PlaybackInfo;
import playback.PlaybackState;

import reporting.ErrorReporter;

import settings.Settings;
import settings.SettingKeys;

import app.asset2.AssetGroup;
import app.asset2.AssetRefKt;
import app.asset2.AssetType;

import app.common.ConnectivityMonitor;

import app.content.SubscriptionService;

import app.dialog3.StreamDialog;

import app.ext.BroadcastKt;
import app.ext.KeyEventKt;
import app.ext.ResourceKt;

import app.input.keys.KeyAction;

import app.playback.data.PlaybackRepository;

import app.playback21.PlaybackAction;

import app.prefs.PreferenceHelper;

import app.resources2.StringRes;

import app.subtitles.SubtitleTrack;

import app.playback.PlaybackTracker;

import app.vod7.VodManager;

import handler.scheduler.Schedulers;

import observer.PlaybackControlViewModel;

import androidx.lifecycle.LiveData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import androidx.lifecycle.MutableLiveData;
import kotlin.collections.ArraysKt;

public abstract class BasePlaybackScreen extends PlaybackControlViewModel implements SkipController.Callback, SeekHandler.SeekCallback {
    /**
     * Holds the entry point. loadPlaybackData takes only the first value present when it
     * subscribes, so a later setEntryPoint affects the next load and not the one in flight.
     */
    private final BehaviorSubject entryPointSubject;
    private final BehaviorSubject vodIdSubject;
    private final BehaviorSubject pinCodeSubject;
    /**
     * Starts at 0 so the load chain and getPosition have a value before the player reports
     * anything. Retries advance it and player callbacks overwrite it.
     */
    private final BehaviorSubject positionSubject;
    private final BehaviorSubject streamSubject;
    /**
     * Streams offered for the current item, set together with the chosen stream by selectStream.
     * The menu and the selection flags count its video and non-video entries.
     */
    private final BehaviorSubject availableStreamsSubject;
    /**
     * Lazily created skip controller; the screen passes itself as the callback, so creation waits
     * until first use.
     */
    private final Lazy playerController;
    private final Lazy playerProvider;
    /**
     * Each of these four holds one long-lived subscription. They start disposed, so the first
     * dispose() before a replacement does nothing, and onCleared disposes all of them.
     */
    private Disposable eventDisposable;
    private Disposable retryDisposable;
    private Disposable loadDisposable;
    private Disposable streamDisposable;
    /**
     * Last movie seen by the movie chain, starting at Movie.Null. Error reporting, retry, stand-by
     * setup and subtitle reporting read it synchronously.
     */
    private final BehaviorSubject currentMovie;
    private final Lazy movieObservable;
    private final Lazy favoriteObservable;
    private final Observable vodAssetObservable;
    private final Lazy streamsObservable;
    private final Lazy menuObservable;
    private final Lazy overlayObservable;
    private final Lazy controlsObservable;
    private boolean playbackBlocked;
    private final Lazy menuItemsLazy;
    private final boolean alwaysTrueFlag;
    private final boolean alwaysTrueFlag2;

    /**
     * Counts consecutive retries. onPlaying resets it, and so does a retry that comes from a
     * playback issue. While it is non-zero, isPlaybackActive returns false.
     */
    private int retryCount;
    private final MutableLiveData viewStateMutable;
    private final LiveData viewStateView;
    /**
     * Becomes true once playback reaches playing. Only after that do Ready updates write the
     * player position back into positionSubject.
     */
    private boolean wasReady;

    public BasePlaybackScreen() {
        // Looks up disabled actions for each movie by service tag value, id and asset type.
        // switchMapSingle drops the lookup for a movie that has already been replaced.
        this.menuItemsLazy = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                Observable movies = BasePlaybackScreen.this.getMovieObservable();
                return movies.switchMapSingle(item -> {
                    Movie data = (Movie) item;
                    String serviceId = data.getServiceTag().getValue();
                    String id = data.getId();
                    AssetType type = data.getAssetType();
                    return DisabledActionsService.INSTANCE.getDisabledActions(serviceId, id, type);
                });
            }
        });
        this.alwaysTrueFlag = true;
        this.alwaysTrueFlag2 = true;
        this.viewStateMutable = new MutableLiveData();
        // Read-only view of the same live data, handed out by getViewState.
        this.viewStateView = this.viewStateMutable;

        this.entryPointSubject = BehaviorSubject.create();
        this.vodIdSubject = BehaviorSubject.create();
        this.pinCodeSubject = BehaviorSubject.create();
        this.positionSubject = BehaviorSubject.createDefault(0L);
        this.streamSubject = BehaviorSubject.create();
        this.availableStreamsSubject = BehaviorSubject.create();
        this.playerController = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return new SkipController(BasePlaybackScreen.this);
            }
        });
        this.playerProvider = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return new SeekHandler(BasePlaybackScreen.this);
            }
        });
        this.eventDisposable = Disposables.disposed();
        this.retryDisposable = Disposables.disposed();
        this.loadDisposable = Disposables.disposed();
        this.streamDisposable = Disposables.disposed();
        this.currentMovie = BehaviorSubject.createDefault(Movie.Null);
        this.movieObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                // Each movie is pushed into currentMovie before downstream subscribers see it.
                // When the chain terminates, currentMovie falls back to Movie.Null.
                // replay(1).refCount() shares one load among all subscribers and gives late
                // subscribers the last movie.
                Observable movies = BasePlaybackScreen.this.observeMovie().observeOn(Schedulers.getImmediate());
                Observable loadedMovies = movies.doOnNext(movie -> BasePlaybackScreen.this.onMovieLoaded((Movie) movie));
                return loadedMovies.doAfterTerminate(() -> {
                    Movie empty = Movie.Null;
                    BasePlaybackScreen.this.onMovieLoaded(empty);
                }).replay(1).refCount();
            }
        });
        this.favoriteObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                Observable infos = BasePlaybackScreen.this.getPlaybackInfoSubject();
                // Emits VodAsset.EMPTY instead of the movie while playback is not active. This
                // includes a retry, because isPlaybackActive also requires retryCount to be zero.
                Observable activity = infos.map(info -> BasePlaybackScreen.this.isPlaybackActive()).distinctUntilChanged();
                Observable movies = BasePlaybackScreen.this.getMovieObservable();
                return Observable.combineLatest(activity, movies, (active, asset) -> pickAssetOrDefault((Boolean) active, (VodAsset) asset)).replay(1).refCount();
            }
        });

        this.vodAssetObservable = getMovieObservable().cast(VodAsset.class);
        this.streamsObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                Observable assets = BasePlaybackScreen.this.getVodAssetObservable();
                // The leading empty string lets combineLatest emit as soon as an asset exists.
                // Each later action-subject value, such as the one toggleFavorite sends, re-checks
                // the favorite flag for the same asset.
                Observable refreshes = Observable.just("").mergeWith(BasePlaybackScreen.this.getActionSubject());
                Observable combined = Observable.combineLatest(assets, refreshes, (vodData, refresh) -> keepVodData((VodAsset) vodData, refresh));
                return combined.switchMapMaybe(asset -> resolveFavorite((VodAsset) asset));
            }
        });
        this.menuObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                BehaviorSubject streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                // super is needed here: the overriding getAudioSelectionStream returns this very
                // lazy value, so calling it would re-enter its own initialization.
                Observable baseFlags = BasePlaybackScreen.super.getAudioSelectionStream();
                return Observable.combineLatest(streamLists, baseFlags, (streams, enabled) -> isEnabledWithoutVideoChoice((List) streams, (Boolean) enabled)).distinctUntilChanged();
            }
        });
        this.overlayObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                BehaviorSubject streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                Observable baseFlags = BasePlaybackScreen.super.getSubtitleSelectionStream();
                return Observable.combineLatest(streamLists, baseFlags, (streams, enabled) -> isEnabledWithoutOtherChoice((List) streams, (Boolean) enabled)).distinctUntilChanged();
            }
        });
        this.controlsObservable = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                // Each of the seven inputs goes through distinctUntilChanged, so the menu list is
                // rebuilt only when an input really changes. The audio and subtitle flags come
                // from the overrides, already narrowed by the stream counts.
                Observable movies = BasePlaybackScreen.this.getMovieObservable().distinctUntilChanged();
                Observable favorites = BasePlaybackScreen.this.getFavoriteDataObservable().distinctUntilChanged();
                BehaviorSubject streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                Observable audioFlags = BasePlaybackScreen.this.getAudioSelectionStream().distinctUntilChanged();
                Observable subtitleFlags = BasePlaybackScreen.this.getSubtitleSelectionStream().distinctUntilChanged();
                Observable qualityFlags = BasePlaybackScreen.this.getQualitySelectionStream().distinctUntilChanged();
                Observable videoFlags = BasePlaybackScreen.this.getVideoSelectionStream().distinctUntilChanged();
                return Observable.combineLatest(movies, favorites, streamLists, audioFlags, subtitleFlags, qualityFlags, videoFlags,
                        (movie, favoriteData, streams, audio, subtitles, quality, video) -> buildPlayerMenuItems((Movie) movie,
                                (FavoriteData) favoriteData, (List) streams, (Boolean) audio, (Boolean) subtitles,
                                (Boolean) quality, (Boolean) video));
            }
        });
    }

    /**
     * Used by the favorite-asset stream: with active false the result is VodAsset.EMPTY whatever
     * the asset is.
     */
    private static VodAsset pickAssetOrDefault(boolean active, VodAsset data) {
        return !active ? VodAsset.EMPTY : data;
    }

    /**
     * Drops the refresh value, which only serves as a trigger for combineLatest.
     */
    private static VodAsset keepVodData(VodAsset vodData, Object refresh) {
        return vodData;
    }

    /**
     * Assets without an id skip the favorite lookup and yield the shared empty FavoriteData.
     * Otherwise the VodManager lookup result is wrapped together with the asset.
     */
    private static MaybeSource resolveFavorite(VodAsset asset) {
        Maybe single = Maybe.just(asset);
        Maybe valid = single.filter(it -> AssetRefKt.hasId((VodAsset) it));
        Maybe favorite = valid.flatMap(it -> VodManager.isFavorite(asset.getId()).toMaybe());
        return favorite.map(isFavorite -> new FavoriteData(asset, (Boolean) isFavorite)).defaultIfEmpty(FavoriteData.companion.getEmpty());
    }

    // true only if the base flag is set and there is no choice between video streams
    private Boolean isEnabledWithoutVideoChoice(List availableStreams, boolean enabled) {
        boolean result;
        if (enabled) {
            ArrayList videoStreams = new ArrayList();
            Iterator iterator = availableStreams.iterator();
            while (iterator.hasNext()) {
                Object stream = iterator.next();
                if (((Stream) stream).isVideo()) {
                    videoStreams.add(stream);
                }
            }
            // Example: two video streams make hasMultipleStreams true, so the result is false even
            // with the base flag set. Zero or one video stream keeps it true.
            result = !hasMultipleStreams(videoStreams);
        } else {
            result = false;
        }
        return result;
    }

    // true only if the base flag is set and there is no choice between the other streams
    private Boolean isEnabledWithoutOtherChoice(List availableStreams, boolean enabled) {
        boolean result;
        if (enabled) {
            ArrayList otherStreams = new ArrayList();
            Iterator iterator = availableStreams.iterator();
            while (iterator.hasNext()) {
                Object stream = iterator.next();
                if (!((Stream) stream).isVideo()) {
                    otherStreams.add(stream);
                }
            }
            // Example: two non-video streams turn the flag false; a single non-video stream, or
            // none, leaves it as the base flag says.
            result = !hasMultipleStreams(otherStreams);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sends a report only for live errors, and only when the current movie has an id. A missing
     * position is sent as -1 and a null message as an empty string.
     */
    private final void reportPlaybackError(PlaybackException error) {
        if (error != null && error.isLive()) {
            Movie movie = (Movie) this.currentMovie.getValue();

            if (movie == null) return;

            Movie reported = AssetRefKt.hasId(movie) ? movie : null;

            if (reported == null) return;
            else {
                Number number = (Long) this.positionSubject.getValue();

                long ms = (number == null ? Long.valueOf(-1L) : number).longValue();
                ErrorReporter reporter = ErrorReporter.INSTANCE;
                String id = reported.getId();
                AssetType type = reported.getAssetType();
                String streamUrl = error.getStreamUrl();

                String message = error.getMessage();
                if (message == null) message = "";

                reporter.report(id, type, ms, streamUrl, message, error.getContentId(), null).send();
            }
        }
    }

    // emits whenever a retry broadcast arrives; the receiver is dropped on dispose
    private static final void registerRetryReceiver(ObservableEmitter emitter) {
        // Each matching broadcast becomes a Unit emission, so subscribers learn only that a retry
        // was asked for.
        BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(
                new IntentFilter("com.torrovo.intent.playback.ACTION_RETRY_PLAYBACK"), null, false, intent -> {
                    emitter.onNext(Unit.INSTANCE);
                    return Unit.INSTANCE;
                }, 3, null);
        // Unregistering in the cancellable ties the receiver's lifetime to the subscription held
        // in streamDisposable.
        emitter.setCancellable(() -> BroadcastKt.unregisterReceiver(receiver));
    }

    /**
     * Retries only when a view state other than Loading is set. Passing fromPlayback true resets
     * retryCount, so a broadcast retry starts again from a zero count.
     */
    private static final void handleRetryEvent(BasePlaybackScreen screen, Object event) {
        if (screen.hasActiveViewState()) {
            // Mask 1 replaces the error with null. fromPlayback stays true because bit 2 is clear.
            tryRetryWithDefaults$default(screen, null, true, 1, null);
        }
    }

    /**
     * Tells the skip controller first, then shows the position on the view if the view is still
     * attached.
     */
    private final void updatePlaybackPosition(long value) {
        getSkipController().onPositionChanged(value);
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();
        if (view != null) view.showPosition(value);
    }

    // three retries at most
    private final boolean isRetryExhausted() {
        // Counts 0, 1 and 2 allow a retry. tryRetry increments before retrying, so the fourth call
        // in a row finds 3 and stops.
        return this.retryCount > 2;
    }

    /**
     * Kotlin default-argument bridge. Bit 1 of mask sets error to null, bit 2 forces fromPlayback
     * to false, and any non-null marker is rejected.
     */
    public static boolean tryRetryWithDefaults$default(final BasePlaybackScreen screen, PlaybackException error, boolean fromPlayback, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryRetry");
        }

        return screen.tryRetry((mask & 1) != 0 ? null : error, (mask & 2) != 0 ? false : fromPlayback);
    }

    // reloads the movie whenever the id, the pin code or the VOD data changes
    private final Observable observeMovie() {
        // Merging a leading empty string into the categories stream gives combineLatest a first
        // value, so a load starts once both a VOD id and a pin code are set. Each later category
        // change reloads the same id. Only distinct ids trigger a load, but every pin code value
        // does.
        Observable requests = Observable.combineLatest(this.vodIdSubject.distinctUntilChanged(), this.pinCodeSubject, VodManager.getCategoriesStream().mergeWith(Observable.just("")),
                (vodId, pinCode, change) -> toAssetRef((String) vodId, (String) pinCode, change));

        Function1 loader = item -> {
            Pair request = (Pair) item;
            // switchMapMaybe below cancels this fetch when a newer id, pin code or category change
            // arrives.
            Maybe vod = VodManager.fetchVodAssetByIdWithPin((String) request.getFirst(), (String) request.getSecond());

            // Assets without an id and fetch errors both end as an empty Maybe.
            Maybe movies = vod.filter(asset -> AssetRefKt.hasId((VodAsset) asset)).cast(Movie.class).onErrorComplete();
            Maybe trackedMovies = movies.doOnSubscribe(disposable -> this.startControlsTimer());
            // On a Maybe, doOnComplete fires only on empty completion. So Idle is set only when no
            // movie was found, and Movie.Null is emitted in its place. The controls timer runs
            // from subscription until the fetch ends.
            return trackedMovies.doFinally(() -> this.stopControlsTimer()).doOnComplete(() -> this.viewStateMutable.setValue(ViewState2.Idle.INSTANCE)).defaultIfEmpty(Movie.Null);
        };

        return requests.switchMapMaybe(item -> (MaybeSource) loader.invoke(item));
    }

    private static final Pair toAssetRef(String vodId, String pinCode, Object change) {
        return TuplesKt.to(vodId, pinCode);
    }

    // without connectivity, wait for it and load afterwards
    private final boolean tryStartPlaybackLoad() {
        // The check reads the connectivity monitor's ready flag. While it is false, the method
        // waits for the first true connectivity value, posts Loading and returns true, so callers
        // skip their own handling.
        if (!this.isParentalControlEnabled()) {
            Observable connectivity = observeConnectivity();
            Maybe firstConnected = connectivity.filter(connected -> identityBoolean((Boolean) connected)).firstElement();
            Function1 onConnected = connected -> {
                this.loadPlaybackData(false);
                return Unit.INSTANCE;
            };
            // Disposing the previous wait first keeps a single pending connectivity subscription,
            // so repeated calls do not stack loads.
            this.retryDisposable.dispose();
            Disposable disposable = firstConnected.subscribe(connected -> onConnected.invoke(connected));

            this.retryDisposable = disposable;
            this.viewStateMutable.postValue(ViewState2.Loading.INSTANCE);
            return true;
        }
        return false;
    }

    private static final boolean identityBoolean(Boolean it) {
        return it;
    }

    /**
     * Null, as set by resetViewState, and Loading both count as inactive; Idle counts as active.
     */
    private final boolean hasActiveViewState() {
        ViewState2 state = (ViewState2) this.viewStateMutable.getValue();

        return state != null && !Intrinsics.areEqual(state, ViewState2.Loading.INSTANCE);
    }

    /**
     * Example: a list of two streams gives true, and a list of one stream or none gives false.
     */
    private final boolean hasMultipleStreams(List list) {
        return list.size() > 1;
    }

    private final void loadPlaybackData(boolean updateSession) {
        Completable prerequisite;
        if (updateSession) {
            prerequisite = SubscriptionService.instance.updateSession();
        } else {
            prerequisite = Completable.complete();
        }
        // Disposing the previous load chain first keeps only one alive. Otherwise each stream
        // change would start playback once per chain.
        this.loadDisposable.dispose();
        BehaviorSubject streams = this.streamSubject;
        BehaviorSubject pinCodes = this.pinCodeSubject;
        // Only the first entry point is taken, so the entry point cleared in onPlaybackStarted
        // applies from the next call on.
        Observable entryPoints = this.entryPointSubject.firstElement().toObservable();
        Observable movies = getMovieObservable();
        Observable validMovies = movies.filter(movie -> hasAssetId((Movie) movie));
        // Movies are compared by id only, so a re-emitted movie with the same id does not reopen
        // the stream.
        Observable distinctMovies = validMovies.distinctUntilChanged((first, second) -> isSameMovie((Movie) first, (Movie) second));
        // A new stream or pin code rebuilds the request, and switchMapMaybe cancels the open that
        // is still in flight.
        Observable requests = Observable.combineLatest(streams, pinCodes, entryPoints, distinctMovies, (stream, pinCode, entryPoint, movie) -> createPlaybackDataRetrieveData((Stream) stream, (String) pinCode, (PlaybackEntryPoint) entryPoint, (Movie) movie));
        Function1 loader = request -> loadPlaybackForRequest(prerequisite, (PlaybackDataRetrieveData) request);
        Observable results = requests.switchMapMaybe(request -> (MaybeSource) loader.invoke(request));
        Disposable disposable = results.doOnNext(result -> {
            PlaybackData data = (PlaybackData) result;
            // A negative position, such as the -1 getPosition returns when nothing is held, is
            // clamped to 0; 15000 stays 15000.
            data.setStartPosition(RangesKt.coerceAtLeast(this.getPosition(), 0L));
            this.startPlayback(data);
        }).subscribe();

        this.loadDisposable = disposable;
    }

    /**
     * Default-argument bridge: bit 1 of mask forces updateSession to false, and any non-null
     * marker is rejected.
     */
    static void loadPlaybackDataDefault(BasePlaybackScreen screen, boolean updateSession, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadPlaybackData");
        }

        screen.loadPlaybackData((mask & 1) != 0 ? false : updateSession);
    }

    private static final PlaybackDataRetrieveData createPlaybackDataRetrieveData(Stream stream, String pinCode, PlaybackEntryPoint entryPoint, Movie data) {
        return new PlaybackDataRetrieveData(stream, pinCode, entryPoint, data);
    }

    private static final boolean hasAssetId(Movie it) {
        return AssetRefKt.hasId(it);
    }

    private static final boolean isSameMovie(Movie first, Movie second) {
        return Intrinsics.areEqual(first.getId(), second.getId());
    }

    private final MaybeSource loadPlaybackForRequest(Completable prerequisite, PlaybackDataRetrieveData request) {
        Stream stream = request.getStream();
        String pinCode = request.getPinCode();
        PlaybackEntryPoint entryPoint = request.getEntryPoint();
        Movie movie = request.getData();
        // The optional session update runs first. The stream is opened only after it completes,
        // and results are observed on the immediate scheduler.
        Maybe playback = prerequisite.andThen(PlaybackRepository.INSTANCE.openStream(stream.getId(), pinCode, entryPoint)).observeOn(Schedulers.getImmediate());
        // On subscribe, the view state is cleared to null and the controls timer starts. On
        // success, headers are filled in and onPlaybackStarted runs. An empty result leads to the
        // unavailable message and close. An error goes to onPlaybackLoadFailed and is swallowed,
        // so the outer chain stays subscribed. The timer stops in every case.
        return playback.doOnSubscribe(disposable -> {
            this.resetViewState();
            this.startControlsTimer();
        }).doOnSuccess(result -> {
            PlaybackData data = (PlaybackData) result;
            // Headers from the stream details are used only when the returned data has none, so
            // non-empty returned headers are kept.
            if (data.getHeaders().isEmpty() && !stream.getDetails().getHeaders().isEmpty()) {
                data.setHeaders(stream.getDetails().getHeaders());
            }
            this.onPlaybackStarted(movie);
        }).doOnComplete(() -> this.onPlaybackRetryRequested()).doOnError(error -> this.onPlaybackLoadFailed()).onErrorComplete().doFinally(() -> this.stopControlsTimer());
    }

    @Override
    public void observeBackgroundPlayback() {
        super.observeBackgroundPlayback();
        // Disposes the previous stream and retry subscriptions before replacing them, so calling
        // this again keeps one of each.
        this.eventDisposable.dispose();
        Observable streams = this.streamSubject.observeOn(Schedulers.getImmediate());
        Disposable streamSubscription = streams.subscribe(stream -> this.onStreamChanged((Stream) stream));

        this.eventDisposable = streamSubscription;
        this.streamDisposable.dispose();

        final BasePlaybackScreen screen = this;
        // Each subscription to this observable registers its own broadcast receiver.
        Observable retryRequests = Observable.create(emitter -> registerRetryReceiver((ObservableEmitter) emitter));
        Observable observedRequests = retryRequests.observeOn(Schedulers.getImmediate());
        Disposable retrySubscription = observedRequests.subscribe(event -> handleRetryEvent(screen, event));

        this.streamDisposable = retrySubscription;
        getSkipController().subscribeToMarkers();
    }

    /**
     * Called for each loaded movie, and with Movie.Null when the movie chain ends. An override
     * must call super to keep currentMovie current, since this is the only place it is updated.
     */
    protected void onMovieLoaded(Movie data) {
        this.currentMovie.onNext(data);
    }

    protected void onStreamChanged(Stream stream) {
    }

    /**
     * Runs when opening the stream returns nothing: shows the unavailable message for a long
     * duration and closes the view.
     */
    protected void onPlaybackRetryRequested() {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) {
            view.showMessage(ResourceKt.getString(StringRes.playback_unavailable), ToastPresenter.ToastLength.Long);
            view.close();
        }
    }

    /**
     * Ignores movies without an id. Clearing the entry point makes later loads use
     * PlaybackEntryPoint.Null. Default settings are applied only when no settings value is set.
     */
    protected void onPlaybackStarted(Movie data) {
        if (!AssetRefKt.hasId(data)) return;
        this.setEntryPoint(PlaybackEntryPoint.Null.INSTANCE);
        if (getSettingsData().getValue() == null) {
            applySettings((Settings) PreferenceHelper.INSTANCE.getValue(SettingKeys.getDefaultKey()));
        }
    }

    /**
     * Falls back to Idle only when no connectivity wait was started.
     */
    protected void onPlaybackLoadFailed() {
        if (!this.tryStartPlaybackLoad()) this.viewStateMutable.postValue(ViewState2.Idle.INSTANCE);
    }

    @Override
    protected Observable getMenuItems() {
        return (Observable) this.controlsObservable.getValue();
    }

    // each retry resumes a little further on, capped by the seek handler
    protected void retryAfterDelay(boolean refreshSession) {
        // Example, with maxSeek 20000: on the first retry retryCount is 1, so position 60000
        // becomes 75000. On the next retry min(30000, 20000) adds 20000, giving 95000. A negative
        // position is left unchanged, and the load then starts from 0.
        Number number = (Long) this.positionSubject.getValue();
        long ms = (number == null ? Long.valueOf(-1L) : number).longValue();
        if (ms >= 0L) {
            this.positionSubject.onNext(ms + Math.min(TimeUnit.SECONDS.toMillis(15L) * (long) this.retryCount, this.getSeekHandler().getMaxSeek()));
        }
        this.loadPlaybackData(refreshSession);
    }

    /**
     * Posts Idle when retries run out. Being protected and non-final, it can be overridden by
     * subclasses.
     */
    protected void reportPlaybackError2(PlaybackException error) {
        this.viewStateMutable.postValue(ViewState2.Idle.INSTANCE);
    }

    @Override
    protected Observable getSubtitleSelectionStream() {
        return (Observable) this.overlayObservable.getValue();
    }

    @Override
    public Observable getDisabledActions() {
        Object value = this.menuItemsLazy.getValue();

        return (Observable) value;
    }

    /**
     * Builds the list in a fixed order: close; favorite when valid; video stream choice when there
     * are several video streams; other stream choice when there are several non-video streams; the
     * three track actions driven by the fourth to sixth flags; then info and screen size. Example:
     * two video streams and one other stream add only the video choice.
     */
    protected final List buildPlayerMenuItems(Movie asset, FavoriteData favoriteData, List availableStreams, boolean willBeNext, boolean showErrorDialogOption, boolean showSubtitlesOption, boolean showAudioErrorDialogOption) {
        if (!AssetRefKt.hasId(asset)) return CollectionsKt.emptyList();

        ArrayList list = new ArrayList();
        // Each handler goes through wrapMenuAction; this one closes the view if it is attached.
        list.add(new PlaybackAction.EmptyAction(wrapMenuAction(action -> {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.close();
            return Unit.INSTANCE;
        })));

        if (favoriteData.isValid()) {
            list.add(new PlaybackAction.FavoriteAction(favoriteData.isFavorite(), wrapMenuAction(action -> {
                // Toggles to the opposite of the favorite flag shown when this list was built.
                toggleFavorite(favoriteData.getAsset(), !favoriteData.isFavorite());
                return Unit.INSTANCE;
            })));
        }
        List videoStreamList = new ArrayList();
        for (Object stream : availableStreams) {
            if (((Stream) stream).isVideo()) videoStreamList.add(stream);
        }

        // The lambda captures the list from this build, so the dialog offers the streams as they
        // were when the menu was made.
        List videoChoice = this.hasMultipleStreams(videoStreamList) ? videoStreamList : null;
        if (videoChoice != null) {
            final List videoStreams = videoChoice;
            list.add(new PlaybackAction.VideoStreamAction(wrapMenuAction(action -> {
                showStreamSelectionDialog(((PlaybackAction) action).getLabel(), videoStreams);
                return Unit.INSTANCE;
            })));
        }

        List otherStreamList = new ArrayList();
        for (Object stream : availableStreams) {
            if (!((Stream) stream).isVideo()) otherStreamList.add(stream);
        }

        List audioChoice = this.hasMultipleStreams(otherStreamList) ? otherStreamList : null;
        if (audioChoice != null) {
            final List audioStreams = audioChoice;
            list.add(new PlaybackAction.AudioStreamAction(wrapMenuAction(action -> {
                showStreamSelectionDialog(((PlaybackAction) action).getLabel(), audioStreams);
                return Unit.INSTANCE;
            })));
        }
        if (willBeNext) {
            list.add(new PlaybackAction.VideoTrackAction(wrapMenuAction(action -> {
                subscribeVideoTrack();
                return Unit.INSTANCE;
            })));
        }
        if (showErrorDialogOption) {
            list.add(new PlaybackAction.AudioTrackAction(wrapMenuAction(action -> {
                subscribeAudioTrack();
                return Unit.INSTANCE;
            })));
        }

        if (showSubtitlesOption) {
            // The seventh flag is passed into the subtitles action rather than deciding whether
            // the action is shown.
            list.add(new PlaybackAction.SubtitlesTrackAction(showAudioErrorDialogOption, wrapMenuAction(action -> {
                subscribeSubtitleTrack();
                return Unit.INSTANCE;
            })));
        }

        list.add(new PlaybackAction.InfoAction(wrapMenuAction(action -> {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.showInfo();
            return Unit.INSTANCE;
        })));
        list.add(new PlaybackAction.ScreenSizeAction(wrapMenuAction(action -> {
            cycleDisplayMode();
            return Unit.INSTANCE;
        })));
        return list;
    }

    public final void skip() {
        getSkipController().skipCurrentMarker();
    }

    /**
     * Returns an empty list until selectStream has stored one.
     */
    public final List getAvailableStreams() {
        List list = (List) this.availableStreamsSubject.getValue();

        return list == null ? CollectionsKt.emptyList() : list;
    }

    /**
     * Null marks a load in progress for hasActiveViewState.
     */
    protected void resetViewState() {
        this.viewStateMutable.setValue(null);
    }

    protected final BehaviorSubject getAvailableStreamsSubject() {
        return this.availableStreamsSubject;
    }

    protected final Observable observeConnectivity() {
        return ConnectivityMonitor.Companion.getInstance().getConnectivity();
    }

    /**
     * Opens nothing while the track subscription is still active. toggleFavorite shares that
     * subscription, so only one dialog or favorite change runs at a time. The chosen stream goes
     * into streamSubject, which rebuilds the load request and reaches the onStreamChanged hook.
     */
    protected final void showStreamSelectionDialog(String title, List availableStreams) {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                Stream currentStream = (Stream) this.streamSubject.getValue();

                if (currentStream == null) return;

                if (!this.getTrackSubscription().isDisposed()) return;
                Maybe dialog = StreamDialog.Companion.show$default(StreamDialog.Companion, context, title, availableStreams, currentStream, null, 16, null);

                Disposable subscription = dialog.subscribe(selected -> {
                    getStreamSubject().onNext((Stream) selected);
                });

                this.setTrackSubscription(subscription);
            }
        }
    }

    /**
     * Returns PlaybackEntryPoint.Null when none has been set.
     */
    public final PlaybackEntryPoint getEntryPoint() {
        PlaybackEntryPoint point = (PlaybackEntryPoint) this.entryPointSubject.getValue();

        return point == null ? PlaybackEntryPoint.Null.INSTANCE : point;
    }

    public final LiveData getViewState() {
        return this.viewStateView;
    }

    public final void setEntryPoint(PlaybackEntryPoint entryPoint) {
        this.entryPointSubject.onNext(entryPoint);
    }

    protected Observable getVodAssetObservable() {
        return this.vodAssetObservable;
    }

    /**
     * Does nothing for assets without an id, or while another track subscription runs. After the
     * change completes, an empty string in the action subject makes the favorite chain query
     * again.
     */
    public void toggleFavorite(VodAsset asset, boolean value) {
        if (asset == null || !AssetRefKt.hasId(asset)) return;

        if (!this.getTrackSubscription().isDisposed()) return;
        Disposable subscription = VodManager.setFavorite(asset.getId(), value).subscribe(() -> this.getActionSubject().onNext(""));

        this.setTrackSubscription(subscription);
    }

    public final LiveData getSkipState() {
        return this.getSkipController().getMarkersLive();
    }

    public final void setPinCode(String pinCode) {
        this.pinCodeSubject.onNext(pinCode);
    }

    protected SkipController getSkipController() {
        return (SkipController) this.playerController.getValue();
    }

    public final void setPosition(long ms) {
        this.positionSubject.onNext(ms);
    }

    /**
     * Returns an empty string when no pin code has been set.
     */
    public final String getPinCode() {
        String pinCode = (String) this.pinCodeSubject.getValue();

        return pinCode == null ? "" : pinCode;
    }

    /**
     * Linear search by id. Example: with streams a and b, id b selects b and stores the whole
     * list. Id c matches neither and posts Idle without changing either subject.
     */
    public final void selectStream(String streamId, List availableStreams) {
        Iterator iterator = availableStreams.iterator();

        Object object;
        do {
            if (!iterator.hasNext()) {
                object = null;
                break;
            }
            object = iterator.next();
        } while (!Intrinsics.areEqual(((Stream) object).getId(), streamId));

        Stream selected = (Stream) object;

        if (selected != null) {
            this.streamSubject.onNext(selected);
            this.availableStreamsSubject.onNext(availableStreams);
        } else {
            this.viewStateMutable.postValue(ViewState2.Idle.INSTANCE);
        }
    }

    protected final BehaviorSubject getPinCodeSubject() {
        return this.pinCodeSubject;
    }

    public final void setVodId(String vodId) {
        this.vodIdSubject.onNext(vodId);
    }

    @Override
    protected Observable getAudioSelectionStream() {
        return (Observable) this.menuObservable.getValue();
    }

    /**
     * An existing Idle state skips loading. When connectivity is not ready, the load waits for it;
     * otherwise loading starts without a session update.
     */
    @Override
    public void onScreenStarted() {
        super.onScreenStarted();
        if (this.hasActiveViewState()) return;
        if (this.tryStartPlaybackLoad()) return;
        this.loadPlaybackData(false);
    }

    /**
     * Returns -1 when the subject holds no value.
     */
    public final long getPosition() {
        Long position = (Long) this.positionSubject.getValue();

        return position == null ? -1L : position.longValue();
    }

    /**
     * Example: a renderer error on the first attempt, for a movie whose service tag needs a
     * session refresh, reloads with updateSession true. Any later attempt, or another error type,
     * reloads without it. The count is incremented before retryAfterDelay, which uses it for the
     * resume distance.
     */
    public final boolean tryRetry(PlaybackException error, boolean fromPlaybackIssue) {
        if (fromPlaybackIssue) this.retryCount = 0;
        if (this.isRetryExhausted()) {
            this.reportPlaybackError2(error);
            return false;
        } else {
            boolean updateSession;
            boolean refreshRequired = false;
            if ((error instanceof PlaybackException.PlayerException.RendererException || error instanceof PlaybackException.PlayerException.AudioSinkException) && this.retryCount == 0) {
                // A null movie or service tag leaves refreshRequired false.
                VodAsset asset = (Movie) this.currentMovie.getValue();
                if (asset != null) {
                    CmsVodServiceTag tag = asset.getServiceTag();
                    if (tag != null) {
                        refreshRequired = tag.isSessionRefreshRequired();
                    }
                }
                updateSession = refreshRequired;

            } else updateSession = false;
            this.retryCount++;

            this.retryAfterDelay(updateSession);
            return true;
        }
    }

    @Override
    public void stopPlayback(boolean keepSession) {
        super.stopPlayback(keepSession);
        // Ends any pending connectivity wait and load chain, so nothing restarts playback after
        // the stop.
        this.retryDisposable.dispose();
        this.loadDisposable.dispose();
        getPlaybackTracker().onAttached();
        resetControls();
    }

    @Override
    public void onStop(boolean finishing) {
        // The screen is left (Back removes the playback host, or the app goes to the background):
        // the film stops and the reporter sends where it stopped. onScreenStarted loads it again
        // from that position.
        super.onStop(finishing);
        stopPlayback(finishing);
    }

    @Override
    public void seekTo(long position) {
        updatePlaybackPosition(position);
        onPositionChanged(position);
    }

    @Override
    public SeekHandler getSeekHandler() {
        return (SeekHandler) this.playerProvider.getValue();
    }

    protected final BehaviorSubject getStreamSubject() {
        return this.streamSubject;
    }

    @Override
    public BehaviorSubject getPlaybackInfoSubject() {
        return super.getPlaybackInfoSubject();
    }

    @Override
    public boolean canControlPlayback() {
        return this.playbackBlocked;
    }

    public final String getStreamId() {
        Stream stream = (Stream) this.streamSubject.getValue();
        String streamId = null;

        if (stream != null) streamId = stream.getId();
        return streamId == null ? "" : streamId;
    }

    @Override
    public void onSeekEnd() {
        SeekHandler.SeekCallback.DefaultCallbacks.onSeekEnd(this);
    }

    @Override
    protected void onPreparing() {
        // Closes the view. onPlaybackInfoChanged calls this when an error comes within six seconds
        // of the end.
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) view.close();
    }

    protected final BehaviorSubject getMovieSubject() {
        return this.currentMovie;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // The skip controller sees the key first, then the base class. Only keys still unhandled
        // that are in getOtherKeys show the info panel.
        if (this.getSkipController().onKeyDown(event)) return true;
        else if (super.onKeyDown(event)) return true;

        int keyCode = event.getKeyCode();
        if (ArraysKt.contains(KeyEventKt.getOtherKeys(event), keyCode)) {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.showInfo();

            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        return this.getSkipController().onKeyUp(event) || super.onKeyUp(event);
    }

    protected final Observable getMovieObservable() {
        return (Observable) this.movieObservable.getValue();
    }

    @Override
    public void onPlayerEvent(KeyAction event) {
        // Any player key cancels a pending skip before the base class and the cases below handle
        // it.
        this.getSkipController().cancelPending();

        super.onPlayerEvent(event);

        if (event instanceof KeyAction.PlayPause) {
            this.togglePlayPause();
            PlaybackControlViewModel.showControls$default(this, null, 1, null);
        } else if (event instanceof KeyAction.Backward) {
            // The key's repeat count is passed as the seek amount.
            this.seekBackwardBy(((KeyAction.Backward) event).getRepeatCount());
        } else if (event instanceof KeyAction.Forward) {
            this.seekForwardBy(((KeyAction.Forward) event).getRepeatCount());
        } else if (event instanceof KeyAction.Stop) {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.close();
        }
    }

    public final String getVodId() {
        String vodId = (String) this.vodIdSubject.getValue();

        return vodId == null ? "" : vodId;
    }

    @Override
    protected void onPlaybackInfoChanged(PlaybackException error) {
        // When connectivity is not ready, the reload waits for it and no retry is counted.
        if (this.tryStartPlaybackLoad()) return;

        PlaybackInfo info = (PlaybackInfo) this.getPlaybackInfoSubject().getValue();

        if (info != null) {
            // An unknown duration or a negative position skips the near-end check.
            if (!(info.getDuration() > 0L) || !(info.getPosition() >= 0L)) info = null;
            if (info != null) {
                // Example: duration 3600000 and position 3595000 leave 5000 ms, which is at most
                // 6000, so the view closes.
                long remaining = info.getDuration() - info.getPosition();
                // an error close to the end does not trigger a retry
                if (remaining <= TimeUnit.SECONDS.toMillis(6L)) {
                    this.onPreparing();
                    return;
                }
            }
        }
        // Mask 2 keeps the error and sets fromPlayback false, so the retry count is not reset. The
        // error is reported only when retries are exhausted.
        if (!tryRetryWithDefaults$default(this, error, false, 2, null)) reportPlaybackError(error);
    }

    protected final BehaviorSubject getVodIdSubject() {
        return this.vodIdSubject;
    }

    @Override
    public void closePlayer() {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) view.close();
    }

    @Override
    public void onPlayerStateEvent(PlayerEvent event) {
        super.onPlayerStateEvent(event);
        // Each player event goes to the tracker after the base class has handled it.
        getPlaybackTracker().dispatchEvent(event);
    }

    public final Observable getFavoriteAssetObservable() {
        return (Observable) this.favoriteObservable.getValue();
    }

    @Override
    public boolean isPlaybackActive() {
        // A retry in progress makes playback count as inactive, which turns the favorite asset
        // stream to VodAsset.EMPTY.
        return super.isPlaybackActive() && this.retryCount == 0;
    }

    @Override
    public void onPlaybackInfoUpdated(PlaybackInfo info) {
        super.onPlaybackInfoUpdated(info);
        this.getSeekHandler().updateInfo(info);
        getPlaybackTracker().setPlaybackInfo(info);
        // Idle and Preparing clear wasReady. Ready writes the player position back only after
        // playing was reached. Completed stores the duration as the position. Other states leave
        // the position alone.
        PlaybackState state = info.getState();
        switch (state) {
            default:
                break;
            case Idle:
            case Preparing:
                this.wasReady = false;
                break;
            case Ready:
                if (this.wasReady) {
                    this.positionSubject.onNext(info.getPosition());
                }
                break;
            case Completed:
                this.positionSubject.onNext(info.getDuration());
                break;

        }
        this.getSkipController().onPlaybackInfo(info);
    }

    protected final MutableLiveData getViewStateMutable() {
        return this.viewStateMutable;
    }

    @Override
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        // Returns true, meaning handled, when the base class handles it, when connectivity is not
        // ready, or during a retry. Otherwise it reports the load error for a movie with an id and
        // returns true, or returns false when there is no such movie.
        if (super.onLoadError(event)) return true;
        else if (!this.isParentalControlEnabled()) return true;
        if (this.retryCount > 0) return true;
        else {

            Movie movie = (Movie) this.currentMovie.getValue();

            if (movie == null) return false;

            Movie reported = AssetRefKt.hasId(movie) ? movie : null;

            if (reported == null) return false;
            else {
                ErrorReporter reporter = ErrorReporter.INSTANCE;
                String id = reported.getId();
                AssetType type = reported.getAssetType();

                reporter.reportEvent(id, type, event.getUrl(), event.getErrorMessage(), event.getExtra(), null).send();
                return true;
            }
        }
    }

    @Override
    public Integer[] getHandledKeyCodes() {
        return super.getHandledKeyCodes();
    }

    public Observable getFavoriteDataObservable() {
        return (Observable) this.streamsObservable.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the four long-lived subscriptions, then releases the skip controller and clears
        // the tracker's asset.
        this.eventDisposable.dispose();
        this.retryDisposable.dispose();
        this.loadDisposable.dispose();
        this.streamDisposable.dispose();
        this.getSkipController().release();
        getPlaybackTracker().clearAsset();
    }

    protected final boolean isParentalControlEnabled() {
        return ConnectivityMonitor.Companion.getInstance().isReady();
    }

    @Override
    protected void onPlaying() {
        super.onPlaying();
        // Reaching the playing state ends a retry sequence, so the next failure starts from a zero
        // count.
        this.retryCount = 0;
        if (!this.wasReady) this.wasReady = true;
    }

    @Override
    protected void onPlaybackPrepared() {
        super.onPlaybackPrepared();
        // With no valid entry point, a movie whose service tag offers stand-by gets a stand-by
        // entry point. Without a movie, a tag or stand-by support, nothing changes.
        if (!this.getEntryPoint().isValid()) {
            VodAsset asset = (Movie) this.currentMovie.getValue();

            if (asset == null) return;

            CmsVodServiceTag tag = asset.getServiceTag();

            if (tag != null) {
                CmsVodServiceTag standByTag = tag.isStandByAvailable() ? tag : null;

                if (standByTag == null) return;

                this.setEntryPoint(new PlaybackEntryPoint.Vod.StandBy(standByTag));
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // The skip controller may consume the key before the base class sees it.
        return this.getSkipController().consumeKeyEvent(event) || super.onKeyEvent(event);
    }

    @Override
    protected void onPlaybackReady() {
        super.onPlaybackReady();
        getPlaybackTracker().startTracking();
    }

    @Override
    protected void onPositionChanged(long position) {
        super.onPositionChanged(position);
        // Keeps positionSubject current, so retries and error reports use the latest position.
        this.positionSubject.onNext(position);
    }

    @Override
    protected void onSubtitleTrackChanged(SubtitleTrack track) {
        super.onSubtitleTrackChanged(track);

        // Only movies with an id report the selected subtitle language.
        VodAsset asset = (Movie) this.currentMovie.getValue();

        if (asset == null) return;

        VodAsset reported = AssetRefKt.hasId(asset) ? asset : null;

        if (reported == null) return;

        ErrorReporter reporter = ErrorReporter.INSTANCE;
        String assetId = reported.getId();
        String language = track.getLanguageCode();

        reporter.reportSubtitleSelected(assetId, AssetGroup.Vod, language).send();
    }

    /**
     * Each subclass supplies the tracker, which receives player events, playback info, ready and
     * stop calls, and the clear on teardown.
     */
    protected abstract PlaybackTracker getPlaybackTracker();

    /**
     * Pairs an asset with its favorite flag. valid is derived from the asset having an id, and it
     * is left out of equals and hashCode.
     */
    public static final class FavoriteData {
        public static final Companion companion = new Companion(null);
        /**
         * Built through the default-argument constructor with mask 3, so it holds VodAsset.EMPTY
         * and false.
         */
        private static final FavoriteData EMPTY = new FavoriteData(null, false, 3, null);
        private final VodAsset asset;
        private final boolean favorite;
        private final boolean valid;

        public FavoriteData(VodAsset asset, boolean isFavorite) {
            this.asset = asset;
            this.favorite = isFavorite;
            this.valid = AssetRefKt.hasId(asset);
        }

        /**
         * Bit 1 of mask replaces the asset with VodAsset.EMPTY, and bit 2 forces the flag to
         * false.
         */
        public FavoriteData(VodAsset asset, boolean isFavorite, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? VodAsset.EMPTY : asset, (mask & 2) != 0 ? false : isFavorite);
        }

        public final VodAsset getAsset() {
            return this.asset;
        }

        public final boolean isFavorite() {
            return this.favorite;
        }

        public final boolean isValid() {
            return this.valid;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof FavoriteData) {

                FavoriteData data = (FavoriteData) other;
                if (!Intrinsics.areEqual(this.asset, data.asset)) return false;
                return this.favorite == data.favorite;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination of the asset hash and the flag hash.
            return this.asset.hashCode() * 31 + Boolean.hashCode(this.favorite);
        }

        @Override
        public String toString() {
            VodAsset asset = this.asset;
            boolean favorite = this.favorite;
            return "FavoriteData(asset=" + asset + ", isFavorite=" + favorite + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final FavoriteData getEmpty() {
                return FavoriteData.EMPTY;
            }
        }
    }

    /**
     * Value holding one stream-open request: the chosen stream, the pin code, the first entry
     * point and the movie. Its equals lets identical requests compare equal.
     */
    private static final class PlaybackDataRetrieveData {
        private final Stream stream;
        private final String pinCode;
        private final PlaybackEntryPoint entryPoint;
        private final Movie data;

        public PlaybackDataRetrieveData(Stream stream, String pinCode, PlaybackEntryPoint entryPoint, Movie data) {
            this.stream = stream;
            this.pinCode = pinCode;
            this.entryPoint = entryPoint;
            this.data = data;
        }

        public final Stream getStream() {
            return this.stream;
        }

        public final String getPinCode() {
            return this.pinCode;
        }

        public final PlaybackEntryPoint getEntryPoint() {
            return this.entryPoint;
        }

        public final Movie getData() {
            return this.data;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (other instanceof PlaybackDataRetrieveData) {

                PlaybackDataRetrieveData request = (PlaybackDataRetrieveData) other;
                if (!Intrinsics.areEqual(this.stream, request.stream)) return false;
                else if (!Intrinsics.areEqual(this.pinCode, request.pinCode)) return false;
                else if (!Intrinsics.areEqual(this.entryPoint, request.entryPoint)) return false;
                else if (!Intrinsics.areEqual(this.data, request.data)) return false;
                return true;
            } else return false;
        }

        @Override
        public int hashCode() {
            return ((this.stream.hashCode() * 31 + this.pinCode.hashCode()) * 31 + this.entryPoint.hashCode()) * 31 + this.data.hashCode();
        }

        @Override
        public String toString() {

            Stream stream = this.stream;

            String pinCode = this.pinCode;

            PlaybackEntryPoint playbackEntryPoint = this.entryPoint;

            Movie movie = this.data;

            return "PlaybackDataRetrieveData(stream=" + stream + ", pinCode=" + pinCode + ", entryPoint=" + playbackEntryPoint + ", data=" + movie + ")";
        }
    }

    /**
     * View side reached through getViewRef. Each use in the screen null-checks the reference
     * before calling it.
     */
    public interface PlaybackListener extends PlaybackControlViewModel.PlaybackView {

        void showPosition(long position);

        void showInfo();

        void close();

        void resetView();
    }

    /**
     * Loading is posted while waiting for connectivity. Idle is posted after failures or when no
     * movie is found. Null, set on each stream open, marks a load in flight.
     */
    public abstract static class ViewState2 {

        public static final class Idle extends ViewState2 {
            public static final Idle INSTANCE = new Idle();

            private Idle() {
            }
        }

        public static final class Loading extends ViewState2 {
            public static final Loading INSTANCE = new Loading();

            private Loading() {
            }
        }
    }
}
