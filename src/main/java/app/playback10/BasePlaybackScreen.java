package app.playback10;

import Za.n_2;
import Za.o_2;

import Bb.J_2;
import Bb.l_2;
import Bb.m_2;
import Bb.y_2;

import Pb.t_2;

import service.actions.DisabledActionsService;

import player.skip.SkipController;

import player.seek.SeekHandler;

import toast.ToastPresenter;

import playback.PlaybackException;
import playback.PlayerEvent;
import playback.PlaybackInfo;
import playback.PlaybackState;

import stats.StatsReporter;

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

import androidx.lifecycle.s_2;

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

public abstract class BasePlaybackScreen extends PlaybackControlViewModel implements SkipController.Callback, SeekHandler.SeekCallback {
    private final zb.a_2 entryPointSubject;
    private final zb.a_2 vodIdSubject;
    private final zb.a_2 pinCodeSubject;
    private final zb.a_2 positionSubject;
    private final zb.a_2 streamSubject;
    private final zb.a_2 availableStreamsSubject;
    private final l_2 playerController;
    private final l_2 playerProvider;
    private cb.c_2 eventDisposable;
    private cb.c_2 retryDisposable;
    private cb.c_2 loadDisposable;
    private cb.c_2 streamDisposable;
    private final zb.a_2 currentMovie;
    private final l_2 movieObservable;
    private final l_2 favoriteObservable;
    private final n_2 vodAssetObservable;
    private final l_2 streamsObservable;
    private final l_2 menuObservable;
    private final l_2 overlayObservable;
    private final l_2 controlsObservable;
    private boolean playbackBlocked;
    private final l_2 menuItemsLazy;
    private final boolean alwaysTrueFlag;
    private final boolean alwaysTrueFlag2;

    private int retryCount;
    private final androidx.lifecycle.v_2 viewStateMutable;
    private final s_2 viewStateView;
    private boolean wasReady;

    public BasePlaybackScreen() {
        this.menuItemsLazy = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                n_2 movies = BasePlaybackScreen.this.getMovieObservable();
                return movies.i1(item -> {
                    Movie data = (Movie) item;
                    String serviceId = data.getServiceTag().getServiceId();
                    String id = data.getId();
                    AssetType type = data.getAssetType();
                    return DisabledActionsService.INSTANCE.getDisabledActions(serviceId, id, type);
                });
            }
        });
        this.alwaysTrueFlag = true;
        this.alwaysTrueFlag2 = true;
        this.viewStateMutable = new androidx.lifecycle.v_2();
        this.viewStateView = this.viewStateMutable;

        this.entryPointSubject = zb.a_2.A1();
        this.vodIdSubject = zb.a_2.A1();
        this.pinCodeSubject = zb.a_2.A1();
        this.positionSubject = zb.a_2.B1(0L);
        this.streamSubject = zb.a_2.A1();
        this.availableStreamsSubject = zb.a_2.A1();
        this.playerController = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                return new SkipController(BasePlaybackScreen.this);
            }
        });
        this.playerProvider = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                return new SeekHandler(BasePlaybackScreen.this);
            }
        });
        this.eventDisposable = cb.d_2.a();
        this.retryDisposable = cb.d_2.a();
        this.loadDisposable = cb.d_2.a();
        this.streamDisposable = cb.d_2.a();
        this.currentMovie = zb.a_2.B1(Movie.Null);
        this.movieObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                n_2 movies = BasePlaybackScreen.this.observeMovie().G0(Schedulers.getImmediate());
                // Every emitted movie, including Movie.Null, goes through onMovieLoaded, which
                // keeps the current movie read by retry, stats and stand-by logic.
                n_2 loadedMovies = movies.Z(movie -> BasePlaybackScreen.this.onMovieLoaded((Movie) movie));
                return loadedMovies.T(() -> {
                    Movie empty = Movie.Null;
                    BasePlaybackScreen.this.onMovieLoaded(empty);
                }).Q0(1).D1();
            }
        });
        this.favoriteObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                n_2 infos = BasePlaybackScreen.this.getPlaybackInfoSubject();
                // While playback is inactive this emits VodAsset.Null instead of the loaded movie.
                n_2 activity = infos.A0(info -> BasePlaybackScreen.this.isPlaybackActive()).Q();
                n_2 movies = BasePlaybackScreen.this.getMovieObservable();
                return n_2.q(activity, movies, (active, asset) -> pickAssetOrDefault((Boolean) active, (VodAsset) asset)).Q0(1).D1();
            }
        });

        this.vodAssetObservable = getMovieObservable().j(VodAsset.class);
        this.streamsObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                n_2 assets = BasePlaybackScreen.this.getVodAssetObservable();
                // The refresh stream starts with an empty string so favorite data is produced for
                // the first asset without waiting for an action. Each later action re-resolves the
                // favorite state.
                n_2 refreshes = n_2.y0("").E0(BasePlaybackScreen.this.getActionSubject());
                n_2 combined = n_2.q(assets, refreshes, (vodData, refresh) -> keepVodData((VodAsset) vodData, refresh));
                return combined.h1(asset -> resolveFavorite((VodAsset) asset));
            }
        });
        this.menuObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                zb.a_2 streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                // Audio selection is enabled only when the base flag is set and there is at most
                // one video stream. An empty stream list counts as no choice.
                n_2 baseFlags = BasePlaybackScreen.super.getAudioSelectionStream();
                return n_2.q(streamLists, baseFlags, (streams, enabled) -> isEnabledWithoutVideoChoice((List) streams, (Boolean) enabled)).Q();
            }
        });
        this.overlayObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                zb.a_2 streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                n_2 baseFlags = BasePlaybackScreen.super.getSubtitleSelectionStream();
                return n_2.q(streamLists, baseFlags, (streams, enabled) -> isEnabledWithoutOtherChoice((List) streams, (Boolean) enabled)).Q();
            }
        });
        this.controlsObservable = m_2.b(new Ob.a_2() {
            @Override
            public final Object c() {
                n_2 movies = BasePlaybackScreen.this.getMovieObservable().Q();
                n_2 favorites = BasePlaybackScreen.this.getFavoriteDataObservable().Q();
                zb.a_2 streamLists = BasePlaybackScreen.this.getAvailableStreamsSubject();
                n_2 audioFlags = BasePlaybackScreen.this.getAudioSelectionStream().Q();
                n_2 subtitleFlags = BasePlaybackScreen.this.getSubtitleSelectionStream().Q();
                n_2 qualityFlags = BasePlaybackScreen.this.getQualitySelectionStream().Q();
                n_2 videoFlags = BasePlaybackScreen.this.getVideoSelectionStream().Q();
                // Flags are passed by position: audio, subtitle, quality and video selection map
                // to willBeNext, showErrorDialogOption, showSubtitlesOption and
                // showAudioErrorDialogOption in that order.
                return n_2.l(movies, favorites, streamLists, audioFlags, subtitleFlags, qualityFlags, videoFlags,
                        (movie, favoriteData, streams, audio, subtitles, quality, video) -> buildPlayerMenuItems((Movie) movie,
                                (FavoriteData) favoriteData, (List) streams, (Boolean) audio, (Boolean) subtitles,
                                (Boolean) quality, (Boolean) video));
            }
        });
    }

    private static VodAsset pickAssetOrDefault(boolean active, VodAsset data) {
        return !active ? VodAsset.Null : data;
    }

    private static VodAsset keepVodData(VodAsset vodData, Object refresh) {
        return vodData;
    }

    private static Za.m_2 resolveFavorite(VodAsset asset) {
        Za.i_2 single = Za.i_2.z(asset);
        // An asset without an id yields the empty FavoriteData, whose isValid is false, so no
        // favorite item is shown.
        Za.i_2 valid = single.r(it -> AssetRefKt.hasId((VodAsset) it));
        Za.i_2 favorite = valid.s(it -> VodManager.isFavorite(asset.getId()).L());
        return favorite.A(isFavorite -> new FavoriteData(asset, (Boolean) isFavorite)).f(FavoriteData.companion.getEmpty());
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
            result = !hasMultipleStreams(otherStreams);
        } else {
            result = false;
        }
        return result;
    }

    private final void reportPlaybackError(PlaybackException error) {
        // Only errors marked live are reported, and only for a current movie that has an id.
        if (error != null && error.isLive()) {
            Movie movie = (Movie) this.currentMovie.C1();

            if (movie == null) return;

            Movie reported = AssetRefKt.hasId(movie) ? movie : null;

            if (reported == null) return;
            else {
                Number number = (Long) this.positionSubject.C1();

                // An unknown position is reported as -1, and a missing error message as an empty
                // string.
                long ms = (number == null ? Long.valueOf(-1L) : number).longValue();
                StatsReporter reporter = StatsReporter.INSTANCE;
                String id = reported.getId();
                AssetType type = reported.getAssetType();
                String streamUrl = error.getStreamUrl();

                String message = error.getMessage();
                if (message == null) message = "";

                StatsReporter.reportPlaybackError$default(reporter, id, type, ms, streamUrl, message, error.getContentId(), null, 64, null).C();
            }
        }
    }

    // emits whenever a retry broadcast arrives; the receiver is dropped on dispose
    private static final void registerRetryReceiver(o_2 emitter) {
        BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(
                new IntentFilter("com.torrovo.intent.playback.ACTION_RETRY_PLAYBACK"), null, false, intent -> {
                    emitter.e(J_2.a);
                    return J_2.a;
                }, 3, null);
        emitter.d(() -> BroadcastKt.unregisterReceiver(receiver));
    }

    private static final void handleRetryEvent(BasePlaybackScreen screen, Object event) {
        if (screen.hasActiveViewState()) {
            // Mask 1 drops the error but keeps fromPlayback true, so a broadcast retry resets the
            // retry counter. It is ignored while the view state is missing or Loading.
            tryRetryWithDefaults$default(screen, null, true, 1, null);
        }
    }

    private final void updatePlaybackPosition(long value) {
        getPlayerController().onPositionChanged(value);
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();
        if (view != null) view.showPosition(value);
    }

    // three retries at most
    private final boolean isRetryExhausted() {
        return this.retryCount > 2;
    }

    public static boolean tryRetryWithDefaults$default(final BasePlaybackScreen screen, PlaybackException error, boolean fromPlayback, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryRetry");
        }

        // Bit 1 of the mask replaces the error with null, and bit 2 replaces fromPlayback with
        // false. Any non-null marker is rejected.
        return screen.tryRetry((mask & 1) != 0 ? null : error, (mask & 2) != 0 ? false : fromPlayback);
    }

    // reloads the movie whenever the id, the pin code or the VOD data changes
    private final n_2 observeMovie() {
        n_2 requests = n_2.p(this.vodIdSubject.Q(), this.pinCodeSubject, VodManager.observeChanges().E0(n_2.y0("")),
                (vodId, pinCode, change) -> toAssetRef((String) vodId, (String) pinCode, change));

        Ob.l_2 loader = item -> {
            Bb.s_2 request = (Bb.s_2) item;
            Za.i_2 vod = VodManager.getVod((String) request.a(), (String) request.b());

            Za.i_2 movies = vod.r(asset -> AssetRefKt.hasId((VodAsset) asset)).d(Movie.class).E();
            Za.i_2 trackedMovies = movies.n(disposable -> this.startControlsTimer());
            return trackedMovies.j(() -> this.stopControlsTimer()).k(() -> this.viewStateMutable.n(ViewState2.Idle.INSTANCE)).f(Movie.Null);
        };

        return requests.h1(item -> (Za.m_2) loader.a(item));
    }

    private static final Bb.s_2 toAssetRef(String vodId, String pinCode, Object change) {
        return y_2.a(vodId, pinCode);
    }

    // without connectivity, wait for it and load afterwards
    private final boolean tryStartPlaybackLoad() {
        if (!this.isParentalControlEnabled()) {
            n_2 connectivity = observeConnectivity();
            Za.i_2 firstConnected = connectivity.g0(connected -> identityBoolean((Boolean) connected)).h0();
            Ob.l_2 onConnected = connected -> {
                this.loadPlaybackData(false);
                return J_2.a;
            };
            cb.c_2 disposable = firstConnected.Q(connected -> onConnected.a(connected));

            // The wait is kept in retryDisposable so that stopPlayback and onCleared cancel it. It
            // loads without a session update.
            this.retryDisposable = disposable;
            this.viewStateMutable.p(ViewState2.Loading.INSTANCE);
            return true;
        }
        return false;
    }

    private static final boolean identityBoolean(Boolean it) {
        return it;
    }

    /**
     * A state that is missing (after resetViewState) or Loading counts as inactive. Only a settled
     * state such as Idle counts as active.
     */
    private final boolean hasActiveViewState() {
        ViewState2 state = (ViewState2) this.viewStateMutable.e();

        return state != null && !t_2.a(state, ViewState2.Loading.INSTANCE);
    }

    private final boolean hasMultipleStreams(List list) {
        return list.size() > 1;
    }

    private final void loadPlaybackData(boolean updateSession) {
        Za.a_2 prerequisite;
        if (updateSession) {
            prerequisite = SubscriptionService.instance.updateSession();
        } else {
            prerequisite = Za.a_2.g();
        }
        // Only one load subscription is live at a time; a new call drops the previous one.
        this.loadDisposable.dispose();
        zb.a_2 streams = this.streamSubject;
        zb.a_2 pinCodes = this.pinCodeSubject;
        n_2 entryPoints = this.entryPointSubject.h0().e0();
        n_2 movies = getMovieObservable();
        n_2 validMovies = movies.g0(movie -> hasAssetId((Movie) movie));
        // Movies without an id are skipped, and movies are compared by id only, so two movies with
        // the same id count as the same one.
        n_2 distinctMovies = validMovies.R((first, second) -> isSameMovie((Movie) first, (Movie) second));
        // A request is built only from a stream, a pin code, an entry point and a movie with an
        // id.
        n_2 requests = n_2.o(streams, pinCodes, entryPoints, distinctMovies, (stream, pinCode, entryPoint, movie) -> createPlaybackDataRetrieveData((Stream) stream, (String) pinCode, (PlaybackEntryPoint) entryPoint, (Movie) movie));
        Ob.l_2 loader = request -> loadPlaybackForRequest(prerequisite, (PlaybackDataRetrieveData) request);
        n_2 results = requests.n0(request -> (Za.m_2) loader.a(request));
        cb.c_2 disposable = results.Z(result -> {
            PlaybackData data = (PlaybackData) result;
            data.setStartPosition(Vb.j_2.d(this.getPosition(), 0L));
            this.startPlayback(data);
        }).Y0();

        this.loadDisposable = disposable;
    }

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

    private static final boolean isSameMovie(Movie v1, Movie v2) {
        return t_2.a(v1.getId(), v2.getId());
    }

    private final Za.m_2 loadPlaybackForRequest(Za.a_2 prerequisite, PlaybackDataRetrieveData request) {
        Stream stream = request.getStream();
        String pinCode = request.getPinCode();
        PlaybackEntryPoint entryPoint = request.getEntryPoint();
        Movie movie = request.getData();
        Za.i_2 playback = prerequisite.d(PlaybackRepository.INSTANCE.openStream(stream.getId(), pinCode, entryPoint)).C(Schedulers.getImmediate());
        // The view state is cleared before loading, so hasActiveViewState reports inactive until a
        // new state is set.
        return playback.n(disposable -> {
            this.resetViewState();
            this.startControlsTimer();
        }).o(result -> {
            PlaybackData data = (PlaybackData) result;
            // Headers from the stream details are used only when the opened playback data has no
            // headers of its own. Headers the data already carries take precedence.
            if (data.getHeaders().isEmpty() && !stream.getDetails().getHeaders().isEmpty()) {
                data.setHeaders(stream.getDetails().getHeaders());
            }
            // A failed open goes to onPlaybackLoadFailed, which either waits for connectivity or
            // settles on Idle. The other completion path closes the view with a toast.
            this.onPlaybackStarted(movie);
        }).k(() -> this.onPlaybackRetryRequested()).m(error -> this.onPlaybackLoadFailed()).E().j(() -> this.stopControlsTimer());
    }

    @Override
    public void observeBackgroundPlayback() {
        super.observeBackgroundPlayback();
        // Earlier subscriptions are disposed before new ones are made, so calling this more than
        // once does not stack stream or retry handlers.
        this.eventDisposable.dispose();
        n_2 streams = this.streamSubject.G0(Schedulers.getImmediate());
        cb.c_2 streamSubscription = streams.Z0(stream -> this.onStreamChanged((Stream) stream));

        this.eventDisposable = streamSubscription;
        // Disposing the old retry subscription also unregisters its broadcast receiver.
        this.streamDisposable.dispose();

        final BasePlaybackScreen screen = this;
        n_2 retryRequests = n_2.E(emitter -> registerRetryReceiver((o_2) emitter));
        n_2 observedRequests = retryRequests.G0(Schedulers.getImmediate());
        cb.c_2 retrySubscription = observedRequests.Z0(event -> handleRetryEvent(screen, event));

        this.streamDisposable = retrySubscription;
        getPlayerController().subscribeToMarkers();
    }

    protected void onMovieLoaded(Movie data) {
        this.currentMovie.e(data);
    }

    protected void onStreamChanged(Stream stream) {
    }

    protected void onPlaybackRetryRequested() {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) {
            view.showToast(ResourceKt.getString(StringRes.playback_unavailable), ToastPresenter.ToastLength.Long);
            view.close();
        }
    }

    protected void onPlaybackStarted(Movie data) {
        if (!AssetRefKt.hasId(data)) return;
        // After a successful start, the entry point is cleared so that later reloads do not reuse
        // it.
        this.setEntryPoint(PlaybackEntryPoint.Null.INSTANCE);
        // Default settings are applied only when no settings have been loaded yet.
        if (getSettingsData().e() == null) {
            applySettings((Settings) PreferenceHelper.INSTANCE.getValue(SettingKeys.getDefaultKey()));
        }
    }

    protected void onPlaybackLoadFailed() {
        if (!this.tryStartPlaybackLoad()) this.viewStateMutable.p(ViewState2.Idle.INSTANCE);
    }

    @Override
    protected n_2 getMenuItems() {
        return (n_2) this.controlsObservable.getValue();
    }

    // each retry resumes a little further on, capped by the seek handler
    protected void retryAfterDelay(boolean refreshSession) {
        // The offset grows with retryCount, which tryRetry has already incremented, so the first
        // retry adds 15000 ms, the second 30000 and the third 45000. For example, at position
        // 60000 on the second retry with a seek-handler duration of 20000, the new position is
        // 60000 + min(30000, 20000) = 80000. A negative position means none is known, and it is
        // then left as it is.
        Number number = (Long) this.positionSubject.C1();
        long ms = (number == null ? Long.valueOf(-1L) : number).longValue();
        if (ms >= 0L) {
            this.positionSubject.e(ms + Math.min(TimeUnit.SECONDS.toMillis(15L) * (long) this.retryCount, this.getSeekHandler().getDuration()));
        }
        this.loadPlaybackData(refreshSession);
    }

    protected void reportPlaybackError2(PlaybackException error) {
        this.viewStateMutable.p(ViewState2.Idle.INSTANCE);
    }

    @Override
    protected n_2 getSubtitleSelectionStream() {
        return (n_2) this.overlayObservable.getValue();
    }

    @Override
    public n_2 getDisabledActions() {
        Object value = this.menuItemsLazy.getValue();

        return (n_2) value;
    }

    /**
     * Builds the player menu in a fixed order: close, favorite, video stream, other stream, next
     * toggle, audio track, subtitles, info, then screen size.
     */
    protected final List buildPlayerMenuItems(Movie asset, FavoriteData favoriteData, List availableStreams, boolean willBeNext, boolean showErrorDialogOption, boolean showSubtitlesOption, boolean showAudioErrorDialogOption) {
        // A movie without an id gets no menu at all.
        if (!AssetRefKt.hasId(asset)) return Cb.p_2.k();

        ArrayList list = new ArrayList();
        list.add(new PlaybackAction.EmptyAction(wrapMenuAction(action -> {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.close();
            return J_2.a;
        })));

        if (favoriteData.isValid()) {
            list.add(new PlaybackAction.FavoriteAction(favoriteData.isFavorite(), wrapMenuAction(action -> {
                toggleFavorite(favoriteData.getAsset(), !favoriteData.isFavorite());
                return J_2.a;
            })));
        }
        List videoStreamList = new ArrayList();
        for (Object stream : availableStreams) {
            if (((Stream) stream).isVideo()) videoStreamList.add(stream);
        }

        // A stream choice is offered only when there is more than one stream of that kind. Zero or
        // one stream adds no item.
        List videoChoice = this.hasMultipleStreams(videoStreamList) ? videoStreamList : null;
        if (videoChoice != null) {
            final List videoStreams = videoChoice;
            list.add(new PlaybackAction.VideoStreamAction(wrapMenuAction(action -> {
                showStreamSelectionDialog(((PlaybackAction) action).getTitle(), videoStreams);
                return J_2.a;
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
                showStreamSelectionDialog(((PlaybackAction) action).getTitle(), audioStreams);
                return J_2.a;
            })));
        }
        if (willBeNext) {
            list.add(new PlaybackAction.NextToggleAction(wrapMenuAction(action -> {
                subscribeVideoTrack();
                return J_2.a;
            })));
        }
        if (showErrorDialogOption) {
            list.add(new PlaybackAction.AudioTrackAction(wrapMenuAction(action -> {
                subscribeAudioTrack();
                return J_2.a;
            })));
        }

        if (showSubtitlesOption) {
            list.add(new PlaybackAction.SubtitlesTrackAction(showAudioErrorDialogOption, wrapMenuAction(action -> {
                subscribeSubtitleTrack();
                return J_2.a;
            })));
        }

        list.add(new PlaybackAction.InfoAction(wrapMenuAction(action -> {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.showInfo();
            return J_2.a;
        })));
        list.add(new PlaybackAction.ScreenSizeAction(wrapMenuAction(action -> {
            cycleDisplayMode();
            return J_2.a;
        })));
        return list;
    }

    public final void skip() {
        getPlayerController().skip();
    }

    public final List getAvailableStreams() {
        List list = (List) this.availableStreamsSubject.C1();

        // Returns an empty list before any stream list has been published.
        return list == null ? Cb.p_2.k() : list;
    }

    protected void resetViewState() {
        this.viewStateMutable.n(null);
    }

    protected final zb.a_2 getAvailableStreamsSubject() {
        return this.availableStreamsSubject;
    }

    protected final n_2 observeConnectivity() {
        return ConnectivityMonitor.Companion.getInstance().getConnectivity();
    }

    protected final void showStreamSelectionDialog(String title, List availableStreams) {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                Stream currentStream = (Stream) this.streamSubject.C1();

                if (currentStream == null) return;

                // Only one track subscription is allowed at a time. A dialog request made while a
                // previous action is still pending is ignored, as is one made when no stream is
                // selected.
                if (!this.getTrackSubscription().isDisposed()) return;
                Za.i_2 dialog = StreamDialog.Companion.show$default(StreamDialog.Companion, context, title, availableStreams, currentStream, null, 16, null);

                cb.c_2 subscription = dialog.Q(selected -> {
                    getStreamSubject().e((Stream) selected);
                });

                this.setTrackSubscription(subscription);
            }
        }
    }

    public final PlaybackEntryPoint getEntryPoint() {
        PlaybackEntryPoint point = (PlaybackEntryPoint) this.entryPointSubject.C1();

        return point == null ? PlaybackEntryPoint.Null.INSTANCE : point;
    }

    public final s_2 getViewState() {
        return this.viewStateView;
    }

    public final void setEntryPoint(PlaybackEntryPoint entryPoint) {
        this.entryPointSubject.e(entryPoint);
    }

    protected n_2 getVodAssetObservable() {
        return this.vodAssetObservable;
    }

    public void toggleFavorite(VodAsset asset, boolean value) {
        if (asset == null || !AssetRefKt.hasId(asset)) return;

        if (!this.getTrackSubscription().isDisposed()) return;
        // After the favorite is stored, an empty string is emitted on the action subject. This
        // makes the favorite data observable re-query the favorite state.
        cb.c_2 subscription = VodManager.setFavorite(asset.getId(), value).D(() -> this.getActionSubject().e(""));

        this.setTrackSubscription(subscription);
    }

    public final s_2 getSkipState() {
        return this.getPlayerController().getSkipState();
    }

    public final void setPinCode(String pinCode) {
        this.pinCodeSubject.e(pinCode);
    }

    protected SkipController getPlayerController() {
        return (SkipController) this.playerController.getValue();
    }

    public final void setPosition(long ms) {
        this.positionSubject.e(ms);
    }

    public final String getPinCode() {
        String pinCode = (String) this.pinCodeSubject.C1();

        return pinCode == null ? "" : pinCode;
    }

    /**
     * The first stream whose id matches is chosen. The stream and the list are published together,
     * the stream first.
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
        } while (!t_2.a(((Stream) object).getId(), streamId));

        Stream selected = (Stream) object;

        if (selected != null) {
            this.streamSubject.e(selected);
            this.availableStreamsSubject.e(availableStreams);
        } else {
            // An unknown stream id leaves the previous selection untouched and settles the screen
            // on Idle.
            this.viewStateMutable.p(ViewState2.Idle.INSTANCE);
        }
    }

    protected final zb.a_2 getPinCodeSubject() {
        return this.pinCodeSubject;
    }

    public final void setVodId(String vodId) {
        this.vodIdSubject.e(vodId);
    }

    @Override
    protected n_2 getAudioSelectionStream() {
        return (n_2) this.menuObservable.getValue();
    }

    @Override
    public void onScreenStarted() {
        super.onScreenStarted();
        // An already settled screen is not reloaded. Otherwise it either waits for connectivity or
        // loads right away, never both.
        if (this.hasActiveViewState()) return;
        if (this.tryStartPlaybackLoad()) return;
        this.loadPlaybackData(false);
    }

    public final long getPosition() {
        Long position = (Long) this.positionSubject.C1();

        return position == null ? -1L : position.longValue();
    }

    public final boolean tryRetry(PlaybackException error, boolean fromPlaybackIssue) {
        // A retry caused by a playback issue starts a fresh budget of three attempts. Retries from
        // onPlaybackInfoChanged pass false, so they keep counting toward the limit.
        if (fromPlaybackIssue) this.retryCount = 0;
        if (this.isRetryExhausted()) {
            this.reportPlaybackError2(error);
            return false;
        } else {
            boolean updateSession;
            boolean refreshRequired = false;
            // A session update is requested only on the first attempt, only for renderer or
            // audio-sink errors, and only when the current movie's service tag asks for a session
            // refresh. Every later attempt reuses the existing session.
            if ((error instanceof PlaybackException.PlayerException.RendererException || error instanceof PlaybackException.PlayerException.AudioSinkException) && this.retryCount == 0) {
                VodAsset asset = (Movie) this.currentMovie.C1();
                if (asset != null) {
                    CmsVodServiceTag tag = asset.getServiceTag();
                    if (tag != null) {
                        refreshRequired = tag.isSessionRefreshRequired();
                    }
                }
                updateSession = refreshRequired;

            } else updateSession = false;
            // The count is raised before retryAfterDelay, which reads it to work out how far to
            // advance the resume position.
            this.retryCount++;

            this.retryAfterDelay(updateSession);
            return true;
        }
    }

    @Override
    public void stopPlayback(boolean keepSession) {
        super.stopPlayback(keepSession);
        // Cancels both a pending connectivity wait and an ongoing load, so neither can restart
        // playback after a stop.
        this.retryDisposable.dispose();
        this.loadDisposable.dispose();
        getPlaybackTracker().onAttached();
        resetControls();
    }

    @Override
    public void seekTo(long position) {
        // The skip controller and the view are updated before the position is stored through
        // onPositionChanged.
        updatePlaybackPosition(position);
        onPositionChanged(position);
    }

    @Override
    public SeekHandler getSeekHandler() {
        return (SeekHandler) this.playerProvider.getValue();
    }

    protected final zb.a_2 getStreamSubject() {
        return this.streamSubject;
    }

    @Override
    public zb.a_2 getPlaybackInfoSubject() {
        return super.getPlaybackInfoSubject();
    }

    @Override
    public boolean canControlPlayback() {
        return this.playbackBlocked;
    }

    public final String getStreamId() {
        Stream stream = (Stream) this.streamSubject.C1();
        String streamId = null;

        if (stream != null) streamId = stream.getId();
        return streamId == null ? "" : streamId;
    }

    @Override
    public void onSeekEnd() {
        SeekHandler.SeekCallback.DefaultCallbacks.noOp(this);
    }

    @Override
    protected void onPreparing() {
        PlaybackListener view = (PlaybackListener) this.getViewRef().get();

        if (view != null) view.close();
    }

    protected final zb.a_2 getMovieSubject() {
        return this.currentMovie;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // The skip controller gets the key first, then the base class. Keys in the other-keys set
        // open the info view only if neither consumed them.
        if (this.getPlayerController().onKeyDown(event)) return true;
        else if (super.onKeyDown(event)) return true;

        int keyCode = event.getKeyCode();
        if (Cb.i_2.z(KeyEventKt.getOtherKeys(event), keyCode)) {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.showInfo();

            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        return this.getPlayerController().onKeyUp(event) || super.onKeyUp(event);
    }

    protected final n_2 getMovieObservable() {
        return (n_2) this.movieObservable.getValue();
    }

    @Override
    public void onPlayerEvent(KeyAction event) {
        // Pending skip actions are cancelled before the event reaches the base class.
        this.getPlayerController().cancelPending();

        super.onPlayerEvent(event);

        if (event instanceof KeyAction.PlayPause) {
            this.togglePlayPause();
            PlaybackControlViewModel.showControls$default(this, null, 1, null);
        } else if (event instanceof KeyAction.Backward) {
            this.seekBackwardBy(((KeyAction.Backward) event).getRepeatCount());
        } else if (event instanceof KeyAction.Forward) {
            this.seekForwardBy(((KeyAction.Forward) event).getRepeatCount());
        } else if (event instanceof KeyAction.Stop) {
            PlaybackListener view = (PlaybackListener) this.getViewRef().get();

            if (view != null) view.close();
        }
    }

    public final String getVodId() {
        String vodId = (String) this.vodIdSubject.C1();

        return vodId == null ? "" : vodId;
    }

    @Override
    protected void onPlaybackInfoChanged(PlaybackException error) {
        // While the screen is waiting for connectivity, no retry is attempted; the pending load
        // takes over.
        if (this.tryStartPlaybackLoad()) return;

        PlaybackInfo info = (PlaybackInfo) this.getPlaybackInfoSubject().C1();

        if (info != null) {
            // Info with no positive duration or with a negative position cannot tell how close
            // playback is to the end, so the retry path is taken.
            if (!(info.getDuration() > 0L) || !(info.getPosition() >= 0L)) info = null;
            if (info != null) {
                // For example, duration 3600000 and position 3595000 leave 5000 ms. That is within
                // the 6000 ms window, so the screen closes through onPreparing.
                long remaining = info.getDuration() - info.getPosition();
                // an error close to the end does not trigger a retry
                if (remaining <= TimeUnit.SECONDS.toMillis(6L)) {
                    this.onPreparing();
                    return;
                }
            }
        }
        // Mask 2 leaves the error in place and forces fromPlaybackIssue to false, so the retry
        // counter is not reset. Once retries are exhausted, the error also goes to the stats
        // reporter.
        if (!tryRetryWithDefaults$default(this, error, false, 2, null)) reportPlaybackError(error);
    }

    protected final zb.a_2 getVodIdSubject() {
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
        getPlaybackTracker().dispatchEvent(event);
    }

    public final n_2 getFavoriteAssetObservable() {
        return (n_2) this.favoriteObservable.getValue();
    }

    @Override
    public boolean isPlaybackActive() {
        // While a retry is in progress the screen reports playback as inactive, even if the base
        // class considers it active.
        return super.isPlaybackActive() && this.retryCount == 0;
    }

    @Override
    public void onPlaybackInfoUpdated(PlaybackInfo info) {
        super.onPlaybackInfoUpdated(info);
        this.getSeekHandler().updateInfo(info);
        getPlaybackTracker().setPlaybackInfo(info);
        PlaybackState state = info.getState();
        switch (state) {
            default:
                break;
            // Idle and Preparing clear wasReady so that the first Ready after a new preparation
            // does not overwrite the stored resume position.
            case Idle:
            case Preparing:
                this.wasReady = false;
                break;
            case Ready:
                // The position is stored on Ready only after onPlaying has set wasReady.
                if (this.wasReady) {
                    this.positionSubject.e(info.getPosition());
                }
                break;
            case Completed:
                // On completion the resume position becomes the full duration.
                this.positionSubject.e(info.getDuration());
                break;

        }
        this.getPlayerController().onPlaybackInfo(info);
    }

    protected final androidx.lifecycle.v_2 getViewStateMutable() {
        return this.viewStateMutable;
    }

    @Override
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        // Returning true marks the error as handled. This happens without reporting when
        // connectivity is not ready or when a retry is already in progress.
        if (super.onLoadError(event)) return true;
        else if (!this.isParentalControlEnabled()) return true;
        // Only the first attempt is reported, so a chain of retries produces at most one
        // load-error report.
        if (this.retryCount > 0) return true;
        else {

            Movie movie = (Movie) this.currentMovie.C1();

            // With no current movie, or one without an id, the error is left unhandled.
            if (movie == null) return false;

            Movie reported = AssetRefKt.hasId(movie) ? movie : null;

            if (reported == null) return false;
            else {
                StatsReporter reporter = StatsReporter.INSTANCE;
                String id = reported.getId();
                AssetType type = reported.getAssetType();

                StatsReporter.reportLoadError$default(reporter, id, type, event.getUrl(), event.getErrorMessage(), event.getExtra(), null, 32, null).C();
                return true;
            }
        }
    }

    @Override
    public Integer[] getSupportedKeys() {
        return super.getSupportedKeys();
    }

    public n_2 getFavoriteDataObservable() {
        return (n_2) this.streamsObservable.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // All four subscriptions are released here; without this, the retry broadcast receiver
        // would stay registered.
        this.eventDisposable.dispose();
        this.retryDisposable.dispose();
        this.loadDisposable.dispose();
        this.streamDisposable.dispose();
        this.getPlayerController().release();
        getPlaybackTracker().clearAsset();
    }

    protected final boolean isParentalControlEnabled() {
        return ConnectivityMonitor.Companion.getInstance().isReady();
    }

    @Override
    protected void onPlaying() {
        super.onPlaying();
        // Reaching playing state ends the retry sequence, which also makes isPlaybackActive true
        // again.
        this.retryCount = 0;
        if (!this.wasReady) this.wasReady = true;
    }

    @Override
    protected void onPlaybackPrepared() {
        super.onPlaybackPrepared();
        // A stand-by entry point is set only when no valid entry point exists and the movie's
        // service tag offers stand-by.
        if (!this.getEntryPoint().isValid()) {
            VodAsset asset = (Movie) this.currentMovie.C1();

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
        return this.getPlayerController().consumeKeyEvent(event) || super.onKeyEvent(event);
    }

    @Override
    protected void onPlaybackReady() {
        super.onPlaybackReady();
        getPlaybackTracker().startTracking();
    }

    @Override
    protected void onPositionChanged(long position) {
        super.onPositionChanged(position);
        this.positionSubject.e(position);
    }

    @Override
    protected void onSubtitleTrackChanged(SubtitleTrack track) {
        super.onSubtitleTrackChanged(track);

        VodAsset asset = (Movie) this.currentMovie.C1();

        if (asset == null) return;

        // Subtitle choices are reported only for a current movie that has an id.
        VodAsset reported = AssetRefKt.hasId(asset) ? asset : null;

        if (reported == null) return;

        StatsReporter reporter = StatsReporter.INSTANCE;
        String assetId = reported.getId();
        String language = track.getLanguage();

        reporter.reportSubtitleSelected(assetId, AssetGroup.Vod, language).C();
    }

    protected abstract PlaybackTracker getPlaybackTracker();

    /**
     * Pairs an asset with its favorite flag. isValid is derived from the asset having an id.
     */
    public static final class FavoriteData {
        public static final Companion companion = new Companion(null);
        /**
         * Mask 3 substitutes VodAsset.Null and false, so the empty value never holds a null asset.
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

        public FavoriteData(VodAsset asset, boolean isFavorite, int mask, Pb.l_2 marker) {
            this((mask & 1) != 0 ? VodAsset.Null : asset, (mask & 2) != 0 ? false : isFavorite);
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
            // Equality ignores valid because it follows from the asset.
            if (this == other) return true;
            else if (other instanceof FavoriteData) {

                FavoriteData data = (FavoriteData) other;
                if (!t_2.a(this.asset, data.asset)) return false;
                return this.favorite == data.favorite;
            }
            return false;
        }

        @Override
        public int hashCode() {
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

            public Companion(Pb.l_2 marker) {
                this();
            }

            public final FavoriteData getEmpty() {
                return FavoriteData.EMPTY;
            }
        }
    }

    /**
     * Holds one playback open request. Equality covers all four fields.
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
                if (!t_2.a(this.stream, request.stream)) return false;
                else if (!t_2.a(this.pinCode, request.pinCode)) return false;
                else if (!t_2.a(this.entryPoint, request.entryPoint)) return false;
                else if (!t_2.a(this.data, request.data)) return false;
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

    public interface PlaybackListener extends PlaybackControlViewModel.PlaybackView {

        void showPosition(long position);

        void showInfo();
    }

    /**
     * Idle marks a settled screen and Loading a pending load. A missing state means neither.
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
