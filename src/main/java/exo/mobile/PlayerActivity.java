/*
 * Plays a channel's live or archived stream with ExoPlayer, getting the stream URL from an API for
 * the chosen channel, time or EPG entry before building an HLS, DASH or progressive media source.
 * Loading is asynchronous: when the ChannelController has no URL, resolveUris starts a request,
 * and the response handler stores the stream in the controller and calls initializePlayer again,
 * which then prepares the player. The player lives from onStart to onStop or from onResume to
 * onPause depending on API level, and its track parameters and resume position are saved across
 * releases and recreation.
 */
package exo.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.heinrichreimersoftware.materialintro.a_2;

import exo.BaseActivity;
import exo.ChannelController;
import exo.ui.InfoOverlayListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.data.FavoriteCallback;
import tv.evrodor.data.SettingsStore;
import tv.evrodor.listeners.ChannelDialogCallback;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.FavoriteChannel;
import tv.evrodor.entities.TVItem;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.fragments.player.epg.EpgFragment;
import tv.evrodor.utils.Analytics;
import tv.evrodor.utils.BuildFlags;
import tv.evrodor.utils.ChannelTimeUtils;

public class PlayerActivity extends BaseActivity implements View.OnClickListener,
        PlaybackPreparer, PlayerControlView.VisibilityListener, InfoOverlayListener, ChannelDialogCallback {

    /**
     * Shared by all instances so bandwidth estimates carry over when the player is rebuilt; passed
     * to the application's data source factory only when buildDataSourceFactory is called with
     * true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Process-wide cookie store that onCreate installs as the default CookieHandler;
     * ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the server that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // Runs once when the class loads, before any instance exists, so every activity installs
        // the same manager with its policy already set.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Item passed in the launching intent under "tvItem"; may be null, in which case getTvItem
     * loads it asynchronously from SettingsStore.
     */
    private TVItem tvItem;
    private LinearLayout controlContainer;
    private ImageView retryButton;
    private TextView debugTextView;
    /**
     * Player errors since the last retry-button press; onPlayerError rebuilds the player once
     * while this is 0 and shows the retry button once it is above 0.
     */
    private int errorCount;
    /**
     * Activated state mirrors whether the current channel is a favorite; it is set from
     * fetchFavoriteState callbacks and toggled in onClick.
     */
    ImageView favoriteButton;

    /* Channel */
    private ChannelController channelController;

    /**
     * Built with the shared bandwidth meter and used for HLS, DASH chunks and progressive media;
     * DASH manifests use a separate factory without the meter.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * Null whenever the player is released; initializePlayer creates it only when null, and other
     * methods check this field to tell whether a player exists.
     */
    protected SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Track selection parameters that survive player release and activity recreation: copied from
     * the selector before release and applied to each new selector.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DebugTextViewHelper debugHelper;
    /**
     * Last TrackGroupArray seen by onTracksChanged, compared by reference so the unsupported-track
     * toasts appear once per new set; cleared for each new player.
     */
    private TrackGroupArray lastTrackGroups;
    /**
     * Resume state read by preparePlayer: when windowIndex is INDEX_UNSET playback starts at the
     * default position, otherwise the player seeks to windowIndex and playbackPosition.
     */
    protected boolean playWhenReady;
    protected int windowIndex;
    protected long playbackPosition;

    // EPG Overlay
    private boolean epgOverlayVisible;

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the cookie handler and data source factory are ready before any
        // request is made, and initChannelController runs before fetchFavoriteState(null) because
        // that call reads the controller's channel. The player itself is built in onStart or
        // onResume, not here.
        super.onCreate(savedInstanceState);

        AppInitializer.init();
        // The extra may be absent; onResume then calls getTvItem, which loads the item from
        // settings.
        tvItem = getIntent().getParcelableExtra("tvItem");

        dataSourceFactory = buildDataSourceFactory(true);
        uiHandler = new Handler(Looper.getMainLooper());

        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the manager only when a different handler is the default, so recreating the
        // activity does not replace it again.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        setContentView(getLayoutResId());
        View rootView = findViewById(R.id.root);
        rootView.setOnClickListener(this);

        debugTextView = findViewById(R.id.debug_text_view);

        // Player view
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.setInfoOverlayListener(this);
        playerView.setErrorMessageProvider(new ErrorMessageHelper());
        playerView.requestFocus();

        playerView.setOnTouchListener((v, event) -> onPlayerTouch(v, event));

        // Retry button
        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        // Info text
        controlContainer = findViewById(R.id.control_parent);
        infoText = findViewById(R.id.player_overlay_text_info);

        //Channel Controller init
        initChannelController();

        // Favorite star
        favoriteButton = findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setVisibility(isFavoriteButtonVisible() ? View.VISIBLE : View.GONE);

        // init fields for change brightness and volume
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        overlayInfo = findViewById(R.id.player_overlay_info);
        verticalBar = findViewById(R.id.verticalbar);
        verticalBarProgress = findViewById(R.id.verticalbar_progress);
        audioManager = (AudioManager) TorrovoApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Short and long sides do not depend on the current orientation: for example, 1080x1920
        // gives shortSide 1080 and longSide 1920 in either rotation.
        shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // Back button
        findViewById(R.id.back).setOnClickListener(this);
        fetchFavoriteState(null);
        // Restores the resume state saved by onSaveInstanceState under the same keys. A fresh
        // start uses default track parameters and an unset position, so playback begins at the
        // default position with play-when-ready true.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
            playWhenReady = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            resetPlaybackPosition();
        }
    }

    /**
     * Forwards every touch on the player view to the activity's onTouchEvent and returns true, so
     * the event is consumed and the view's own touch handling does not run.
     */
    private boolean onPlayerTouch(View v, MotionEvent event) {
        onTouchEvent(event);
        return true;
    }

    /**
     * Releases the current player and clears the resume state so the new intent starts from the
     * default position; onResume rebuilds the player because the field is then null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        resetPlaybackPosition();
        setIntent(intent);
    }

    /**
     * From API 24 an activity can stay visible while paused in multi-window mode, so on those
     * levels the player lives from onStart to onStop, and on older levels from onResume to
     * onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player == null check also rebuilds a player that onNewIntent released while the
        // activity stayed started.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
        // Called for its side effect: it starts the asynchronous tvItem load when none is set.
        getTvItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            stopPlayback();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            stopPlayback();
            releasePlayer();
        }
    }

    /**
     * Copies the selector parameters and position from the live player, if there is one, before
     * writing them, so the saved values are current and not those from the last release.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTrackSelectorState();
        savePlaybackState();

        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
        outState.putBoolean("auto_play", playWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", playbackPosition);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // The retry button clears the error count, so the next failure gets one automatic rebuild
        // again, and initializePlayer then resolves the stream again.
        if (view == retryButton) {
            errorCount = 0;
            retryButton.setVisibility(View.GONE);
            initializePlayer();
        } else if (view.getId() == R.id.back)
            finish();
        else if (view.getId() == (R.id.rotate)) {
            // Rotation is relative to the display's natural orientation, so the requested
            // orientation is inverted when isTablet() is true. For example, ROTATION_90 requests
            // portrait normally and landscape on a tablet, and ROTATION_0 does the reverse.
            int orient = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            switch (orient) {
                case Surface.ROTATION_0: {
                    setRequestedOrientation(TorrovoApp.isTablet() ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                }
                case Surface.ROTATION_90: {
                    setRequestedOrientation(TorrovoApp.isTablet() ?
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                }
                case Surface.ROTATION_180: {
                    setRequestedOrientation(TorrovoApp.isTablet() ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                }
                case Surface.ROTATION_270: {
                    setRequestedOrientation(TorrovoApp.isTablet() ?
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                }
            }
        } else if (view.getId() == R.id.favorite) {
            // The button state is flipped first and then read back to choose between add and
            // remove, so the UI changes before the favorites store is updated.
            favoriteButton.setActivated(!favoriteButton.isActivated());
            FavoriteChannel fc = AppInitializer.getFavorite(
                    (long) channelController.getChannel().getId());
            if (favoriteButton.isActivated()) {
                // add this channel to favorites
                AppInitializer.addFavorite(channelController.getChannel().getId(), fc);
            } else {
                // remove this channel from favorites
                AppInitializer.removeFavorite(fc);
            }
        }
    }

    // PlaybackControlView.VisibilityListener implementation

    @Override
    public void preparePlayback() {
        // Called by the player view, which holds this activity as its PlaybackPreparer, when
        // playback must be prepared again, for example when play is pressed from the idle state;
        // it goes through the same path as startup.
        initializePlayer();
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // While the EPG overlay is showing, controller visibility changes never reveal the
        // controls or the retry button; otherwise the controls follow the controller, and
        // fullscreen is entered when the controller hides.
        if (epgOverlayVisible) {
            retryButton.setVisibility(View.GONE);
            controlContainer.setVisibility(View.GONE);
        } else {
            controlContainer.setVisibility(visibility);
            setFullscreen(visibility == View.GONE);
        }
    }

    // Internal methods

    protected final void initializePlayer() {
        // The player, its selector, listeners and debug helper are built only when no player
        // exists, but the media source is rebuilt and prepared on every call, so calling this on a
        // live player reloads its stream.
        if (player == null) {
            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            // Reset so that the first onTracksChanged of the new player is treated as a new track
            // set.
            lastTrackGroups = null;
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(new PlaybackEventListener());
            player.setPlayWhenReady(playWhenReady);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
            debugHelper = new DebugTextViewHelper(player, debugTextView);
            debugHelper.start();
        }

        // A subclass can block playback here; the player is still created, so the view always has
        // a player attached.
        if (!isPlaybackAllowed()) {
            return;
        }

        Uri[] uris = resolveUris();
        // Null means no URL is known yet and resolveUris has started a request whose response
        // calls this method again.
        if (uris == null) {
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], null);
        }
        // A single URI is played directly; several URIs would be concatenated into one timeline
        // with one window each.
        mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        preparePlayer(mediaSource);
    }

    /**
     * The type comes from the URI's extension, because initializePlayer passes a null
     * overrideExtension. For example, a path ending in .m3u8 gives TYPE_HLS and .mpd gives
     * TYPE_DASH, while a path with no recognised extension gives TYPE_OTHER and progressive
     * extraction; any other type, such as TYPE_SS, throws.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_HLS:
                // Both adaptive formats filter their manifests down to the stream keys the
                // download tracker holds for this URI.
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new FilteringHlsPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false))
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                // FLAG_DETECT_ACCESS_UNITS makes the TS extractor find frame boundaries in streams
                // that do not mark them.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                        .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Looks up the offline stream keys for this URI in the application's download tracker, for use
     * by the manifest filters.
     */
    private List<StreamKey> getManifestFilter(Uri uri) {
        return ((TorrovoApp) getApplication()).getDownloadTracker().getOfflineStreamKeys(uri);
    }

    /**
     * State is saved before release so the next initializePlayer resumes with the same tracks and
     * position; nulling the fields makes later player == null checks trigger a rebuild.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackSelectorState();
            savePlaybackState();
            debugHelper.stop();
            debugHelper = null;
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void saveTrackSelectorState() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Reads the field into a local once, so the null check and the reads use the same instance; a
     * negative content position is clamped to 0.
     */
    private void savePlaybackState() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            playbackPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * With playWhenReady true and INDEX_UNSET with TIME_UNSET, preparePlayer skips the seek and
     * resets the position, so playback starts at the stream's default position.
     */
    private void resetPlaybackPosition() {
        playWhenReady = true;
        windowIndex = C.INDEX_UNSET;
        playbackPosition = C.TIME_UNSET;
    }

    /**
     * true passes the shared meter to the application's factory, false passes null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((TorrovoApp) getApplication())
                .createDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Stops the channel controller, if one was created, and then the player view; the player
     * object stays allocated until releasePlayer.
     */
    protected final void stopPlayback() {
        if (channelController != null)
            channelController.stop();
        playerView.stop();
    }

    protected void showRetryButton() {
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AppInitializer.init() in onCreate.
        AppInitializer.release();
    }

    //************************************************************************************************* TvItem

    public TVItem getTvItem() {
        // Returns the current value at once, which is null until a load finishes; the load
        // callback only stores the item for later calls and does not notify the caller.
        if (tvItem == null) {
            SettingsStore.loadTvItem(this, (t) -> setTvItem(t));
        }
        return tvItem;
    }

    private void setTvItem(TVItem tvItem) {
        this.tvItem = tvItem;
    }

    //************************************************************************************************* Channel controller
    public final Channel getCurrentChannel(){
        return channelController.getChannel();
    }

    /* Channels */

    @Override
    public final void showEpgOverlay() {
        // Works as a toggle. An existing hidden fragment is shown. An existing visible one is
        // hidden, and the method returns before marking the overlay visible. With no fragment, a
        // new one is created for the active channel.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Channel activeChannel = channelController.getChannel();

        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        EpgFragment epgFragment = (EpgFragment) fragmentManager.findFragmentById(R.id.epg_overlay);
        if (epgFragment != null) {
            if (epgFragment.isHidden())
                transaction.show(epgFragment).commit();
            else {
                transaction.hide(epgFragment).commit();
                hideEpgOverlayDelayed();
                return;
            }
        } else
            transaction.replace(R.id.epg_overlay, EpgFragment.newInstance(activeChannel)).commit();
        // Only the show and create paths reach this point: fullscreen is left so the overlay can
        // be used, and the flag makes onVisibilityChange keep the controls hidden.
        setFullscreen(false);
        epgOverlayVisible = true;
    }

    /**
     * The flag is cleared at once so onVisibilityChange lets the controls show again, while
     * fullscreen is re-entered 500 ms later on the UI handler.
     */
    private void hideEpgOverlayDelayed() {
        epgOverlayVisible = false;
        uiHandler.postDelayed(this::hideSystemUi, 500);
    }

    private void hideSystemUi() {
        setFullscreen(true);
    }

    /**
     * Has an effect only when BuildFlags.isTv is set. For example, fullscreen true with
     * useFullscreenFlags false yields LAYOUT_STABLE, LAYOUT_FULLSCREEN, IMMERSIVE and FULLSCREEN
     * without the navigation-hiding flags; fullscreen false leaves only the two layout flags, plus
     * LAYOUT_HIDE_NAVIGATION when useFullscreenFlags is set.
     */
    private void setFullscreen(boolean fullscreen) {
        if (!BuildFlags.isTv) return;
        int navigationFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            navigationFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (BuildFlags.isTv) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (BuildFlags.useFullscreenFlags) {
            flags |= navigationFlags;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    protected void fetchFavoriteState(Channel channel) {
        // A null channel means the controller's current channel. The callback is moved to the UI
        // thread before it touches the view, and the star is activated exactly when a favorite
        // record came back.
        AppInitializer.loadFavorite(channel == null ? channelController.getChannel().getId() : channel.getId(), new FavoriteCallback() {
            @Override
            public void onSuccess(FavoriteChannel favoriteChannel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        favoriteButton.setActivated(favoriteChannel != null);
                    }
                });
            }
        });
    }

    @Override
    public void onNewProgram(Channel channel, long time, EpgItem epgItem) {
        // Switching program clears any retry prompt, refreshes the star for the new channel and
        // closes overlays before the controller is pointed at the channel.
        retryButton.setVisibility(View.GONE);
        fetchFavoriteState(channel);
        dismissOverlays();
        channelController.setChannel(channel);
        // An EPG entry with a teleteka id plays that entry by id with a reset timeline; otherwise
        // the id is cleared on the channel and the channel stream is requested at the given time.
        if (epgItem != null && epgItem.hasTeleteka()) {
            playerView.resetTimeline();
            channel.setTeleteka(epgItem.getTeletekaId());
            loadTeletekaStream(channel, epgItem.getTeletekaId(), time);
        } else {
            channel.setTeleteka(null);
            loadChannelStream(channel, time);
        }
    }

    private void loadTeletekaStream(final Channel channel, String tkId, final long timeStart) {
        playerView.showLoading(true);
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("id", tkId);

        // The request URL comes from a_2.e(), and the only parameter is the teleteka id under
        // "id".
        ApiRequest<ChannelUrl> requestChannelUrl = new ApiRequest<>(a_2.e(), ChannelUrl.class, requestParams,
                new ApiRequest.ResponseHandler<ChannelUrl>() {
                    @Override
                    public void onResponse(ChannelUrl channelUrl, ApiRequest<ChannelUrl> request) {
                        // Responses that arrive when the activity is outside the state where a
                        // player should exist are dropped, so initializePlayer is not run outside
                        // that window.
                        if (isFinishing() || !isPlayerLifecycleActive())
                            return;
                        if (Analytics.handleApiError(PlayerActivity.this, channelUrl.getError(), request)) {
                            playerView.showError();
                            return;
                        }

                        // The old player is stopped with reset before the new stream replaces it,
                        // which clears its current timeline.
                        if (player != null)
                            player.stop(true);
                        channel.setLive(false);
                        AppInitializer.getEpgItem(channel, timeStart);
                        playerView.setPlaybackMode(2);

                        channelController.setStream(channel, channelUrl, playerView,true);

                        // The position is reset before initializePlayer so preparation starts at
                        // the default position; the player then seeks to the view's current
                        // position.
                        resetPlaybackPosition();
                        initializePlayer();
                        player.seekTo(playerView.getCurrentPosition());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing())
                    return;
                Analytics.handleNetworkError(PlayerActivity.this, volleyError);
                playerView.showError();
            }
        }
        );

        // Sent through the application's shared request queue; the handlers above run when the
        // request completes.
        TorrovoApp.getInstance().addToRequestQueue(requestChannelUrl);
    }

    /**
     * Public entry point for playing a channel at a requested time, with the same rules as
     * loadChannelStream.
     */
    public final void playChannelAt(final Channel channel, long desiredTime) {
        loadChannelStream(channel, desiredTime);
    }

    /**
     * desiredTime is kept only when it is positive, the channel has an archive, and it lies before
     * time minus a_2.V(); otherwise the request omits "gmt" and the channel is later marked live.
     * For example, a desiredTime of 0 always takes the live branch, whatever the archive.
     */
    private void loadChannelStream(final Channel channel, long desiredTime) {
        playerView.showLoading(true);
        int channelTzId = ChannelTimeUtils.getTimezoneId(channel);
        long time = a_2.a(channelTzId);
        boolean reachedArchiveMargin = desiredTime < (time - a_2.V());
        boolean trimmedTime = false;
        if (desiredTime > 0 && channel.hasArchive() && reachedArchiveMargin) {
            time = desiredTime;
        } else {
            trimmedTime = true;
            time = a_2.a(channelTzId);
        }
        // Final copies are needed so the response lambda can capture them.
        final boolean gmtTrimmed = trimmedTime;
        final long gmt = time;

        SharedPreferences sp = TorrovoApp.getPreferences();

        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("cid", String.valueOf(channel.getId()));
        requestParams.put("timezone", "auto");
        // "gmt" is sent only for archive playback; "protect_code" is added when a value is stored
        // under "protectedPass".
        if (!trimmedTime && channel.hasArchive())
            requestParams.put("gmt", String.valueOf(time));

        if (sp.contains("protectedPass")) {
            requestParams.put("protect_code", sp.getString("protectedPass", ""));
        }

        ApiRequest<ChannelUrl> requestChannelUrl =
                new ApiRequest<>(a_2.d(), ChannelUrl.class, requestParams,
                        (ChannelUrl channelUrl, ApiRequest<ChannelUrl> request) -> {
                                if (isFinishing() || !isPlayerLifecycleActive())
                                    return;
                                if (Analytics.handleApiError(PlayerActivity.this, channelUrl.getError(), request)) {
                                    playerView.showError();
                                    return;
                                }
                                if (player != null)
                                    player.stop(true);
                                // gmtTrimmed true marks the channel live; this path uses playback
                                // mode 0, while the teleteka path uses 2.
                                channel.setLive(gmtTrimmed);
                                AppInitializer.getEpgItem(channel, gmt);
                                playerView.setPlaybackMode(0);
                                channelController.setStream(channel, channelUrl, playerView);
                                resetPlaybackPosition();
                                initializePlayer();
                                // The offset into the current program is gmt minus the program's
                                // EPG start, in the same units as both values.
                                playerView.setProgramPosition(channel, gmt - channel.getEpgStart());
                        }, volleyError -> onStreamError(volleyError));

        TorrovoApp.getInstance().addToRequestQueue(requestChannelUrl);
    }

    /**
     * Matches where the player is created: STARTED on API 24 and above, RESUMED below, so stream
     * responses are accepted only while a player may exist.
     */
    private boolean isPlayerLifecycleActive() {
        Lifecycle.State state = getLifecycle().getCurrentState();
        return state.isAtLeast(Util.SDK_INT > 23 ? Lifecycle.State.STARTED : Lifecycle.State.RESUMED);
    }

    /**
     * Ignored once the activity is finishing; otherwise the error is reported and the player view
     * shows its error state.
     */
    private void onStreamError(VolleyError volleyError) {
        if (isFinishing())
            return;
        Analytics.handleNetworkError(PlayerActivity.this, volleyError);
        playerView.showError();
    }

    /**
     * Only channels with a timeline go on from here. If an EPG entry exists for timeStart, the
     * existing stream is kept (no new URL), and for non-teleteka channels the view moves to
     * timeStart's offset in that entry; otherwise the controller is just set to the channel again.
     */
    public final void onProgramEnded(Channel activeChannel, long timeStart) {
        if(!activeChannel.hasTimeLine())
            return;

        boolean hasProgram = (AppInitializer.getEpgItem(activeChannel, timeStart) != null);
        if (hasProgram) {
            Log.i("PlayerActivity", "programEnded: Epg found");
            channelController.setStream(activeChannel, null, playerView, activeChannel.isTeleteka());

            if (!activeChannel.isTeleteka())
                playerView.setProgramPosition(activeChannel, timeStart - activeChannel.getEpgStart());
        } else {
            Log.i("PlayerActivity", "programEnded: Epg not found. Loading...");
            channelController.setChannel(activeChannel);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open EPG overlay and finishes the activity only when nothing was
        // closed.
        if (dismissOverlays())
            return;
        else
            finish();
    }

    private boolean dismissOverlays() {
        FragmentManager fm = getSupportFragmentManager();
        // While the date picker fragment is visible, false is returned without touching the EPG
        // overlay.
        Fragment f = fm.findFragmentById(R.id.date_picker);
        if (f != null && f.isVisible())
            return false;

        EpgFragment epgFragment = (EpgFragment) fm.findFragmentById(R.id.epg_overlay);
        // A visible EPG overlay is hidden with the same fade used in showEpgOverlay, and
        // fullscreen is restored after the delay.
        if (epgFragment != null && epgFragment.isVisible()) {
            fm.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .hide(epgFragment)
                    .commit();
            hideEpgOverlayDelayed();
            return true;
        }
        return false;
    }

    /**
     * Attaches the player view to the controller first. It then returns the controller's URL as a
     * one-element array or, when the URL is empty, starts a stream request and returns null. A
     * channel request uses its EPG start plus the view's position divided by 1000, so a position
     * of 90000 gives epgStart + 90; teleteka streams are reloaded by id from time 0.
     */
    protected Uri[] resolveUris() {
        channelController.attachView(playerView);
        String channelUrl = channelController.getStreamUrl();
        Channel channel = channelController.getChannel();
        if (TextUtils.isEmpty(channelUrl)) {
            if(!channel.isTeleteka())
                loadChannelStream(channel, channel.getEpgStart() + (playerView.getCurrentPosition() / 1000L));
            else
                loadTeletekaStream(channel, channel.getTkId(), 0);
            return null;
        }
        Uri[] uris = new Uri[1];
        uris[0] = Uri.parse(channelUrl);
        return uris;
    }

    protected void preparePlayer(MediaSource mediaSource) {
        // With a saved window the player seeks first and prepare keeps that position; without one,
        // prepare resets to the default position. resetState false keeps the player's other state.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(windowIndex, playbackPosition);
        }
        player.prepare(this.mediaSource, !haveStartPosition, false);
    }

    final class PlaybackEventListener implements Player.EventListener {

        private PlaybackEventListener() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The loading indicator follows the buffering and ready states; the ended state is
            // handled separately below.
            if (playbackState == Player.STATE_BUFFERING)
                playerView.showLoading(true);
            else
            if (playbackState == Player.STATE_READY)
                playerView.showLoading(false);
            if(playbackState == Player.STATE_ENDED){
                // Request code 101 in the launching intent makes the activity return that intent
                // as its result and finish. Otherwise subclasses can finish through isFinishOnEnd,
                // and by default playback moves on through onNewProgram with the EPG entry found
                // at the current program's end.
                int requestCode = getIntent().getIntExtra("request_code", 0);

                if (requestCode == 101) {
                    setResult(requestCode, getIntent());
                    finish();
                } else if (isFinishOnEnd())
                    finish();
                else {
                    playerView.resetProgress();
                    EpgItem epgItem = AppInitializer.getEpgItem(getCurrentChannel(), getCurrentChannel().getEpgEnd());
                    onNewProgram(getCurrentChannel(), getCurrentChannel().getEpgStart(), epgItem);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (player.getPlayerError() != null) {
                // The user has performed a seek whilst in the error state. Update the resume position so
                // that if the user then retries, playback resumes from the position to which they seeked.
                savePlaybackState();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // With request code 101 an error also returns the intent as the result and finishes,
            // without any retry.
            int requestCode = getIntent().getIntExtra("request_code", 0);

            if (requestCode == 101) {
                setResult(requestCode, getIntent());
                finish();
            } else {
                boolean             isBehindLiveWindow = false;

                // Walks the whole cause chain of a source error, because the
                // BehindLiveWindowException may be wrapped.
                if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                    Throwable cause = e.getSourceException();
                    while (cause != null) {
                        if (cause instanceof BehindLiveWindowException) {
                            isBehindLiveWindow = true;
                            break;
                        }
                        cause = cause.getCause();
                    }
                }
                if (isBehindLiveWindow) {
                    // Re-initialize player at the live edge.
                    resetPlaybackPosition();
                    initializePlayer();
                } else {
                    // Example: the first failure finds errorCount 0, raises it to 1 and rebuilds
                    // the player from the saved resume state; a second failure saves the position
                    // and shows the retry button, which resets the count.
                    if (errorCount > 0) {
                        savePlaybackState();
                        showRetryButton();
                    } else {
                        errorCount++;
                        stopPlayback();
                        initializePlayer();
                    }
                }
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // A different array reference means a new track set; unsupported video and unsupported
            // audio each produce one long toast per set.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_unsupported_video), Toast.LENGTH_LONG).show();
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_unsupported_audio), Toast.LENGTH_LONG).show();
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }

    /**
     * Supplies the text the player view shows for errors: decoder initialization failures get
     * specific messages and every other error gets the generic one; the integer in the returned
     * pair is always 0.
     */
    final class ErrorMessageHelper implements ErrorMessageProvider<ExoPlaybackException> {

        private PlayerActivity activity;

        private ErrorMessageHelper(){
            this.activity = PlayerActivity.this;
        }

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = activity.getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // No codecInfo means no decoder was instantiated: either the decoder query
                    // failed, no secure decoder exists for the mime type, or no decoder exists at
                    // all. With codecInfo, the named decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = activity.getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    activity.getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    activity.getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                activity.getString(
                                        R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    /**
     * Hook for subclasses: true makes the activity finish at STATE_ENDED instead of moving on to
     * the next program.
     */
    protected boolean isFinishOnEnd() {
        return false;
    }

    //**********************************************************************************************
    protected int getLayoutResId() {
        // Layout hook for subclasses; the layout must contain every view id that onCreate looks
        // up.
        return R.layout.player_activity;
    }

    /**
     * Hook checked in initializePlayer after the player exists; false stops before any stream is
     * resolved.
     */
    protected boolean isPlaybackAllowed() {
        return true;
    }

    /**
     * Read once in onCreate to decide whether the favorite star is shown.
     */
    protected boolean isFavoriteButtonVisible() {
        return true;
    }

    @Override
    public void showInfo(String text) {
        // Cancels a pending hide so an earlier scheduleInfoHide cannot clear this new text, and
        // hides the vertical bar that shares the overlay.
        uiHandler.removeCallbacks(hideInfoRunnable);
        verticalBar.setVisibility(View.GONE);
        overlayInfo.setVisibility(View.VISIBLE);
        infoText.setText(text);
    }

    @Override
    public void showChannelSwitchInfo(String prevChannel, String nextChannel) {
        uiHandler.removeCallbacks(hideInfoRunnable);
        verticalBar.setVisibility(View.GONE);
        overlayInfo.setVisibility(View.VISIBLE);
        // A "+" is prefixed unless prevChannel already contains "-". For example, prev "5" and
        // next "7" show as +5, an arrow, then 7 highlighted.
        String plus = prevChannel.contains("-") ? "" : "+";
        infoText.setText(Html.fromHtml(
                plus + prevChannel + "&nbsp;&#8594;&nbsp;<font color=#ffa11a>" + nextChannel + "</font>"));
    }

    @Override
    public void scheduleInfoHide(long delay) {
        // Each call posts another hide; showInfo and showChannelSwitchInfo cancel any that are
        // pending.
        uiHandler.postDelayed(hideInfoRunnable, delay);
    }

    /**
     * Protected so subclasses can supply their own controller; onCreate calls it before anything
     * reads the channel. The EPG lookup at the channel's end time runs for its side effect, and
     * its result is discarded.
     */
    protected void initChannelController(){
        channelController = new ChannelController(this);
        AppInitializer.getEpgItem(channelController.getChannel(), channelController.getChannel().getEpgEnd());
    }

    /**
     * Defaults to false; subclasses can override it.
     */
    public boolean isLiveOnly() {
        return false;
    }
}
