/*
 * Wraps a lazily built ExoPlayer and turns its raw state callbacks into simple listener events
 * (ready, play, pause, resume, buffering, completion, idle, error), delivered through the main
 * handler. The player, track selector, bandwidth meter, load error policy and debug listener are
 * each created on first use, so the abstract factories of a subclass are not called while the base
 * constructor runs. A caller prepares a URI with prepare or prepareAt, and both record the
 * detected stream type before loading; the load error policy reads that type when it decides
 * whether a failed load may fall back. The player listener keeps the previous playback state and
 * play-when-ready flag and compares each new callback against them to choose which events to emit.
 * Listener sets are synchronized and are copied before each dispatch.
 */
package app.torrovo.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import media.player.AdaptiveTrackSelectionFactory;
import media.player.ErrorCallbackRenderersFactory;
import media.player.PlaybackDebugListener;
import media.player.TrackSelectorWrapper;
import tv.torrovo.mobile.R;
import kotlin.text.StringsKt;

/**
 * Subclasses supply the media source factory, which is read when the player is first built, and
 * the cache name, which is read when the debug listener is first built.
 */
public abstract class BasePlayer {
    public static final Companion Companion = new Companion();
    /**
     * The player listener checks each state against this array to decide whether the play, pause
     * and resume bookkeeping runs.
     */
    private static final Integer[] SUPPORTED_STATES;
    /**
     * Maps an exact, case-sensitive query parameter value to a content type, so "hls" matches and
     * "HLS" does not.
     */
    private static final Map<String, Integer> STREAM_TYPE_BY_PARAM;
    /**
     * Holds the last value passed to setSurfaceListenerEnabled.
     */
    private boolean surfaceListenerEnabled;
    private final Context context;
    private final Lazy<ExoPlayer> player$delegate;
    private final Lazy<TrackSelectorWrapper> trackSelector$delegate;
    private final Lazy<BandwidthMeter> bandwidthMeter$delegate;
    private int streamType;
    private final String logTag;
    private final int maxWidth;
    private final int maxHeight;
    /**
     * Bound to the main looper; every listener dispatch goes through it by way of getMainHandler.
     */
    private final Handler mainHandler;
    /**
     * Parallel to pathFormats: the marker at index i selects the format at the same index in
     * detectStreamType.
     */
    private final String[] pathMarkers;
    private final String[] pathFormats;
    /**
     * 16 seconds, stored as 16000 ms.
     */
    private final long timeout;
    private final String userAgent;
    private final Lazy<LoadErrorHandlingPolicy> defaultLoadErrorHandlingPolicy$delegate;
    private final Lazy<PlaybackDebugListener> surfaceListener$delegate;
    private final Set<ReadyListener> readyListeners;
    private final Set<PlayListener> playListeners;
    private final Set<ResumeListener> resumeListeners;
    private final Set<PauseListener> pauseListeners;
    private final Set<BufferingListener> bufferingListeners;
    private final Set<CompletionListener> completionListeners;
    private final Set<IdleListener> idleListeners;
    private final Set<ErrorListener> errorListeners;
    private final Set<Object> volumeListeners;
    private final Player.Listener playerListener;
    private final AnalyticsListener errorAnalyticsListener;

    static {
        SUPPORTED_STATES = new Integer[]{Player.STATE_BUFFERING, Player.STATE_READY};
        STREAM_TYPE_BY_PARAM = MapsKt.mapOf(TuplesKt.to("hls", C.CONTENT_TYPE_HLS), TuplesKt.to("dash", C.CONTENT_TYPE_DASH));
    }

    public interface BufferingListener {
        void onBufferingEnd();

        /**
         * Receives the player's buffered percentage, from 0 to 100, on each buffering callback.
         */
        void onBufferingProgress(int i);

        void onBufferingStart();
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public interface ErrorListener {
        void onError(Throwable th);
    }

    public interface IdleListener {
        void onIdle();
    }

    public interface PauseListener {
        void onPause();
    }

    public interface PlayListener {
        void onPlay();
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface ResumeListener {
        void onResume();
    }

    public BasePlayer(Context context2) {
        this.context = context2;
        // Building the player here, on the first getPlayer call, means the subclass factories run
        // after the subclass constructor has finished. initPlayer runs before the instance is
        // returned, so this class's listeners are attached before any caller can use the player.
        this.player$delegate = LazyKt.lazy(() -> {
            ExoPlayer player = createPlayer();
            initPlayer(player);
            return player;
        });
        this.trackSelector$delegate = LazyKt.lazy(() -> createTrackSelector());
        this.bandwidthMeter$delegate = LazyKt.lazy(() -> createBandwidthMeter());
        // CONTENT_TYPE_OTHER until prepare or prepareAt detects a type.
        this.streamType = C.CONTENT_TYPE_OTHER;
        this.logTag = "VidoraExoPlayer";
        this.maxWidth = 1920;
        this.maxHeight = 1080;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Read from resources immediately, unlike the lazily created objects, so the context's
        // resources must be available at construction.
        this.pathMarkers = loadStringArray(R.array.streamPathIds);
        this.pathFormats = loadStringArray(R.array.streamPathFormats);
        this.timeout = TimeUnit.SECONDS.toMillis(16);
        this.userAgent = Util.getUserAgent(context2, "Vidora");
        this.defaultLoadErrorHandlingPolicy$delegate = LazyKt.lazy(() -> createLoadErrorHandlingPolicy());
        this.surfaceListener$delegate = LazyKt.lazy(() -> new PlaybackDebugListener(getCacheName(), getContext()));
        this.readyListeners = Collections.synchronizedSet(new HashSet<>());
        this.playListeners = Collections.synchronizedSet(new HashSet<>());
        this.resumeListeners = Collections.synchronizedSet(new HashSet<>());
        this.pauseListeners = Collections.synchronizedSet(new HashSet<>());
        this.bufferingListeners = Collections.synchronizedSet(new HashSet<>());
        this.completionListeners = Collections.synchronizedSet(new HashSet<>());
        this.idleListeners = Collections.synchronizedSet(new HashSet<>());
        this.errorListeners = Collections.synchronizedSet(new HashSet<>());
        this.volumeListeners = Collections.synchronizedSet(new HashSet<>());
        this.playerListener = new Player.Listener() {
            private boolean playingStarted;
            private Boolean prevPlayWhenReady;
            // Starts at STATE_IDLE so an initial idle callback does not count as a change and
            // does not fire onIdle.
            private int lastPlaybackState = Player.STATE_IDLE;

            // After idle or end, the next start with playWhenReady emits onPlay again rather than
            // onResume. Clearing the previous flag stops the first callback of a new session from
            // being compared with the old one.
            private void reset() {
                this.playingStarted = false;
                this.prevPlayWhenReady = null;
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready fires only on the change into STATE_READY, not on repeated callbacks while
                // ready.
                if (playbackState == Player.STATE_READY && playbackState != this.lastPlaybackState) {
                    dispatchReady();
                }
                // Example session: prepare with playWhenReady false goes IDLE to BUFFERING
                // (buffering start and progress), then READY (ready, buffering end). play() then
                // gives READY with true; the flag changed, but playingStarted is false, so no
                // resume is sent and onPlay is sent instead. pause() sends onPause, and a later
                // play() sends onResume.
                boolean playingState = ArraysKt.contains(BasePlayer.Companion.getSUPPORTED_STATES(), playbackState);
                if (playingState) {
                    Boolean bool = this.prevPlayWhenReady;
                    // A null previous flag, right after construction or reset, means the first
                    // callback in a playing state records the flag without reporting a pause or
                    // resume.
                    if (bool != null && !bool.equals(playWhenReady)) {
                        if (!playWhenReady) {
                            dispatchPause();
                        } else if (this.playingStarted) {
                            dispatchResume();
                        }
                    }
                    this.prevPlayWhenReady = playWhenReady;
                    if (!this.playingStarted && playWhenReady) {
                        this.playingStarted = true;
                        dispatchPlay();
                    }
                }
                // Buffering start fires on entry to STATE_BUFFERING, progress on every callback
                // while in it, and end on leaving it.
                if (playbackState == Player.STATE_BUFFERING && playbackState != this.lastPlaybackState) {
                    dispatchBufferingStart();
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    dispatchBufferingProgress(getPlayer().getBufferedPercentage());
                }
                // The old state is read before lastPlaybackState is overwritten at the end, so
                // every comparison in this method is against the previous callback.
                int previousState = this.lastPlaybackState;
                if (previousState == Player.STATE_BUFFERING && playbackState != previousState) {
                    dispatchBufferingEnd();
                }
                // Idle and ended are reported only on a change, and both end the session.
                if (!playingState && this.lastPlaybackState != playbackState) {
                    if (playbackState == Player.STATE_IDLE) {
                        dispatchIdle();
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        dispatchCompletion();
                    }
                    reset();
                }
                this.lastPlaybackState = playbackState;
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Listeners get the underlying cause, such as an HTTP or parser exception, when
                // there is one; otherwise they get the PlaybackException itself.
                Throwable cause = error.getCause();
                BasePlayer.this.onError(cause != null ? cause : error);
            }

            @Override
            public void onVolumeChanged(float volume) {
                dispatchVolumeChanged(volume);
            }
        };
        this.errorAnalyticsListener = new AnalyticsListener() {
            @Override
            public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
                // Audio sink errors arrive through analytics, not through onPlayerError, so they
                // are routed to the same error listeners here.
                BasePlayer.this.onError(audioSinkError);
            }
        };
    }

    private final String[] loadStringArray(int id) {
        return this.context.getResources().getStringArray(id);
    }

    /**
     * A synchronizedSet must be locked by hand while it is iterated. Copying under its lock lets
     * the dispatch loop run without the lock, and a listener may add or remove listeners during
     * its callback without disturbing the loop.
     */
    private static <T> Set<T> snapshot(Set<T> listeners) {
        synchronized (listeners) {
            return new HashSet<>(listeners);
        }
    }

    private final PlaybackDebugListener getSurfaceListener() {
        return this.surfaceListener$delegate.getValue();
    }

    private final void dispatchBufferingEnd() {
        // Like every dispatcher here, it runs at once when called on the main thread; otherwise it
        // is posted there. Posts keep the order in which the state callback issued them.
        runOnHandler(getMainHandler(), () -> {
            for (BufferingListener listener : snapshot(this.bufferingListeners)) {
                listener.onBufferingEnd();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchBufferingStart() {
        runOnHandler(getMainHandler(), () -> {
            for (BufferingListener listener : snapshot(this.bufferingListeners)) {
                listener.onBufferingStart();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchBufferingProgress(int percent) {
        runOnHandler(getMainHandler(), () -> {
            for (BufferingListener listener : snapshot(this.bufferingListeners)) {
                listener.onBufferingProgress(percent);
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchCompletion() {
        runOnHandler(getMainHandler(), () -> {
            for (CompletionListener listener : snapshot(this.completionListeners)) {
                listener.onCompletion();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchIdle() {
        runOnHandler(getMainHandler(), () -> {
            for (IdleListener listener : snapshot(this.idleListeners)) {
                listener.onIdle();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchPause() {
        runOnHandler(getMainHandler(), () -> {
            for (PauseListener listener : snapshot(this.pauseListeners)) {
                listener.onPause();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchPlay() {
        runOnHandler(getMainHandler(), () -> {
            for (PlayListener listener : snapshot(this.playListeners)) {
                listener.onPlay();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchReady() {
        runOnHandler(getMainHandler(), () -> {
            for (ReadyListener listener : snapshot(this.readyListeners)) {
                listener.onReady();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchResume() {
        runOnHandler(getMainHandler(), () -> {
            for (ResumeListener listener : snapshot(this.resumeListeners)) {
                listener.onResume();
            }
            return Unit.INSTANCE;
        });
    }

    private final void dispatchVolumeChanged(float volume) {
        runOnHandler(getMainHandler(), () -> {
            // Nothing ever adds to volumeListeners, so this set stays empty.
            Iterator<Object> iterator = this.volumeListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Listeners are kept in a HashSet, so adding the same instance twice keeps one entry, and the
     * order in which they are called is not defined.
     */
    public final void addPauseListener(PauseListener listener) {
        this.pauseListeners.add(listener);
    }

    public final void removePauseListener(PauseListener listener) {
        this.pauseListeners.remove(listener);
    }

    public final void addPlayListener(PlayListener listener) {
        this.playListeners.add(listener);
    }

    public final void removePlayListener(PlayListener listener) {
        this.playListeners.remove(listener);
    }

    public final void addReadyListener(ReadyListener listener) {
        this.readyListeners.add(listener);
    }

    public final void removeReadyListener(ReadyListener listener) {
        this.readyListeners.remove(listener);
    }

    public final void addResumeListener(ResumeListener listener) {
        this.resumeListeners.add(listener);
    }

    public final void removeResumeListener(ResumeListener listener) {
        this.resumeListeners.remove(listener);
    }

    /**
     * Registers directly on ExoPlayer, so these callbacks skip the main handler dispatch. Calling
     * this forces the player to be built.
     */
    public final void addPlayerListener(Player.Listener listener) {
        getPlayer().addListener(listener);
    }

    public final void removePlayerListener(Player.Listener listener) {
        getPlayer().removeListener(listener);
    }

    /**
     * Unlike stop, this also clears the media items, so a new prepare call is needed before
     * playing again; the player instance stays usable.
     */
    public void releasePlayer() {
        getPlayer().stop();
        getPlayer().clearMediaItems();
        getPlayer().setPlayWhenReady(false);
    }

    /**
     * Called once, from the lazy initializer, on the newly built player. An override must call
     * super, or the mapped events and errors are lost.
     */
    protected void initPlayer(ExoPlayer player) {
        player.addListener(this.playerListener);
        player.addAnalyticsListener(this.errorAnalyticsListener);
    }

    /** Runs the work right away on the handler's thread, otherwise posts it there. */
    protected final void runOnHandler(Handler handler, Function0<Unit> runnable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runnable.invoke();
        } else {
            // Work from any other thread is queued on the handler's looper, so it runs later and
            // after any work posted before it.
            handler.post(() -> runnable.invoke());
        }
    }

    protected BandwidthMeter createBandwidthMeter() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
        return bandwidthMeter;
    }

    /**
     * The debug listener is built on first call even when disabling. Enabling adds it to the
     * player and disabling removes it.
     */
    public final void setSurfaceListenerEnabled(boolean value) {
        this.surfaceListenerEnabled = value;
        PlaybackDebugListener listener = getSurfaceListener();
        if (this.surfaceListenerEnabled) {
            getPlayer().addAnalyticsListener(listener);
        } else {
            getPlayer().removeAnalyticsListener(listener);
        }
    }

    protected LoadErrorHandlingPolicy createLoadErrorHandlingPolicy() {
        // 0 is the minimum loadable retry count handed to the library's default policy.
        return new DefaultLoadErrorHandlingPolicy(0) {
            @Override
            public LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(LoadErrorHandlingPolicy.FallbackOptions fallbackOptions, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
                // Text loads never fall back. Otherwise location fallback is preferred over track
                // fallback, each excluding the failed choice for 20000 ms (20 s). A null result
                // means no fallback.
                int trackType = loadErrorInfo.mediaLoadData.trackType;
                LoadErrorHandlingPolicy.FallbackSelection selection = null;
                if (trackType != C.TRACK_TYPE_TEXT) {
                    IOException exception = loadErrorInfo.exception;
                    if (isEligibleForFallback(exception)) {
                        // Checking location first means that, with both kinds available, the
                        // player switches to another location before it excludes a track.
                        if (fallbackOptions.isFallbackAvailable(LoadErrorHandlingPolicy.FALLBACK_TYPE_LOCATION)) {
                            selection = new LoadErrorHandlingPolicy.FallbackSelection(LoadErrorHandlingPolicy.FALLBACK_TYPE_LOCATION, 20000L);
                        } else if (fallbackOptions.isFallbackAvailable(LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK)) {
                            selection = new LoadErrorHandlingPolicy.FallbackSelection(LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK, 20000L);
                        }
                    }
                }
                return selection;
            }

            @Override
            public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
                // Loads of this track type are never retried; subclasses hear about them through onLoadError.
                if (loadErrorInfo.mediaLoadData.trackType == C.TRACK_TYPE_TEXT) {
                    Handler handler = BasePlayer.this.getMainHandler();
                    handler.post(() -> BasePlayer.this.onLoadError(loadErrorInfo));
                    // The delay is 30 days, 2,592,000,000 ms. onLoadError is posted to the main
                    // handler rather than called inline, so subclasses handle it on the main
                    // thread.
                    return TimeUnit.DAYS.toMillis(30);
                }
                Throwable exception = loadErrorInfo.exception;
                Throwable cause = exception.getCause();
                // The cause is tested before the exception type, so a timeout or refused
                // connection wrapped in any of the types below is still retried at once, with a
                // delay of 0.
                if (cause instanceof SocketTimeoutException || cause instanceof ConnectException) {
                    return 0L;
                }
                if (exception instanceof ParserException || exception instanceof FileNotFoundException
                        || exception instanceof HttpDataSource.CleartextNotPermittedException
                        || exception instanceof Loader.UnexpectedLoaderException) {
                    // C.TIME_UNSET tells the library not to retry these loads.
                    return C.TIME_UNSET;
                }
                if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                    // A 400 is not retried. Other codes wait errorCount × 500 ms, capped at 2500
                    // ms: 500 ms after the first error, 1500 ms after the third, and 2500 ms from
                    // the fifth on.
                    return ((HttpDataSource.InvalidResponseCodeException) exception).responseCode != 400
                            ? RangesKt.coerceAtMost(loadErrorInfo.errorCount * 500L, 2500L)
                            : C.TIME_UNSET;
                }
                // Every other exception takes the default policy's delay.
                return super.getRetryDelayMsFor(loadErrorInfo);
            }

            @Override
            protected boolean isEligibleForFallback(IOException exception) {
                Throwable cause = exception.getCause();
                // && binds tighter than ||. A 404 qualifies only when the stream type is HLS,
                // while a timeout or refused connection qualifies for any type.
                return exception instanceof HttpDataSource.InvalidResponseCodeException
                        && BasePlayer.this.getStreamType() == C.CONTENT_TYPE_HLS
                        && ((HttpDataSource.InvalidResponseCodeException) exception).responseCode == 404
                        || cause instanceof SocketTimeoutException || cause instanceof ConnectException;
            }
        };
    }

    public final void setSurfaceHolder(SurfaceHolder holder) {
        getPlayer().setVideoSurfaceHolder(holder);
    }

    protected ExoPlayer createPlayer() {
        // Calls getTrackSelector, which builds the track selector at this point if needed, and the
        // subclass's getMediaSourceFactory. The renderers factory from createRenderersFactory
        // reports renderer errors to onError.
        ExoPlayer player = new ExoPlayer.Builder(this.context, createRenderersFactory())
                .setTrackSelector(getTrackSelector())
                .setMediaSourceFactory(getMediaSourceFactory())
                .build();
        return player;
    }

    /**
     * Keeps the media items, so prepare on the player can restart the same item.
     */
    public void stop() {
        getPlayer().stop();
        getPlayer().setPlayWhenReady(false);
    }

    protected MediaItem createMediaItem(Uri uri) {
        // For live streams, playback aims to stay 30000 ms, or 30 s, behind the live edge; other
        // media ignore the live configuration.
        MediaItem.LiveConfiguration liveConfiguration = new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(30000L).build();
        MediaItem build = new MediaItem.Builder().setUri(uri).setLiveConfiguration(liveConfiguration).build();
        return build;
    }

    protected RenderersFactory createRenderersFactory() {
        // Errors from the renderers factory reach the error listeners through the same path as
        // player errors.
        return new ErrorCallbackRenderersFactory(this.context, error -> {
            onError((Throwable) error);
            return Unit.INSTANCE;
        });
    }

    protected TrackSelectorWrapper createTrackSelector() {
        TrackSelectorWrapper trackSelector = new TrackSelectorWrapper(this.context, new AdaptiveTrackSelectionFactory());
        // Reads the cap through the overridable getters, so a subclass that changes getMaxWidth or
        // getMaxHeight changes the cap; by default it is 1920 × 1080.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(getMaxWidth(), getMaxHeight()).build());
        return trackSelector;
    }

    public final BandwidthMeter getBandwidthMeter() {
        return this.bandwidthMeter$delegate.getValue();
    }

    public final int getStreamType() {
        return this.streamType;
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final LoadErrorHandlingPolicy getDefaultLoadErrorHandlingPolicy() {
        return this.defaultLoadErrorHandlingPolicy$delegate.getValue();
    }

    protected Handler getMainHandler() {
        return this.mainHandler;
    }

    protected String[] getPathFormats() {
        return this.pathFormats;
    }

    protected String[] getPathMarkers() {
        return this.pathMarkers;
    }

    protected int getMaxHeight() {
        return this.maxHeight;
    }

    protected int getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Forwards ExoPlayer's own flag, which also takes buffering and playback suppression into
     * account, not just the last play or pause call.
     */
    public final boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public final ExoPlayer getPlayer() {
        return this.player$delegate.getValue();
    }

    public final TrackSelectorWrapper getTrackSelector() {
        return this.trackSelector$delegate.getValue();
    }

    /**
     * Returns a C.CONTENT_TYPE_* value. The path is checked first and query parameters second.
     */
    public final int detectStreamType(Uri uri) {
        // A null uri or path gives CONTENT_TYPE_OTHER.
        if (uri == null) {
            return C.CONTENT_TYPE_OTHER;
        }
        String path = uri.getPath();
        if (path == null) {
            return C.CONTENT_TYPE_OTHER;
        }
        String[] markers = getPathMarkers();
        int length = markers.length;
        int matchedIndex = 0;
        while (true) {
            if (matchedIndex >= length) {
                matchedIndex = -1;
                break;
            }
            // Case-sensitive substring match; the first marker in array order that occurs in the
            // path wins.
            if (StringsKt.contains(path, markers[matchedIndex], false)) {
                break;
            }
            matchedIndex++;
        }
        String[] formats = getPathFormats();
        // Passes the format at the matched index as the override extension. When no marker
        // matches, or the index is past the end of the formats array, it passes an empty string.
        int detected = Util.inferContentType(uri, matchedIndex >= 0 && matchedIndex <= ArraysKt.getLastIndex(formats) ? formats[matchedIndex] : "");
        // Query parameters are consulted only when the path alone gives CONTENT_TYPE_OTHER.
        if (detected != C.CONTENT_TYPE_OTHER) {
            return detected;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // Each parameter's first value is looked up, and the first value found in
        // STREAM_TYPE_BY_PARAM decides the type. For example, "?fmt=dash" gives CONTENT_TYPE_DASH.
        for (String name : queryParameterNames == null ? SetsKt.<String>emptySet() : queryParameterNames) {
            String value = uri.getQueryParameter(name);
            if (value == null) {
                continue;
            }
            Integer type = STREAM_TYPE_BY_PARAM.get(value);
            if (type != null) {
                return type;
            }
        }
        // Reached only when neither the path nor any query value identified a type, so this is
        // CONTENT_TYPE_OTHER.
        return detected;
    }

    /**
     * All error sources (player errors, audio sink errors and renderer errors) end here and are
     * delivered on the main handler.
     */
    protected final void onError(Throwable error) {
        runOnHandler(getMainHandler(), () -> {
            for (ErrorListener listener : snapshot(this.errorListeners)) {
                listener.onError(error);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Hook for subclasses. It is posted to the main handler for each text track load error, and
     * those loads are not retried.
     */
    protected void onLoadError(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
    }

    /**
     * Only clears playWhenReady; the player listener turns that change into onPause once the
     * player is buffering or ready.
     */
    public void pause() {
        getPlayer().setPlayWhenReady(false);
    }

    public void play() {
        getPlayer().setPlayWhenReady(true);
    }

    /**
     * The type is recorded before the media item is set, so load errors from the new item are
     * judged against it. A negative start time is clamped to 0, so -500 becomes 0.
     */
    public void prepareAt(Uri uri, long timeMs) {
        this.streamType = detectStreamType(uri);
        getPlayer().setMediaItem(createMediaItem(uri), RangesKt.coerceAtLeast(timeMs, 0L));
        getPlayer().prepare();
    }

    public void prepare(Uri uri, boolean resetPosition) {
        this.streamType = detectStreamType(uri);
        // A true value makes playback start from the item's default position; false keeps the
        // current position.
        getPlayer().setMediaItem(createMediaItem(uri), resetPosition);
        getPlayer().prepare();
    }

    /**
     * Detaches this class's listeners before releasing the player. The lazy holder keeps returning
     * the released instance afterwards, and calling this before any getPlayer call builds a player
     * only to release it.
     */
    public void release() {
        getPlayer().removeListener(this.playerListener);
        getPlayer().removeAnalyticsListener(this.errorAnalyticsListener);
        getPlayer().release();
    }

    public final void addAnalyticsListener(AnalyticsListener listener) {
        getPlayer().addAnalyticsListener(listener);
    }

    public final void removeAnalyticsListener(AnalyticsListener listener) {
        getPlayer().removeAnalyticsListener(listener);
    }

    public final void addBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListeners.add(bufferingListener);
    }

    public final void removeBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListeners.remove(bufferingListener);
    }

    public final void addCompletionListener(CompletionListener completionListener) {
        this.completionListeners.add(completionListener);
    }

    public final void removeCompletionListener(CompletionListener completionListener) {
        this.completionListeners.remove(completionListener);
    }

    public final void addErrorListener(ErrorListener errorListener) {
        this.errorListeners.add(errorListener);
    }

    public final void removeErrorListener(ErrorListener errorListener) {
        this.errorListeners.remove(errorListener);
    }

    public final void addIdleListener(IdleListener idleListener) {
        this.idleListeners.add(idleListener);
    }

    public final void removeIdleListener(IdleListener idleListener) {
        this.idleListeners.remove(idleListener);
    }

    protected abstract DataSource.Factory getDataSourceFactory();

    protected abstract MediaSource.Factory getMediaSourceFactory();

    protected abstract String getCacheName();

    /** The states in which play, pause and resume are tracked: buffering (2) and ready (3). */
    public static Integer[] activeStates() {
        return SUPPORTED_STATES;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Exposes the same array that activeStates returns.
         */
        public final Integer[] getSUPPORTED_STATES() {
            return BasePlayer.SUPPORTED_STATES;
        }
    }
}
