/*
 * Plays a channel stream with ExoPlayer inside a leanback playback fragment and builds the rows
 * under the controls: the controls row, a row of groups, the channels of one group, a blank header
 * row, and EPG program rows from index 4. Stream URLs come from API requests in getUrl (live or
 * archive, chosen by time) or getTkUrl. Each successful response stops the player, stores the
 * stream in playerController and calls play, which builds a MediaSource from the stored URL. Seek,
 * skip, group and channel selections are debounced through mHandler runnables, so repeated key
 * presses collapse into one action. The player is created and released in onStart/onStop or
 * onResume/onPause depending on SDK level; between release and the next initialize, the player,
 * glue and adapter fields are null.
 */
package androidx.leanback.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ArrayTVObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.EpgItemPresenter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import com.heinrichreimersoftware.materialintro.a_2;

import exo.ChannelController;
import exo.ChannelNavigator;
import exo.tv.ChannelListRowPresenter;
import exo.tv.ChannelPlayerAdapter;
import exo.tv.ChannelPresenter;
import exo.tv.PlaybackActionListener;
import exo.tv.PlaybackActivity;
import exo.tv.PlaybackGlue;
import exo.tv.PlaybackHost;
import exo.tv.PlayerAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.utils.DateUtils;
import tv.evrodor.listeners.ChannelCallback;
import tv.evrodor.listeners.ChannelDialogCallback;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.FavoriteChannel;
import tv.evrodor.entities.Group;
import tv.evrodor.entities.TVItem;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.fragments.player.epg.EpgListener;
import tv.evrodor.utils.Analytics;
import tv.evrodor.utils.ChannelTimeUtils;
import tv.evrodor.tv.ChannelRow;
import tv.evrodor.tv.a.ChannelItemPresenter;
import tv.evrodor.tv.a.GroupPresenter;
import tv.evrodor.tv.a.HeaderPresenter;

/**
 * Passes itself as the listener, host and channel/EPG callback to ChannelPlayerAdapter,
 * PlaybackGlue, ChannelPresenter and ChannelNavigator, so their events come back into the
 * overrides below.
 */
public class PlaybackChannelFragment extends VideoTVFragment implements VideoListener, PlaybackHost, ChannelCallback, ChannelDialogCallback,
        EpgListener {

    /**
     * Matched in onActivityResult; the result intent carries the chosen day as epoch milliseconds
     * under the "date" extra.
     */
    public static final int REQUEST_CODE_DATE = 555;
    /**
     * Passed to the ChannelPlayerAdapter constructor as its update interval.
     */
    private static final int UPDATE_DELAY = 16;
    /**
     * Added to or subtracted from dTime for each fast-forward or rewind press. Three fast-forward
     * presses within 800 ms leave dTime at 90000 before mSeekRunnable runs.
     */
    private static final int SEEK_VALUE = 30 * 1000;
    private static final String TAG = "PlaybackChannelFragment";
    private static final int INITIAL_CAPACITY = 10;
    /**
     * Adapter index of the first EPG row: the controls row is 0, the groups row 1, the channel
     * list 2 and the blank header Row 3.
     */
    private static final int ROWS_NO_EPG_AMOUNT = 4;

    /**
     * One meter shared by every instance; buildDataSourceFactory(true) attaches it to the
     * factories that fetch media data.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private TVItem tvItem;
    /**
     * Index in the built group list of the group holding the current channel. It stays -1 until
     * initializeRelatedVideosRow finds it, and that search only runs while it is still negative.
     */
    private int groupPos = -1;
    /**
     * Ids of the group and channel last acted on from focus changes. Selecting the same id again
     * is ignored, and -1 forces the next selection to be handled.
     */
    private long groupSelected = -1;
    private long channelSelected = -1;
    /**
     * Adapter position of the last focused EPG row, or -1 when focus is not in the EPG rows.
     * openMenu restores focus to it when it is greater than 3.
     */
    private int epgSelected = -1;

    /**
     * Runs the debounced seek, skip, hide, group and channel runnables and the overlay text.
     * onItemSelected clears everything queued here with removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();
    /**
     * Used only by selectCurrentChannel, so its delayed posts survive the
     * removeCallbacksAndMessages(null) calls made on mHandler.
     */
    private Handler mChannelHandler = new Handler();
    private HeaderPresenter mHeader;
    private EpgItemPresenter epgPresenter;

    private SimpleExoPlayer mPlayer;
    private PlayerAdapter mPlayerAdapter;
    private PlaybackGlue mPlayerGlue;

    private PlaylistActionListener mPlaylistActionListener;
    private ArrayTVObjectAdapter mRowsAdapter;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Display aspect ratio computed from the ExoPlayer size callback, including the pixel aspect
     * ratio.
     */
    private float videoAspectRatio;
    /**
     * Pending seek offset in milliseconds, built up by rewind and fast-forward presses. It is set
     * back to 0 after mSeekRunnable applies it and in onStop.
     */
    private long dTime;

    /**
     * Index into R.array.ratio. nextResizeMode steps it through 0, 2, 3 and on to 7, then back to
     * 0.
     */
    private int resizeMode;
    /**
     * Applies the accumulated dTime after the 800 ms debounce. In TV mode it asks for a new stream
     * at an absolute time in seconds: program start 3_600_000 ms plus position 600_000 plus dTime
     * -60_000 gives 4140. Otherwise it seeks the loaded media directly.
     */
    private Runnable mSeekRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.pause();
            if (isTV()) {
                long time = (getChannel().getEpgStartMillis() + mPlayerAdapter.getCurrentPosition() + dTime) / 1000;
                getUrl(getChannel(), time, false);
            } else {
                mPlayerAdapter.seekTo(mPlayerAdapter.getCurrentPosition() + dTime);
            }
            dTime = 0;
        }
    };

    /**
     * Goes to the start of the current program: in TV mode it requests the stream at
     * getEpgStart(), otherwise it seeks to 0.
     */
    private Runnable mSkipPrevRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.pause();
            if (isTV()) {
                getUrl(getChannel(), getChannel().getEpgStart(), false);
            } else {
                mPlayerAdapter.seekTo(0);
            }
        }
    };

    /**
     * Goes near the end of the program: in TV mode getEpgEnd() - 2 on the EPG time scale,
     * otherwise duration - 2 on the player's millisecond scale.
     */
    private Runnable mSkipNextRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayerAdapter.pause();
            if (isTV()) {
                getUrl(getChannel(), getChannel().getEpgEnd() - 2, false);
            } else {
                mPlayerAdapter.seekTo(mPlayerAdapter.getDuration() - 2);
            }
        }
    };
    /**
     * Program list handed to the EpgItemPresenter constructor and copied into mRowsAdapter from
     * index 4. addPlaybackControlsRow clears and refills this same list instead of replacing it.
     */
    private ArrayList<EpgItem> epgItems;
    /**
     * Placeholder row labelled with R.string.live. It fills the EPG rows before real programs
     * arrive and whenever a channel has no programs.
     */
    private EpgItem epgLiveItem;

    /**
     * Formatted day passed to ChannelNavigator. It is set back to today whenever a different group
     * or channel gains focus.
     */
    private String mDate;
    private int videoWidth;
    private int videoHeight;
    /**
     * Channel whose EPG is shown in the rows. It can differ from the playing channel returned by
     * getChannel() while the user browses.
     */
    private Channel mSelectedChannel;
    /**
     * One-shot flag: the next channel focus event is ignored and the flag cleared, so focus moved
     * by selectCurrentChannel does not start navigation.
     */
    private boolean skipChannelSelected;
    private ChannelController playerController;
    /**
     * Counts onError retries; the activity finishes once it reaches 5.
     */
    private int errorIteration;

    // Treats every item as changed so the channel row is always fully rebound
    private static DiffCallback diffCallback = new DiffCallback() {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return false;
        }
    };

    /**
     * Posted with 3000 or 5000 ms delays. The overridden hideControlsOverlay also moves focus back
     * to row 0.
     */
    private Runnable mHideRunnable = () -> {
        hideControlsOverlay(true);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerController = new ChannelController(requireActivity());

        Channel channel = getChannel();
        tvItem = requireActivity().getIntent().getParcelableExtra("tvItem");
        // Live channels take the date from a_2.b(); archive playback takes the program start.
        mDate = DateUtils.formatDate(channel.isLive() ? a_2.b() : channel.getEpgStart());
        mHeader = new HeaderPresenter();
        epgLiveItem = new EpgItem(0, getString(R.string.live), null, null);
    }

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
        if (Util.SDK_INT <= 23) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerGlue != null && mPlayerGlue.isPlaying()) {
            mPlayerGlue.pause();
        }
        if (Util.SDK_INT <= 23) {
            savePosition();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mSeekRunnable);
        mHandler.removeCallbacks(mSkipPrevRunnable);
        mHandler.removeCallbacks(mSkipNextRunnable);
        dTime = 0;
        if (Util.SDK_INT > 23) {
            savePosition();
            releasePlayer();
        }
    }

    /**
     * Requires a live mPlayerAdapter: the controller saves its state before the adapter pauses.
     */
    private void savePosition() {
        playerController.saveState();
        mPlayerAdapter.pause();
    }

    /**
     * The order matters. The data source factory must exist before buildMediaSource runs inside
     * play, initAdapter creates the glue used by the next calls, and the rows are built last
     * because they embed the glue's controls row. Auto-hide is turned off here; hiding is driven
     * by mHideRunnable instead.
     */
    private void initializePlayer() {
        mediaDataSourceFactory = buildDataSourceFactory(true);
        DefaultBandwidthMeter bandwidthMeter = BANDWIDTH_METER;
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().build());
        mPlayer = new SimpleExoPlayer.Builder(requireActivity(), renderersFactory).setTrackSelector(trackSelector).build();
        mPlayer.addVideoListener(this);
        initAdapter();
        mPlayerGlue.setHost(new VideoSupportFragmentGlueHost(this));
        mPlayerGlue.setControlsOverlayAutoHideEnabled(false);
        hideControlsOverlay(false);
        mPlayerGlue.playWhenPrepared();
        debugViewHelper = ((PlaybackActivity) requireActivity()).createDebugHelper(mPlayer);
        debugViewHelper.start();
        play(getChannel());
        mRowsAdapter = initializeRelatedVideosRow();
        setAdapter(mRowsAdapter);
    }

    /**
     * Creates the adapter, the action listener and the glue together. The adapter receives the
     * channel current at this moment and the glue gets the listener that handles seek and skip
     * actions.
     */
    private void initAdapter() {
        mPlayerAdapter = new ChannelPlayerAdapter(this, getActivity(), mPlayer, UPDATE_DELAY, getChannel());
        mPlaylistActionListener = new PlaylistActionListener();
        mPlayerGlue = new PlaybackGlue(this, mPlayerAdapter, mPlaylistActionListener);
    }

    /**
     * Guarded on mPlayer, so a second call before the next initialize does nothing. The debug
     * helper is stopped before the player it reads from is released.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            debugViewHelper.stop();
            debugViewHelper = null;
            mPlayer.release();
            mPlayer = null;
            trackSelector = null;
            mPlayerGlue = null;
            mPlayerAdapter = null;
            mPlaylistActionListener = null;
        }
    }

    /**
     * With no stored stream URL, this only starts a request; the response handler stores the URL
     * and calls play again, which then takes the prepare path. Requests use the controller's
     * current channel, not the argument. Regular channels ask getUrl for program start plus the
     * adapter's time shift in seconds. Channels with isTeleteka() ask getTkUrl with a start of 0.
     */
    private void play(Channel channel) {
        Uri[] uris = getUris();
        if (uris == null) {
            if (!playerController.currentChannel().isTeleteka()) {
                getUrl(getChannel(), getChannel().getEpgStart() + mPlayerAdapter.getTimeShift() / 1000, false);
            } else {
                Channel currentChannel = playerController.currentChannel();
                getTkUrl(currentChannel, playerController.currentChannel().getTkId(), 0);
            }
            return;
        }

        setTitle(channel);
        prepareMediaForPlaying(uris);

        mPlayerGlue.play();
    }

    /**
     * getUris returns at most one URI, so a single source is used directly. prepare resets the
     * position (true) but keeps the state (false).
     */
    private void prepareMediaForPlaying(Uri[] mediaSourceUris) {
        MediaSource[] mediaSources = new MediaSource[mediaSourceUris.length];
        for (int i = 0; i < mediaSourceUris.length; i++) {
            mediaSources[i] = buildMediaSource(mediaSourceUris[i]);
        }
        MediaSource mediaSource =
                mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        mPlayer.prepare(mediaSource, true, false);
    }

    /**
     * The type is inferred from the URI path. DASH chunks use the metered factory while the
     * manifest uses an unmetered one. DASH manifests and HLS playlists are filtered to the offline
     * stream keys for that URI. Other streams load progressively, with the TS extractor told to
     * find H.264 access units itself. Any other inferred type throws.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(new DashManifestParser(), getOfflineStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setPlaylistParserFactory(
                                new FilteringHlsPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(), getOfflineStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Keys come from the application's download tracker for this exact URI and are applied by the
     * filtering manifest and playlist parsers above.
     */
    private List<StreamKey> getOfflineStreamKeys(Uri uri) {
        return ((TorrovoApp) requireActivity().getApplication()).getDownloadActionTracker().getStreamKeys(uri);
    }

    /**
     * The presenter is chosen by row or item class. Controls row, ChannelRow, ListRow and EpgItem
     * each get their own presenter, and a plain Row falls to mHeader. The returned adapter is laid
     * out as ROWS_NO_EPG_AMOUNT describes, with EPG rows after it.
     */
    private ArrayTVObjectAdapter initializeRelatedVideosRow() {
        // Ten copies of the live placeholder hold the EPG area until addPlaybackControlsRow
        // replaces them.
        epgItems = new ArrayList<>(Collections.nCopies(10, epgLiveItem));
        epgPresenter = new EpgItemPresenter(epgItems);
        epgPresenter.setParams(ChannelTimeUtils.getTimeZone(getChannel()), getChannel().hasArchive(), TorrovoApp.getSettings().getCatchup().getValue());
        ChannelPresenter channelPresenter = new ChannelPresenter(this);
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(mPlayerGlue.getControlsRow().getClass(), mPlayerGlue.getPlaybackRowPresenter());
        presenterSelector.addClassPresenter(ChannelRow.class, channelPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ChannelListRowPresenter());
        presenterSelector.addClassPresenter(EpgItem.class, epgPresenter);
        presenterSelector.addClassPresenter(Row.class, mHeader);

        ArrayTVObjectAdapter rowsAdapter = new ArrayTVObjectAdapter(presenterSelector);

        rowsAdapter.add(mPlayerGlue.getControlsRow());
        ArrayObjectAdapter groupAdapter = new ArrayObjectAdapter(new GroupPresenter());
        ChannelRow channelRow = new ChannelRow(groupAdapter);
        List<Group> groups = ChannelController.buildGroups(tvItem, true);
        // Every group is added to the groups row. Only the first group containing the current
        // channel's id sets groupSelected and groupPos; break leaves only the inner channel loop.
        for (Group group : groups) {
            groupAdapter.add(group);
            if (groupPos < 0) {
                List<Channel> channels = group.getChannels();
                for (Channel channel : channels) {
                    if (getChannel().getId() == channel.getId()) {
                        groupSelected = group.getId();
                        groupPos = groups.indexOf(group);
                        break;
                    }
                }
            }
        }
        rowsAdapter.add(channelRow);
        // The channel list row shows the channels of the group found above, so groupPos must be 0
        // or more at this point.
        Group current = groups.get(groupPos);
        ChannelItemPresenter channelItemPresenter = new ChannelItemPresenter();
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(channelItemPresenter);
        objectAdapter.addAll(0, current.getChannels());
        rowsAdapter.add(new ListRow(objectAdapter));

        // Blank row at index 3, drawn by HeaderPresenter, between the channel list and the EPG
        // rows.
        rowsAdapter.add(new Row());

        rowsAdapter.addAll(ROWS_NO_EPG_AMOUNT, epgItems);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

        // Binds the favorite action's state to the playing channel.
        setupFavorite(getChannel());
        return rowsAdapter;
    }

    @Override
    public void onRowSelected(HorizontalGridView gridView) {
        gridView.setSelectedPositionSmooth(groupPos);
    }

    @Override
    public void onDpad(boolean isUpKey) {
        if (mRowsSupportFragment.getSelectedPosition() > 2) {
            if (isUpKey) {
                if (!HeaderPresenter.isHeaderVisible(this)) {
                    Channel current = mSelectedChannel == null ? getChannel() : mSelectedChannel;
                    setSelectedPosition(2, true);
                    skipChannelSelected = true;
                    selectCurrentChannel(current.getId(), 100);
                }
            } else {
                mHeader.show(this);
            }
        }
    }

    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        if (mRowsSupportFragment.getSelectedPosition() != 0) {
            setSelectedPosition(0, false);
        }
        super.hideControlsOverlay(runAnimation);
    }


    /**
     * Moves focus to the controls row without hiding the overlay; the seek and skip actions call
     * it before showing their info text.
     */
    private void jumpToPlayback() {
        if (mRowsSupportFragment.getSelectedPosition() != 0) {
            mRowsSupportFragment.setSelectedPosition(0, false);
        }
    }

    /**
     * Flips the cached debug view between GONE and VISIBLE.
     */
    public void showDebug() {
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        TextView debugView = (TextView) activity.findCachedView(R.id.debugView);
        int visibility = debugView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        debugView.setVisibility(visibility);
    }

    /**
     * If fewer than two row views are laid out, focus goes to the groups row. Otherwise it returns
     * to the last EPG row if one was remembered, else to the channel list with the shown channel
     * selected after 50 ms. Auto-hide is cancelled in every case.
     */
    public void openMenu() {
        if (mRowsSupportFragment.getVerticalGridView().getChildCount() < 2) {
            mRowsSupportFragment.setSelectedPosition(1, false);
        } else if (epgSelected > 3) {
            mRowsSupportFragment.setSelectedPosition(epgSelected, false);
        } else {
            mRowsSupportFragment.setSelectedPosition(2, false);
            Channel current = mSelectedChannel == null ? getChannel() : mSelectedChannel;
            selectCurrentChannel(current.getId(), 50);
        }
        mHandler.removeCallbacks(mHideRunnable);
    }

    /**
     * Builds text such as "+" + formatTime(30000) + " (" + formatTime(total) + ")". Negative
     * offsets get no prefix here.
     */
    public void showInfoText(long dCurTime, long total) {
        String seek = dCurTime < 0 ? "" : "+";
        String text = seek + Analytics.formatTime(dCurTime) + " (" + Analytics.formatTime(total) + ")";
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        activity.showOverlayInfo(mHandler, text);
    }

    /**
     * The sign comes from whether the formatted dTime contains "-", so a dTime of 0 is shown with
     * "+".
     */
    private void showInfoText() {
        String text = Analytics.formatTime(dTime);
        String seek = text.contains("-") ? "" : "+";
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        activity.showOverlayInfo(mHandler, seek + text);
    }

    private void showInfoText(@StringRes int message) {
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        activity.showOverlayInfo(mHandler, getString(message));
    }

    private void showInfoText(String text) {
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        activity.showOverlayInfo(mHandler, text);
    }

    /**
     * Replaces the EPG rows for the channel being browsed. It records that channel and date,
     * resets the presenter's time zone, archive and catchup settings for it, and refills the
     * shared list. An empty program list leaves the single live placeholder.
     */
    private void addPlaybackControlsRow(Channel channel, List<EpgItem> programs, String date) {
        mSelectedChannel = channel;
        mDate = date;
        epgPresenter.setParams(ChannelTimeUtils.getTimeZone(channel), channel.hasArchive(), TorrovoApp.getSettings().getCatchup().getValue());
        epgItems.clear();
        if (programs.isEmpty()) {
            epgItems.add(epgLiveItem);
        } else {
            epgItems.addAll(programs);
        }
        mRowsAdapter.replace(ROWS_NO_EPG_AMOUNT, epgItems);
    }

    /**
     * Posted 300 ms after a new group gains focus. It swaps the channel list contents using
     * diffCallback, which reports every item as changed, then reselects the playing channel in the
     * list. isAdded guards the delayed run.
     */
    private Runnable groupRunnable(Group group) {
        return () -> {
            if (isAdded()) {
                ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
                ListRow listRow = (ListRow) rowsAdapter.get(2);
                ArrayObjectAdapter objectAdapter = (ArrayObjectAdapter) listRow.getAdapter();
                objectAdapter.setItems(group.getChannels(), diffCallback);
                selectCurrentChannel(getChannel().getId(), 0);
            }
        };
    }

    /**
     * Posted 500 ms after a new channel gains focus; it navigates to that channel for mDate if the
     * fragment is still attached.
     */
    private Runnable channelRunnable(Channel channel) {
        return () -> {
            if (isAdded()) {
                ChannelNavigator.navigate(this, this, this, channel, mDate);
            }
        };
    }


    @Override
    public void notifyEpgChanged(String date, List<EpgItem> programs, Channel channel) {
        addPlaybackControlsRow(channel, programs, date);
    }

    @Override
    public void showDialogProtected(Channel channel) {
        ChannelNavigator.navigate(this, this, getActivity(), channel);
    }

    @Override
    public void onNewProgram(Channel channel, long startTimeMillis, EpgItem epgItem) {
        setupFavorite(channel);
        playerController.loadEpg(channel);
        if (epgItem != null && epgItem.hasTeleteka()) {
            mPlayerAdapter.clearProgram();
            channel.setTeleteka(epgItem.getTeletekaId());
            getTkUrl(channel, epgItem.getTeletekaId(), startTimeMillis);
        } else {
            channel.setTeleteka(null);
            getUrl(channel, startTimeMillis, false);
        }
    }

    @Override
    public void setChannelName(String channelName, String date) {
        mHeader.setChannelName(channelName, date);
    }

    /**
     * Sends tkId as "id" to the endpoint from a_2.e(). Responses that arrive after the fragment is
     * detached are dropped. An error in the response or the request shows the adapter's error
     * state. On success the player is stopped and reset, the channel is marked not live, playback
     * mode 2 is set, the stream is stored, then play, updateData and a seek to the adapter's time
     * shift follow in that order.
     */
    private void getTkUrl(Channel channel, String tkId, long startTimeMillis) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", tkId);
        ApiRequest<ChannelUrl> request = new ApiRequest<>(a_2.e(), ChannelUrl.class, map, new ApiRequest.ResponseHandler<ChannelUrl>() {
            @Override
            public void onResponse(ChannelUrl response, ApiRequest sourceRequest) {
                if (isAdded()) {
                    if (Analytics.checkError(PlaybackChannelFragment.this, response.getError(), sourceRequest, null)) {
                        mPlayerAdapter.showError();
                        return;
                    }
                    if (mPlayer != null) {
                        mPlayer.stop(true);
                    }
                    channel.setLive(false);
                    AppInitializer.findEpgItem(channel, startTimeMillis);
                    mPlayerAdapter.setPlaybackMode(2);
                    playerController.setStream(channel, response, null, true);
                    play(channel);
                    updateData();
                    mPlayerAdapter.seekTo(mPlayerAdapter.getTimeShift());
                }
            }
        }, error -> {
            if (isAdded()) {
                Analytics.showError(PlaybackChannelFragment.this, error);
                mPlayerAdapter.showError();
            }
        });
        TorrovoApp.getInstance().addTaggedRequest(request);
    }


    /**
     * Turns a millisecond offset into the program into an absolute time in seconds. Start 4000
     * with utcTime 90_500 gives 4090, because integer division drops the 500 ms.
     */
    public void getUrl(long utcTime) {
        long startTime = getChannel().getEpgStart() + utcTime / 1000;
        getUrl(getChannel(), startTime, false);
    }

    /**
     * Request parameters: "cid", "timezone"=auto, "gmt" only for archive requests, and
     * "protect_code" when a protection password is saved. A live request replaces startTimeMillis
     * with a_2.a(timeZone) and sends no "gmt". The final copies below exist because
     * startTimeMillis is reassigned, and the handler lambda can only capture effectively final
     * locals.
     */
    public void getUrl(Channel channel, long startTimeMillis, boolean forceLive) {
        int timeZone = ChannelTimeUtils.getTimeZone(channel);
        long lastAvailableProgram = a_2.a(timeZone);
        long checkTime = startTimeMillis + a_2.V();
        boolean atTheLive = checkTime >= lastAvailableProgram;
        // Falls back to the live stream when the archive can't serve the requested time
        boolean isLiveStream = forceLive || !channel.hasArchive() || startTimeMillis <= 0 || atTheLive;
        if (isLiveStream) {
            startTimeMillis = a_2.a(timeZone);
        }
        SharedPreferences prefs = TorrovoApp.getPrefs();
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(channel.getId()));
        map.put("timezone", "auto");
        if (!isLiveStream && channel.hasArchive())
            map.put("gmt", String.valueOf(startTimeMillis));
        if (prefs.contains("protectedPass"))
            map.put("protect_code", prefs.getString("protectedPass", ""));
        long finalStartTimeMs = startTimeMillis;
        boolean finalIsLiveStream = isLiveStream;
        ApiRequest<ChannelUrl> request = new ApiRequest<>(a_2.d(), ChannelUrl.class, map, new ApiRequest.ResponseHandler<ChannelUrl>() {
            @Override
            public void onResponse(ChannelUrl response, ApiRequest sourceRequest) {
                if (isAdded()) {
                    if (Analytics.checkError(PlaybackChannelFragment.this, response.getError(), sourceRequest, null)) {
                        mPlayerAdapter.showError();
                        return;
                    }
                    if (mPlayer != null) {
                        mPlayer.stop(true);
                    }
                    // After play loads the new media, seekWithinProgram moves to the offset from
                    // the program start, so the seek applies to the fresh stream.
                    channel.setLive(finalIsLiveStream);
                    AppInitializer.findEpgItem(channel, finalStartTimeMs);
                    mPlayerAdapter.setPlaybackMode(0);
                    playerController.setStream(channel, response, null);
                    play(channel);
                    mPlayerAdapter.seekWithinProgram(channel, finalStartTimeMs - channel.getEpgStart());
                    updateData();
                }
            }
        }, error -> {
            if (isAdded()) {
                Analytics.showError(PlaybackChannelFragment.this, error);
                mPlayerAdapter.showError();
            }
        });
        TorrovoApp.getInstance().addTaggedRequest(request);
    }

    /**
     * Runs on mChannelHandler after the delay and gives up if fewer than three row views exist. It
     * finds the index of channelId in row 2's adapter, then selects that index only if the second
     * child of the third row view is a ListRowView.
     */
    private void selectCurrentChannel(int channelId, int delay) {
        mChannelHandler.postDelayed(() -> {
            VerticalGridView gridView = getVerticalGridView();
            if (gridView == null || gridView.getChildCount() < 3) {
                return;
            }
            ArrayTVObjectAdapter rowsAdapter = (ArrayTVObjectAdapter) getAdapter();
            ListRow group = (ListRow) rowsAdapter.get(2);
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) group.getAdapter();
            List<Channel> channels = adapter.unmodifiableList();
            int channelPosition = -1;
            for (Channel channel : channels) {
                if (channel.getId() == channelId) {
                    channelPosition = channels.indexOf(channel);
                    break;
                }
            }
            ViewGroup viewGroup = (ViewGroup) gridView.getChildAt(2);
            if (viewGroup.getChildAt(1) instanceof ListRowView) {
                ListRowView child = (ListRowView) viewGroup.getChildAt(1);
                child.getGridView().setSelectedPosition(channelPosition);
            }
        }, delay);
    }

    /**
     * Rows from index 4 are all EpgItems. Item i is chosen when the time from a_2.a lies strictly
     * between its start and the next item's start. With starts 100, 200, 300 and time 250, i is 1
     * and position 5 is selected, animated because i is at most 20. Without a match, including a
     * time inside the last item, row 4 is selected.
     */
    private void selectCurrentEpgItem() {
        ArrayTVObjectAdapter mRowsAdapter = (ArrayTVObjectAdapter) getAdapter();
        int end = mRowsAdapter.unmodifiableList().size();
        List<?> epgItems = mRowsAdapter.unmodifiableList().subList(ROWS_NO_EPG_AMOUNT, end);
        long epgCurTime = a_2.a(mSelectedChannel == null ? getChannel() : mSelectedChannel);
        for (int i = 0; i < epgItems.size(); i++) {
            if (i < epgItems.size() - 1) {
                EpgItem epgItem = (EpgItem) epgItems.get(i);
                EpgItem epgItemNext = (EpgItem) epgItems.get(i + 1);
                if (epgCurTime > epgItem.getUtStart() && epgCurTime < epgItemNext.getUtStart()) {
                    setSelectedPosition(i + ROWS_NO_EPG_AMOUNT, i <= 20);
                    return;
                }
            }
        }
        setSelectedPosition(4, true);
    }

    /**
     * Channels without a timeline are ignored. When an EPG item for the new start is found, the
     * title and seek state refresh and, except for teleteka channels, the player seeks to the
     * offset within the new program. Otherwise the EPG is loaded first.
     */
    public void programEnded(Channel channel, long newProgramStartTime) {
        if (!channel.hasTimeLine())
            return;
        boolean hasEpg = AppInitializer.findEpgItem(channel, newProgramStartTime) != null;
        if (hasEpg) {
            Log.i(TAG, "programEnded: Epg found");
            updateData();
            if (!channel.isTeleteka())
                mPlayerAdapter.seekWithinProgram(channel, newProgramStartTime - channel.getEpgStart());
        } else {
            Log.i(TAG, "programEnded: Epg not found. Loading...");
            playerController.loadEpg(channel);
        }
    }

    /**
     * Only non-null result data is used; the chosen day opens the browsed channel, or else the
     * playing one, for that date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DATE && data != null) {
            long time = data.getLongExtra("date", 0);
            String date = DateUtils.formatDate(new Date(time));
            Channel current = mSelectedChannel == null ? getChannel() : mSelectedChannel;
            ChannelNavigator.navigate(this, current, date, true);
        }
    }

    @Override
    public void nextResizeMode() {
        if (resizeMode >= 7) {
            resizeMode = 0;
        } else {
            resizeMode++;
            if (resizeMode == 1) {
                resizeMode = 2;
            }
        }
        ChannelTimeUtils.applyVideoLayout(getView(), getSurfaceCanvas(), resizeMode, videoAspectRatio, videoWidth, videoHeight);
        String name = getResources().getStringArray(R.array.ratio)[resizeMode];
        showInfoText(name);
    }

    @Override
    protected void onVideoSizeChanged(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        ChannelTimeUtils.applyVideoLayout(getView(), getSurfaceCanvas(), resizeMode, videoAspectRatio, this.videoWidth, this.videoHeight);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoAspectRatio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onNewChannelInstance(Channel channel) {

    }

    @Override
    public Fragment instance() {
        return this;
    }

    @Override
    public void onRenderedFirstFrame() {
        updateData();
    }

    /**
     * RESULT_OK tells the calling activity that favorites changed. Index 1 means add, anything
     * else remove. One second later the first group of tvItem is rebuilt from the stored favorites
     * and groupSelected is cleared, so focusing that group reloads its channels; then item 0 of
     * the groups row is redrawn.
     */
    public void setFavorite(ChannelController.PlayerAction favorite) {
        FragmentActivity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK);
        FavoriteChannel favoriteChannel = AppInitializer.findFavorite((long) getChannel().getId());
        if (favorite.getIndex() == 1) {
            showInfoText(R.string.add_fav_label);
            AppInitializer.addFavorite(getChannel().getId(), favoriteChannel);
        } else {
            showInfoText(R.string.remove_fav_label);
            AppInitializer.removeFavorite(favoriteChannel);
        }
        mHandler.postDelayed(() -> {
            groupSelected = -1;
            Group group = (Group) tvItem.getGroups().get(0);
            updateFavoriteGroup(group);
            ListRow listRow = (ListRow) ((ArrayTVObjectAdapter) getAdapter()).get(1);
            ArrayObjectAdapter itemsAdapter = (ArrayObjectAdapter) listRow.getAdapter();
            itemsAdapter.notifyArrayItemRangeChanged(0, 1);
        }, 1000);
    }

    /**
     * Null means the playing channel. Each favorite change is posted to the main handler, which
     * sets the favorite action index (0 not favorite, 1 favorite) and redraws that action in the
     * secondary actions adapter if it is there.
     */
    private void setupFavorite(Channel channel) {
        boolean current = channel == null;
        channel = current ? getChannel() : channel;
        AppInitializer.observeFavorite(channel.getId(), favoriteChannel -> {
            mHandler.post(() -> {
                PlaybackControlsRow.MultiAction action = mPlayerGlue.favoriteAction;
                action.setIndex(favoriteChannel == null ? 0 : 1);
                PlaybackControlsRow controlsRow = mPlayerGlue.getControlsRow();
                ArrayObjectAdapter objectAdapter = (ArrayObjectAdapter) controlsRow.getSecondaryActionsAdapter();
                if (objectAdapter != null) {
                    int index = objectAdapter.indexOf(action);
                    if (index >= 0) {
                        objectAdapter.notifyArrayItemRangeChanged(index, 1);
                    }
                }
            });
        });
    }

    /**
     * Edits the group's channel list in place. With no favorites it holds one placeholder new
     * Channel(). Favorites whose channel can't be found in tvItem's groups are skipped.
     */
    private void updateFavoriteGroup(Group group) {
        List<Channel> channels = group.getChannels();
        channels.clear();
        RealmResults<FavoriteChannel> favorites = AppInitializer.getFavorites();
        if (favorites.isEmpty()) {
            channels.add(new Channel());
        } else {
            for (FavoriteChannel favorite : favorites) {
                Channel channel = ChannelController.findChannel(tvItem.getGroups(), favorite);
                if (channel == null)
                    continue;
                channels.add(channel);
            }
        }
    }

    /**
     * Null means no stream URL is stored yet; play then starts a URL request instead of preparing
     * media.
     */
    private Uri[] getUris() {
        String streamUrl = playerController.getStreamUrl();
        if (TextUtils.isEmpty(streamUrl)) {
            return null;
        } else {
            return new Uri[]{Uri.parse(streamUrl)};
        }
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {
        super.showControlsOverlay(runAnimation);
        if (mRowsSupportFragment.getSelectedPosition() == 0) {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 3000);
        }
    }

    private void updateData() {
        Channel channel = getChannel();
        // Seeking needs both an archive and a timeline on the playing channel.
        mPlayerGlue.setSeekEnabled(channel.hasArchive() && channel.hasTimeLine());
        setTitle(channel);
    }

    private void setTitle(Channel channel) {
        // Only the first line of the program name is kept: "News\nWeather" on a live channel
        // becomes "News (" + live label + ")". getEpgProgname must not return null.
        String live = channel.isLive() ? " (" + getString(R.string.live_bold) + ")" : "";
        String subtitle = channel.getEpgProgname();
        int index = subtitle.indexOf("\n");
        mPlayerGlue.setTitle(channel.getName());
        mPlayerGlue.setSubtitle(index != -1 ? subtitle.substring(0, index) + live : subtitle + live);
    }

    /**
     * The current channel is owned by playerController and is read fresh on each call.
     */
    public Channel getChannel() {
        return playerController.currentChannel();
    }

    /**
     * Returns a DataSource factory, metered by the shared bandwidth meter when requested.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((TorrovoApp) requireActivity().getApplication()).createDataSourceFactory(useBandwidthMeter ? PlaybackChannelFragment.BANDWIDTH_METER : null);
    }

    public boolean isTV() {
        return mPlayerAdapter.isTvMode();
    }

    @Override
    public void onPlayCompleted() {
        if (!isTV()) {
            Channel channel = playerController.currentChannel();
            EpgItem epgItem = AppInitializer.findEpgItem(channel, channel.getEpgEnd());
            onNewProgram(getChannel(), playerController.currentChannel().getEpgStart(), epgItem);
        }
    }

    @Override
    protected void onError(int code, CharSequence message) {
        super.onError(code, message);
        if (!isAdded())
            return;
        if (errorIteration >= 5 && getActivity() != null) {
            getActivity().finish();
            return;
        }
        errorIteration++;
        savePosition();
        play(getChannel());
    }

    /**
     * Actions are ignored while seeking is disabled. Each accepted action pushes auto-hide out to
     * 5 s, cancels any queued seek or skip, and queues its own after 800 ms, so only the last
     * action in a burst runs. Rewind and fast-forward add to dTime first, so their presses
     * accumulate into one seek.
     */
    private class PlaylistActionListener implements PlaybackActionListener {
        @Override
        public void onAction(Action action) {
            if (!mPlayerGlue.isSeekEnabled())
                return;
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 5000);
            if (action == mPlayerGlue.skipNextAction) {
                jumpToPlayback();
                showInfoText(R.string.to_end);
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSkipNextRunnable, 800);
            } else if (action == mPlayerGlue.skipPrevAction) {
                jumpToPlayback();
                showInfoText(R.string.to_beginning);
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSkipPrevRunnable, 800);
            } else if (action == mPlayerGlue.rewindAction) {
                jumpToPlayback();
                dTime -= SEEK_VALUE;
                showInfoText();
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSeekRunnable, 800);
            } else if (action == mPlayerGlue.fastForwardAction) {
                jumpToPlayback();
                dTime += SEEK_VALUE;
                showInfoText();
                mHandler.removeCallbacks(mSkipNextRunnable);
                mHandler.removeCallbacks(mSkipPrevRunnable);
                mHandler.removeCallbacks(mSeekRunnable);
                mHandler.postDelayed(mSeekRunnable, 800);
            }
        }
    }

    /**
     * A group click moves focus to the channel list. A channel with id 0 triggers the favorite
     * action and returns to the controls. Any other channel hides the overlay and navigates to it
     * live. An EPG row opens that program on the browsed channel.
     */
    private final class ItemViewClickedListener implements BaseOnItemViewClickedListener {
        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
            if (item instanceof Group) {
                setSelectedPosition(2, false);
            } else if (item instanceof Channel) {
                Channel selectedChannel = (Channel) item;
                if (selectedChannel.getId() == 0) {
                    groupSelected = -1;
                    mPlayerGlue.performAction(mPlayerGlue.favoriteAction);
                    setSelectedPosition(0, false);
                } else {
                    hideControlsOverlay(true);
                    ChannelNavigator.navigate(PlaybackChannelFragment.this, PlaybackChannelFragment.this, selectedChannel, epgLiveItem, true);
                }
            } else if (row instanceof EpgItem) {
                hideControlsOverlay(true);
                EpgItem epgItem = ((EpgItem) row);
                ChannelNavigator.navigate(PlaybackChannelFragment.this, PlaybackChannelFragment.this, mSelectedChannel, epgItem);
            }
        }
    }

    /**
     * Chevrons show while focus is below the channel list. Group and channel focus changes that
     * pass the checks clear all of mHandler, including pending seeks and hides, before queuing
     * their load. From the header, coming up from the channel list selects the current program
     * when the browsed channel is the last one focused. Coming up from the EPG rows reselects the
     * browsed channel without navigating.
     */
    public final class ItemViewSelectedListener implements BaseOnItemViewSelectedListener {
        @Override
        public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
            if (mRowsSupportFragment != null) {
                PlaybackActivity activity = (PlaybackActivity) requireActivity();
                activity.setChevronsVisible(mRowsSupportFragment.getSelectedPosition() > 2);
            }
            if (item instanceof Group) {
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
                Group group = (Group) item;
                if (group.getId() == groupSelected) {
                    return;
                }
                mDate = DateUtils.today();
                groupSelected = group.getId();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(groupRunnable(group), 300);
            } else if (item instanceof Channel) {
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
                Channel newChannel = (Channel) item;
                if (skipChannelSelected || newChannel.getId() == channelSelected || newChannel.getId() == 0) {
                    skipChannelSelected = false;
                    return;
                } else {
                    mDate = DateUtils.today();
                    channelSelected = newChannel.getId();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(channelRunnable(newChannel), 500);
                }
            } else if (row instanceof EpgItem) {
                if (mRowsSupportFragment != null) {
                    epgSelected = mRowsSupportFragment.getSelectedPosition();
                    mHandler.removeCallbacks(mHideRunnable);
                }
            } else if (row instanceof PlaybackControlsRow) {
                mHandler.postDelayed(mHideRunnable, 5000);
            } else if (rowViewHolder instanceof HeaderPresenter.HeaderViewHolder) {
                if (epgSelected == -1) {
                    if (mSelectedChannel != null && channelSelected == mSelectedChannel.getId()) {
                        selectCurrentEpgItem();
                    }
                } else {
                    skipChannelSelected = true;
                    Channel current = mSelectedChannel == null ? getChannel() : mSelectedChannel;
                    selectCurrentChannel(current.getId(), 0);
                }
                epgSelected = -1;
                mHandler.removeCallbacks(mHideRunnable);
            }
        }
    }

}
