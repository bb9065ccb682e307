/*
 * Drives playback of an archived EPG episode: it builds episode and channel data from the current
 * playlist, asks the archive factory for a stream that starts at a computed absolute time, and
 * keeps position state in step while the player runs. Two values carry that state: the
 * current-position subject holds the absolute time at which the running stream starts, and the
 * value set through setChannelId holds the player's position inside that stream, refreshed by
 * onPlaybackInfoChanged once the player is ready. getChannelId, retry, error reporting and
 * end-of-episode detection all combine these two with the episode's raw start or end time. A full
 * seek tears down the reload and playback subscriptions and opens a new archive stream, while a
 * timeshift position change only updates that state. Each subscription lives in a replaceable
 * Disposable field, so a new load, seek or playlist cancels the previous one, and release disposes
 * the ones held here.
 */
package app.epg.playback2;

import android.content.Context;

import analytics.AnalyticsTracker;
import app.archive.ArchivePlaybackFactory;
import app.asset2.AssetType;
import app.format.BasePlaybackControlViewModel;
import app.epg.EpgManager;
import app.epg.playback.ObroBexBase;
import app.epg12.EpgAssetUtils;
import app.epg4.EpgProgressTracker;
import reporting.ErrorReporter;
import handler.scheduler.AppSchedulers;
import app.streamsettings.SubscriptionSettingsCache;
import playback.timeshift.TimeshiftController;
import player.seek.SeekHandler;
import epg.playback.EpgPositionTracker;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackEntryPoint;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlaybackState;
import playback.PlayerEvent;

import observer.PlaybackControlViewModel;

/**
 * Implements the progress-tracker and seek-handler callbacks itself, and hands this to both of
 * those helpers in their field initialisers.
 */
public final class ObroBexPresenter extends ObroBexBase implements EpgProgressTracker.Callback, SeekHandler.SeekCallback {
    /**
     * Tracker exposed through getPlayer(); it receives the episode in onPlaybackDataLoaded and the
     * stream start offset in syncPlaybackPosition.
     */
    private final EpgPositionTracker progressReporter;
    /**
     * Backs getCurrentPosition() and holds the absolute start time of the running stream. Being a
     * BehaviorSubject, getValue() gives synchronous readers such as getChannelId and the error
     * reporter the latest start, and a new subscriber gets that value at once.
     */
    private final BehaviorSubject positionSubject;
    /**
     * Subscription created by setPlaylist to align the start offset with the playlist's current
     * episode; it is disposed and replaced for each new playlist and on release.
     */
    private Disposable playlistDisposable;
    private final TimeshiftController timeshiftController;
    /**
     * Routes timeshift callbacks back into this presenter; it must exist before
     * timeshiftController, which is built from it in the constructor.
     */
    private final TimeshiftController.SeekCallback playerListener;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Built with this presenter as its callback; seekTo and seekWithinEpisode report every
     * requested position to it before doing anything else.
     */
    private final EpgProgressTracker skipController = new EpgProgressTracker(this);
    private final SeekHandler controls = new SeekHandler(this);
    /**
     * Subscription of the archive stream opened by seekTo. Disposing it runs hideLoading through
     * the doOnDispose in seekTo.
     */
    private Disposable playbackDisposable;

    /**
     * View contract reached through getViewRef(); onSeek receives the seek offset passed to
     * seekWithinEpisode.
     */
    public interface SeekListener extends ObroBexBase.PlaybackCallback {
        void onSeek(long position);
    }

    public ObroBexPresenter() {
        // Both Disposable fields start as already-disposed placeholders, so the dispose() calls in
        // seekTo, seekWithinEpisode, setPlaylist, resetPlayback and release do nothing harmful
        // before a real subscription exists.
        BehaviorSubject subject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.positionSubject = subject;
        Disposable disposedPlayback = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedPlayback, "disposed(...)");
        this.playbackDisposable = disposedPlayback;
        Disposable disposedPlaylist = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedPlaylist, "disposed(...)");
        this.playlistDisposable = disposedPlaylist;
        // onSeekBy performs a full seek that opens a new archive stream, while onPositionChanged
        // only moves the position bookkeeping without reopening playback.
        this.playerListener = new TimeshiftController.SeekCallback() {
            @Override
            public void onSeekBy(long position) {
                ObroBexPresenter.this.seekTo(position);
            }

            @Override
            public void onReachEnd() {
                // Reaching the end of the timeshift window is passed to the interface's default
                // behaviour rather than handled here.
                TimeshiftController.SeekCallback.DefaultImpls.ignore(this);
            }

            @Override
            public void onPositionChanged(long position, long seekOffset) {
                ObroBexPresenter.this.seekWithinEpisode(position, seekOffset);
            }
        };
        this.timeshiftController = new TimeshiftController(this.playerListener);
        this.analyticsTracker = new AnalyticsTracker();
        // getPlayerHost() comes from the base class; this tracker is created last, after the
        // subjects, disposables and controllers are set.
        this.progressReporter = new EpgPositionTracker(getPlayerHost());
    }

    /**
     * Adapter turning a Kotlin predicate into the boolean the Rx filter in loadPlayback needs;
     * unboxing throws if the predicate yields null.
     */
    private static final boolean testPredicate(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return ((Boolean) function1.invoke(value)).booleanValue();
    }

    /**
     * combineLatest adapter in loadPlayback that pairs the playable EPG data with the entry point.
     */
    private static final Pair zipEpgWithEntry(Function2 function2, Object first, Object second) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(first, "p0");
        Intrinsics.checkNotNullParameter(second, "p1");
        return (Pair) function2.invoke(first, second);
    }

    /**
     * Lets the flatMap in loadPlayback call the Kotlin function that produces the playback Maybe.
     */
    private static final MaybeSource mapToMaybe(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function1.invoke(value);
    }

    /**
     * doOnSubscribe adapter in loadPlayback; unlike the mapping adapters it does not null-check
     * the value.
     */
    private static final void consumeEvent(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * doFinally action of loadPlayback: hides the loading indicator whether the load succeeded,
     * came back empty, failed or was disposed.
     */
    private static final void onReloadFinished(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.hideLoading();
    }

    /**
     * doOnSuccess adapter in loadPlayback that hands the created PlaybackData to startPlayback.
     */
    private static final void forwardEvent(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * Runs when the loadPlayback chain completes without data; errors are converted to completion
     * upstream, so failures end here as well.
     */
    private static final void onPlaybackEnded(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.onRetryLimitReached();
    }

    @Override
    public SeekHandler getControls() {
        return this.controls;
    }

    @Override
    public EpgProgressTracker getSkipController() {
        return this.skipController;
    }

    public TimeshiftController getTimeshiftController() {
        return this.timeshiftController;
    }

    /**
     * Resolves the absolute time a new archive stream should start at: the stream start plus the
     * stored player position. Example: a player position of 30,000 and a stream start of 1,700,000
     * give 1,730,000.
     */
    private final Maybe observePlaybackPosition(EpgBaseAsset asset) {
        // Takes the latest stored player position; if the subject holds none yet, it waits for the
        // first one.
        Maybe source = getChannelIdSubject().firstElement();
        final class NonNegativeFilter extends Lambda implements Function1 {
            NonNegativeFilter() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((Long) value);
            }

            public final Boolean invoke(Long it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.valueOf(it >= 0L);
            }
        }
        Function1 nonNegative = new NonNegativeFilter();
        // Negative positions are dropped; a dropped value, an error or an empty source all fall
        // back to 0, so the stream start is then used without an added offset.
        Maybe positionMaybe = source.filter(value -> filterTrue(nonNegative, value)).onErrorComplete().defaultIfEmpty(0L);

        // Maps a playback position to the absolute time once a positive stream offset is known
        final class OffsetMapper extends Lambda implements Function1 {
            OffsetMapper() {
                super(1);
            }

            private static final boolean filterPositive(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return ((Boolean) function1.invoke(value)).booleanValue();
            }

            private static final Long addOffset(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (Long) function1.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((Long) value);
            }

            public final MaybeSource invoke(Long position) {
                Intrinsics.checkNotNullParameter(position, "position");
                // This is the live stream-start subject; a later positive value still satisfies
                // the wait below.
                Observable positionSource = getCurrentPosition();
                final class PositiveFilter extends Lambda implements Function1 {
                    PositiveFilter() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((Long) value);
                    }

                    public final Boolean invoke(Long it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // A start of 0 or less means no stream start is known yet, so such values
                        // are skipped rather than used as a base.
                        return Boolean.valueOf(it > 0L);
                    }
                }
                Function1 positive = new PositiveFilter();
                // firstElement keeps waiting until a positive start arrives; if none ever does,
                // the resulting Maybe does not emit.
                Maybe positiveSource = positionSource.filter(value -> filterPositive(positive, value)).firstElement();
                final class PositionAdder extends Lambda implements Function1 {
                    PositionAdder() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((Long) value);
                    }

                    public final Long invoke(Long startTime) {
                        Intrinsics.checkNotNullParameter(startTime, "startTime");
                        // position is the non-negative player offset captured from the enclosing
                        // lambda.
                        return Long.valueOf(startTime + position.longValue());
                    }
                }
                Function1 adder = new PositionAdder();
                return positiveSource.map(value -> addOffset(adder, value));
            }
        }
        Function1 offsetMapper = new OffsetMapper();
        // The flatMap runs at most once, because the upstream Maybe emits a single offset.
        Maybe positions = positionMaybe.flatMap(value -> mapToEpisodeMaybe(offsetMapper, value));
        Intrinsics.checkNotNullExpressionValue(positions, "flatMap(...)");
        return positions;
    }

    /**
     * Filter adapter used on the player position source at the top of observePlaybackPosition.
     */
    private static final boolean filterTrue(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return ((Boolean) function1.invoke(value)).booleanValue();
    }

    /**
     * flatMap adapter for the offset mapper in observePlaybackPosition.
     */
    private static final MaybeSource mapToEpisodeMaybe(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function1.invoke(value);
    }

    /**
     * doOnSubscribe adapter used by seekTo.
     */
    private static final void consumeStart(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * doFinally action of seekTo: hides loading once the seek stream terminates in any way or is
     * disposed.
     */
    private static final void onPlaybackPrepare(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.hideLoading();
    }

    /**
     * doOnSuccess adapter used by seekTo.
     */
    private static final void consumePlayback(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * Runs when the seek stream completes without data, which includes failures because seekTo
     * converts errors to completion.
     */
    private static final void onPlaybackComplete(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.onRetryLimitReached();
    }

    /**
     * doOnDispose action of seekTo, reached when a later seek, position change, resetPlayback or
     * release disposes the stream.
     */
    private static final void onPlaybackCancel(ObroBexPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.hideLoading();
    }

    /**
     * Handles a position change from the timeshift controller without reopening the stream:
     * cancels any pending load or seek, moves the stored stream start to the episode's raw start
     * plus position, tells the view about the offset and stores the offset as the player position.
     * Beyond the skip-controller notification, nothing happens unless EPG data exists and its
     * episode has an id.
     */
    private final void seekWithinEpisode(long position, long seekOffset) {
        getSkipController().onPositionChanged(position);
        BasePlaybackControlViewModel.EpgData current = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (current != null) {
            EpgEpisodeAsset asset = getEpisodeOrDefault(current);
            if (asset != null) {
                EpgEpisodeAsset episodeAsset = asset.hasId() ? asset : null;

                if (episodeAsset != null) {
                    // Both pending subscriptions are disposed first, so a load or seek finishing
                    // later cannot overwrite the position set here.
                    getReloadDisposable().dispose();
                    playbackDisposable.dispose();
                    // Example: raw start 1,000,000 and position 120,000 make the stored stream
                    // start 1,120,000.
                    getCurrentPosition().onNext(episodeAsset.getRawStartTime() + position);
                    // The view reference may be empty, in which case the callback is skipped but
                    // the offset is still stored.
                    SeekListener listener = (SeekListener) getViewRef().get();
                    if (listener != null) {
                        listener.onSeek(seekOffset);
                    }
                    setChannelId(seekOffset);
                }

            }
        }
    }

    /**
     * map adapter in setPlaylist that extracts the episode from each EPG data item.
     */
    private static final EpgEpisodeAsset mapToEpisodeAsset(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (EpgEpisodeAsset) function1.invoke(value);
    }

    /**
     * Filter adapter in setPlaylist for the playlist-matching predicate.
     */
    private static final boolean testEpisodeEvent(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return ((Boolean) function1.invoke(value)).booleanValue();
    }

    /**
     * doOnSubscribe adapter in setPlaylist.
     */
    private static final void consumeSubscription(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * subscribe adapter in setPlaylist that receives the matched episode.
     */
    private static final void consumeResult(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    /**
     * Pushes one stream start offset to every component that tracks it: the position subject, the
     * timeshift controller, the player tracker and analytics. Setting a new start through here
     * keeps these four in agreement.
     */
    private final void syncPlaybackPosition(long offset) {
        getCurrentPosition().onNext(offset);
        getTimeshiftController().setOffset(offset);
        getPlayer().setStartOffset(offset);
        getAnalytics().setOffset(offset);
    }

    /**
     * combineLatest adapter in loadEpgData; the result is the playlist itself and the refresh
     * value is discarded.
     */
    private static final EpgEpisodePlaylist zipPlaylistWithEntry(Function2 function2, Object first, Object second) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(first, "p0");
        Intrinsics.checkNotNullParameter(second, "p1");
        return (EpgEpisodePlaylist) function2.invoke(first, second);
    }

    /**
     * switchMapMaybe adapter in loadEpgData.
     */
    private static final MaybeSource mapToPlaylistMaybe(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function1.invoke(value);
    }

    /**
     * Returns the playback position measured from the episode's raw start: stream start minus
     * episode start plus the player position. Example: episode start 1,000,000, stream start
     * 1,060,000 and player position 5,000 give 65,000. Returns -1 when the player position is
     * missing or negative, the stream start is missing or not positive, there is no EPG data or
     * episode, or the episode's raw start is not positive.
     */
    @Override
    public long getChannelId() {
        Long channelId = (Long) getChannelIdSubject().getValue();
        if (channelId != null && channelId >= 0) {
            long channel = channelId;
            Long positionOffset = (Long) getCurrentPosition().getValue();
            if (positionOffset != null && positionOffset > 0) {
                long offset = positionOffset;
                BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
                if (epgData != null) {
                    EpgBaseAsset episode = getEpisodeOrDefault(epgData);
                    if (episode != null) {
                        Long episodeStart = episode.getRawStartTime();
                        if (episodeStart > 0) {
                            return (offset - episodeStart) + channel;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * After the base class handles the new data, the same episode from getEpisodeOrDefault goes to
     * the player tracker, analytics and timeshift controller, so all three describe the same
     * asset.
     */
    @Override
    protected void onPlaybackDataLoaded(BasePlaybackControlViewModel.EpgData epgData) {
        Intrinsics.checkNotNullParameter(epgData, "data");
        super.onPlaybackDataLoaded(epgData);
        getPlayer().setAsset(getEpisodeOrDefault(epgData));
        getAnalytics().setAsset(getEpisodeOrDefault(epgData));
        getTimeshiftController().setAsset(getEpisodeOrDefault(epgData));
    }

    /**
     * Before delegating to the base retry, moves the stored player position forward so the next
     * attempt starts past the failing point. The advance grows by 15 seconds per retry and is
     * capped at the timeshift seek step: with retry count 3 and a seek step of 30,000 ms it is
     * min(45,000, 30,000) = 30,000. A missing or negative position is left as it is.
     */
    @Override
    protected void retry() {
        // A stopped presenter neither adjusts the position nor retries.
        if (isStopped()) {
            return;
        }
        Long channelId = (Long) getChannelIdSubject().getValue();
        long safeId = channelId == null ? -1L : channelId;
        if (safeId >= 0) {
            // 15 seconds expressed in milliseconds, the step added per retry.
            long timeShift = TimeUnit.SECONDS.toMillis(15L);
            long bounded = Math.min(getRetryCount() * timeShift, getTimeshiftController().getSeekStep());
            setChannelId(safeId + bounded);
        }
        super.retry();
    }

    /**
     * Sends a report only for live errors on an episode that has an id; other errors produce no
     * report here. The position is the stream start plus the player position clamped at 0, or -1
     * without a positive stream start; for example start 2,000,000 with player position -1 reports
     * 2,000,000.
     */
    @Override
    protected void reportPlaybackError(PlaybackException error) {
        long position;
        if (error != null && error.isLive()) {
            BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
            if (epgData != null) {
                EpgEpisodeAsset episode = getEpisodeOrDefault(epgData);
                if (episode != null) {
                    EpgEpisodeAsset asset = episode.hasId() ? episode : null;

                    if (asset != null) {
                        Long savedPosition = (Long) getCurrentPosition().getValue();
                        if (savedPosition != null && savedPosition > 0L) {
                            Long offset = (Long) getChannelIdSubject().getValue();
                            position = savedPosition + (offset != null ? RangesKt.coerceAtLeast(offset.longValue(), 0L) : 0L);
                        } else {
                            position = -1L;
                        }
                        ErrorReporter reporter = ErrorReporter.INSTANCE;
                        String cmsId = asset.getCmsId();
                        String message = error.getMessage();
                        // A null error message is sent as an empty string, and the final argument
                        // is passed as null.
                        reporter.report(cmsId, AssetType.EpgAsset, position, error.getStreamUrl(), message == null ? "" : message, error.getContentId(), null).send();
                    }
                }
            }
        }
    }

    /**
     * Besides passing the playlist to the base class and analytics, starts a one-shot wait for EPG
     * data whose episode id equals the playlist's current item, then makes that episode's raw
     * start the stream start. Subscribing first resets the start to 0, so until the match arrives
     * every tracker sees 0 instead of the previous playlist's start.
     */
    @Override
    public void setPlaylist(EpgEpisodePlaylist playlist) {
        super.setPlaylist(playlist);
        getAnalytics().setPlaylist(playlist);
        // The previous playlist's wait is cancelled so a late match from it cannot set the start
        // for this one.
        this.playlistDisposable.dispose();
        Observable epgDataStream = getEpgDataStream();
        final class EpisodeMapper extends Lambda implements Function1 {
            EpisodeMapper() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((BasePlaybackControlViewModel.EpgData) value);
            }

            public final EpgEpisodeAsset invoke(BasePlaybackControlViewModel.EpgData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return ObroBexPresenter.this.getEpisodeOrDefault(it);
            }
        }
        Function1 episodeMapper = new EpisodeMapper();
        // Each EPG data item is reduced to its episode as returned by getEpisodeOrDefault.
        Observable episodes = epgDataStream.map(value -> mapToEpisodeAsset(episodeMapper, value));
        // Matches the episode that is current in the given playlist
        final class PlaylistMatcher extends Lambda implements Function1 {
            PlaylistMatcher() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((EpgEpisodeAsset) value);
            }

            public final Boolean invoke(EpgEpisodeAsset it) {
                EpgEpisodePlaylistItem currentItem;
                Intrinsics.checkNotNullParameter(it, "it");
                String id = it.getId();
                EpgEpisodePlaylist epgEpisodePlaylist = playlist;
                String episodeId = (epgEpisodePlaylist == null || (currentItem = epgEpisodePlaylist.getCurrentItem()) == null) ? null : currentItem.getEpisodeId();
                // A missing playlist, current item or episode id is compared as the empty string
                // rather than as null.
                return Boolean.valueOf(Intrinsics.areEqual(id, episodeId == null ? "" : episodeId));
            }
        }
        Function1 playlistMatcher = new PlaylistMatcher();
        // firstElement ends the wait after the first match; episodes that do not match are
        // skipped.
        Maybe currentEpisode = episodes.filter(value -> testEpisodeEvent(playlistMatcher, value)).firstElement();
        final class SeekToStart extends Lambda implements Function1 {
            SeekToStart() {
                super(1);
            }

            public final void invoke(Disposable disposable) {
                ObroBexPresenter.this.syncPlaybackPosition(0L);
            }

            @Override
            public Object invoke(Object value) {
                invoke((Disposable) value);
                return Unit.INSTANCE;
            }
        }
        Function1 seekToStart = new SeekToStart();
        Maybe withStart = currentEpisode.doOnSubscribe(value -> consumeSubscription(seekToStart, value));
        final class SeekToAssetOffset extends Lambda implements Function1 {
            SeekToAssetOffset() {
                super(1);
            }

            public final void invoke(EpgEpisodeAsset asset) {
                // The matched episode's raw start becomes the stream start for all trackers.
                ObroBexPresenter.this.syncPlaybackPosition(asset.getRawStartTime());
            }

            @Override
            public Object invoke(Object value) {
                invoke((EpgEpisodeAsset) value);
                return Unit.INSTANCE;
            }
        }
        Function1 seekToAssetOffset = new SeekToAssetOffset();
        // Stored so the next setPlaylist or release can cancel the wait.
        Disposable subscription = withStart.subscribe(value -> consumeResult(seekToAssetOffset, value));
        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.playlistDisposable = subscription;
    }

    /**
     * Restarts playback at the start of the current episode through a full seek to offset 0,
     * unless the presenter is stopped.
     */
    @Override
    public void updatePlayerView() {
        if (isStopped()) {
            return;
        }
        seekTo(0L);
    }

    /**
     * Builds the EPG data stream from the playlist subject: each distinct playlist, and each EPG
     * invalidation or subscription-settings change, triggers a fresh lookup of the playlist's
     * channel that ends in one EpgData value. switchMapMaybe cancels a lookup still running when a
     * newer trigger arrives. A lookup that finds nothing usable calls onRetryLimitReached and then
     * emits EpgData.empty().
     */
    @Override
    protected Observable loadEpgData() {
        Observable playlistSource = getPlaylistSubject().distinctUntilChanged();
        // EPG invalidations and subscription-settings changes both act only as refresh signals;
        // their values are never used.
        Observable timeshiftSource = EpgManager.getEpgInvalidated().mergeWith(SubscriptionSettingsCache.companion.getInstance().observeChanges());
        // The extra just("") gives the refresh side an initial value, so combineLatest can emit as
        // soon as the first playlist arrives instead of waiting for an invalidation.
        Observable refreshSource = timeshiftSource.mergeWith(Observable.just(""));
        final class PlaylistSelector extends Lambda implements Function2 {
            PlaylistSelector() {
                super(2);
            }

            public final EpgEpisodePlaylist invoke(EpgEpisodePlaylist playlist, Object ignored) {
                Intrinsics.checkNotNullParameter(playlist, "playlist");
                Intrinsics.checkNotNullParameter(ignored, "<anonymous parameter 1>");
                return playlist;
            }

            @Override
            public Object invoke(Object first, Object second) {
                return invoke((EpgEpisodePlaylist) first, second);
            }
        }
        Function2 zipper = new PlaylistSelector();
        // Only the playlist is kept; a refresh value just re-runs the lookup for the same
        // playlist.
        Observable playlists = Observable.combineLatest(playlistSource, refreshSource, (first, second) -> zipPlaylistWithEntry(zipper, first, second));
        final class PlaylistMapper extends Lambda implements Function1 {
            PlaylistMapper() {
                super(1);
            }

            private static final void consumeStream(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(value);
            }

            private static final void invokeRefreshAsync(ObroBexPresenter presenter) {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.hideLoading();
            }

            private static final boolean filterBooleanStream(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return ((Boolean) function1.invoke(value)).booleanValue();
            }

            private static final void consumeItem(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(value);
            }

            private static final BasePlaybackControlViewModel.EpgData mapToEpgData(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (BasePlaybackControlViewModel.EpgData) function1.invoke(value);
            }

            private static final boolean filterReady(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return ((Boolean) function1.invoke(value)).booleanValue();
            }

            private static final void invokeStopAsync(ObroBexPresenter presenter) {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.onRetryLimitReached();
            }

            private static final MaybeSource mapToMaybeStream(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (MaybeSource) function1.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((EpgEpisodePlaylist) value);
            }

            public final MaybeSource invoke(EpgEpisodePlaylist playlist) {
                Intrinsics.checkNotNullParameter(playlist, "playlist");
                // The channel is looked up by the id carried in the playlist.
                Maybe channelSource = EpgManager.fetchChannelById(playlist.getChannelId());
                final class ChannelFilter extends Lambda implements Function1 {
                    ChannelFilter() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((EpgChannel) value);
                    }

                    public final Boolean invoke(EpgChannel it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Boolean.valueOf(it.hasAssetId());
                    }
                }
                Function1 channelPlayable = new ChannelFilter();
                // Channels without an asset id are dropped, and a lookup taking longer than 90
                // seconds fails with a timeout; both cases turn into empty completion further
                // down.
                Maybe filtered = channelSource.filter(value -> filterBooleanStream(channelPlayable, value)).timeout(90L, TimeUnit.SECONDS, AppSchedulers.getImmediate());
                final class ChannelUpdater extends Lambda implements Function1 {
                    ChannelUpdater() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        invoke((EpgChannel) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(EpgChannel channel) {
                        // Copies the channel's catch-up and timeshift flags into the playlist
                        // before the data is built.
                        playlist.applyPlaybackOptions(channel.isCatchup(), channel.isTimeshift());
                    }
                }
                Function1 channelUpdater = new ChannelUpdater();
                Maybe updated = filtered.doOnSuccess(value -> consumeItem(channelUpdater, value));
                final class EpgDataMapper extends Lambda implements Function1 {
                    EpgDataMapper() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((EpgChannel) value);
                    }

                    public final BasePlaybackControlViewModel.EpgData invoke(EpgChannel channel) {
                        Intrinsics.checkNotNullParameter(channel, "channel");
                        EpgEpisodePlaylistItem item = playlist.getCurrentItem();
                        EpgEpisodeAsset episode;
                        // Without a current item, or with an item lacking an episode, the empty
                        // episode placeholder is used; the playable filter that follows decides
                        // whether such data goes on.
                        if (item == null || (episode = item.getEpisode()) == null) {
                            episode = EpgEpisodeAsset.Companion.getEmpty();
                        }

                        return new BasePlaybackControlViewModel.EpgData(episode, channel);
                    }
                }
                Function1 episodeMapper = new EpgDataMapper();
                Maybe mapped = updated.map(value -> mapToEpgData(episodeMapper, value));
                final class PlayableFilter extends Lambda implements Function1 {
                    PlayableFilter() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((BasePlaybackControlViewModel.EpgData) value);
                    }

                    public final Boolean invoke(BasePlaybackControlViewModel.EpgData it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return Boolean.valueOf(it.isPlayable());
                    }
                }
                Function1 readyFilter = new PlayableFilter();
                // onErrorComplete here, after the fetch, timeout and filters, turns a failed fetch
                // or a timeout into the same empty completion as a filtered-out channel.
                Maybe ready = mapped.filter(value -> filterReady(readyFilter, value)).onErrorComplete();
                final ObroBexPresenter presenter = ObroBexPresenter.this;
                // doOnComplete fires only when nothing passed the filters, which reports the
                // failure through onRetryLimitReached.
                Maybe timed = ready.doOnComplete(() -> invokeStopAsync(presenter));
                // Drops data whose episode is not valid for playback
                final class PlayableEpisodeGuard extends Lambda implements Function1 {
                    PlayableEpisodeGuard() {
                        super(1);
                    }

                    private static final BasePlaybackControlViewModel.EpgData keepIfValid(BasePlaybackControlViewModel.EpgData data, ObroBexPresenter presenter) {
                        Intrinsics.checkNotNullParameter(data, "$data");
                        Intrinsics.checkNotNullParameter(presenter, "this$0");
                        // Returning null from the callable makes the Maybe complete empty, which
                        // the doOnComplete below turns into onRetryLimitReached.
                        return !EpgAssetUtils.hasValidTimes(presenter.getEpisodeOrDefault(data)) ? null : data;
                    }

                    private static final void reportUnavailable(ObroBexPresenter presenter) {
                        Intrinsics.checkNotNullParameter(presenter, "this$0");
                        presenter.onRetryLimitReached();
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((BasePlaybackControlViewModel.EpgData) value);
                    }

                    public final MaybeSource invoke(BasePlaybackControlViewModel.EpgData data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // fromCallable defers the validity check until subscription; doOnComplete
                        // only sees the rejected case because a returned value ends in success,
                        // not completion.
                        return Maybe.fromCallable(() -> keepIfValid(data, ObroBexPresenter.this)).doOnComplete(() -> reportUnavailable(ObroBexPresenter.this));
                    }
                }
                Function1 guard = new PlayableEpisodeGuard();
                Maybe guarded = timed.flatMap(value -> mapToMaybeStream(guard, value));
                final class ResetTrigger extends Lambda implements Function1 {
                    ResetTrigger() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        invoke((Disposable) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Disposable disposable) {
                        // resetState runs on each subscription, that is before every new channel
                        // lookup.
                        ObroBexPresenter.this.resetState();
                    }
                }
                Function1 reloadTrigger = new ResetTrigger();
                Maybe triggered = guarded.doOnSubscribe(value -> consumeStream(reloadTrigger, value));
                final ObroBexPresenter presenter2 = ObroBexPresenter.this;
                // hideLoading runs when the lookup ends in any way, including cancellation by a
                // newer trigger.
                Maybe retried = triggered.doFinally(() -> invokeRefreshAsync(presenter2));
                // Empty outcomes become EpgData.empty(), so downstream still receives a value for
                // this trigger.
                return retried.defaultIfEmpty(BasePlaybackControlViewModel.EpgData.Companion.empty());
            }
        }
        Function1 playlistMapper = new PlaylistMapper();
        Observable playbackEvents = playlists.switchMapMaybe(value -> mapToPlaylistMaybe(playlistMapper, value));
        Intrinsics.checkNotNullExpressionValue(playbackEvents, "switchMapMaybe(...)");
        return playbackEvents;
    }

    /**
     * Cancels only the stream opened by seekTo; the reload and playlist subscriptions keep
     * running.
     */
    public void resetPlayback(boolean clearPlaylist) {
        this.playbackDisposable.dispose();
    }

    /**
     * Performs a full seek: opens a new archive stream at the episode's raw start plus position
     * and starts it once data arrives. Example: raw start 1,000,000 and position 300,000 request
     * 1,300,000. Only playable EPG data is seeked; otherwise only the skip controller hears about
     * the position.
     */
    @Override
    public void seekTo(final long position) {
        getSkipController().onPositionChanged(position);
        BasePlaybackControlViewModel.EpgData current = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (current != null) {
            Context context = null;
            BasePlaybackControlViewModel.EpgData epgData = current.isPlayable() ? current : null;
            if (epgData != null) {
                final long seekTime = getEpisodeOrDefault(epgData).getRawStartTime() + position;
                // Pending load and seek subscriptions are cancelled first; disposing the previous
                // seek runs its hideLoading.
                getReloadDisposable().dispose();
                this.playbackDisposable.dispose();
                ArchivePlaybackFactory factory = ArchivePlaybackFactory.instance;
                EpgChannel channel = epgData.getChannel();
                EpgEpisodeAsset episode = getEpisodeOrDefault(epgData);
                PlaybackEntryPoint.Epg.Playback.Seek seek = PlaybackEntryPoint.Epg.Playback.Seek.INSTANCE;
                PlaybackControlViewModel.PlaybackView view = (SeekListener) getViewRef().get();
                // The view's context is passed when a view is attached, otherwise null; errors
                // become empty completion, which leads to onRetryLimitReached below.
                Maybe playback = factory.createArchivePlayback(channel, episode, seekTime, seek, view != null ? view.getContext() : context).observeOn(AppSchedulers.getImmediate()).onErrorComplete();
                final class SeekStartNotifier extends Lambda implements Function1 {
                    SeekStartNotifier() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        invoke((Disposable) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Disposable disposable) {
                        ObroBexPresenter.this.resetState();
                        // The requested start is published on subscription, before any data
                        // arrives, so readers already see the target time while loading.
                        ObroBexPresenter.this.getCurrentPosition().onNext(seekTime);
                    }
                }
                Function1 seekStartNotifier = new SeekStartNotifier();
                final ObroBexPresenter presenter = this;
                Maybe onSubscribe = playback.doOnSubscribe(value -> consumeStart(seekStartNotifier, value)).doFinally(() -> onPlaybackPrepare(presenter));
                final class DataSeeker extends Lambda implements Function1 {
                    DataSeeker() {
                        super(1);
                    }

                    public final void invoke(PlaybackData data) {
                        // The channel is applied first, then the start is synced to all trackers
                        // and the player position reset to 0, so getChannelId measures from the
                        // new start before startPlayback runs.
                        ObroBexPresenter.this.playNewChannel(epgData);
                        ObroBexPresenter.this.syncPlaybackPosition(seekTime);
                        ObroBexPresenter.this.setChannelId(0L);
                        ObroBexPresenter obroBexPresenter = ObroBexPresenter.this;
                        Intrinsics.checkNotNull(data);
                        obroBexPresenter.startPlayback(data);
                    }

                    @Override
                    public Object invoke(Object value) {
                        invoke((PlaybackData) value);
                        return Unit.INSTANCE;
                    }
                }
                Function1 dataSeeker = new DataSeeker();
                // doOnComplete on a Maybe runs only when it finishes without a value, so
                // onRetryLimitReached is skipped after a successful seek.
                Disposable subscription = onSubscribe.doOnSuccess(value -> consumePlayback(dataSeeker, value)).doOnComplete(() -> onPlaybackComplete(presenter)).doOnDispose(() -> onPlaybackCancel(presenter)).subscribe();
                Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
                // Stored so the next seek, a timeshift position change, resetPlayback or release
                // can cancel it.
                this.playbackDisposable = subscription;
            }
        }
    }

    @Override
    public BehaviorSubject getCurrentPosition() {
        return this.positionSubject;
    }

    /**
     * Starts playback from the first playable EPG data paired with the first entry point. The
     * start time comes from observePlaybackPosition, so a reload resumes at the stored stream
     * start plus player position. The subscription replaces the reload disposable, and an empty or
     * failed result calls onRetryLimitReached.
     */
    @Override
    protected void loadPlayback() {
        if (isStopped()) {
            return;
        }
        // Cancels a reload still in progress so two loads cannot both start playback.
        getReloadDisposable().dispose();
        Observable epgDataStream = getEpgDataStream();
        final class PlayingFilter extends Lambda implements Function1 {
            PlayingFilter() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((BasePlaybackControlViewModel.EpgData) value);
            }

            public final Boolean invoke(BasePlaybackControlViewModel.EpgData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.valueOf(it.isPlayable());
            }
        }
        Function1 playingFilter = new PlayingFilter();
        Observable playable = epgDataStream.filter(value -> testPredicate(playingFilter, value));
        // Only the first entry point is used, even if the subject changes later.
        Observable entryPoints = getEntryPointSubject().firstElement().toObservable();
        final class EntryPointPairer extends Lambda implements Function2 {
            EntryPointPairer() {
                super(2);
            }

            public final Pair invoke(BasePlaybackControlViewModel.EpgData epgData, PlaybackEntryPoint entryPoint) {
                Intrinsics.checkNotNullParameter(epgData, "epgData");
                Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
                return TuplesKt.to(epgData, entryPoint);
            }

            @Override
            public Object invoke(Object first, Object second) {
                return invoke((BasePlaybackControlViewModel.EpgData) first, (PlaybackEntryPoint) second);
            }
        }
        Function2 zipper = new EntryPointPairer();
        // firstElement takes only the first pair, so later EPG data does not start another
        // playback from this call.
        Maybe combined = Observable.combineLatest(playable, entryPoints, (first, second) -> zipEpgWithEntry(zipper, first, second)).firstElement();
        final class PlaybackStarter extends Lambda implements Function1 {
            PlaybackStarter() {
                super(1);
            }

            private static final MaybeSource mapToPlayback(Function1 function1, Object value) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (MaybeSource) function1.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return invoke((Pair) value);
            }

            public final MaybeSource invoke(Pair pair) {
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) pair.component1();
                PlaybackEntryPoint entryPoint = (PlaybackEntryPoint) pair.component2();
                // The episode is passed in, but the start time is derived from the stored stream
                // start and player position.
                Maybe startTimes = ObroBexPresenter.this.observePlaybackPosition(ObroBexPresenter.this.getEpisodeOrDefault(epgData));
                final class ArchivePlaybackStarter extends Lambda implements Function1 {
                    ArchivePlaybackStarter() {
                        super(1);
                    }

                    private static final void consumeStarted(Function1 function1, Object value) {
                        Intrinsics.checkNotNullParameter(function1, "$tmp0");
                        function1.invoke(value);
                    }

                    @Override
                    public Object invoke(Object value) {
                        return invoke((Long) value);
                    }

                    public final MaybeSource invoke(Long startTime) {
                        Intrinsics.checkNotNullParameter(startTime, "startTime");
                        ArchivePlaybackFactory factory = ArchivePlaybackFactory.instance;
                        EpgChannel channel = epgData.getChannel();
                        EpgEpisodeAsset episode = ObroBexPresenter.this.getEpisodeOrDefault(epgData);
                        long startMillis = startTime;
                        PlaybackEntryPoint point = entryPoint;
                        PlaybackControlViewModel.PlaybackView view = (SeekListener) ObroBexPresenter.this.getViewRef().get();
                        // The entry point from the pair is forwarded unchanged; the view's context
                        // is passed when a view is attached, otherwise null.
                        Maybe playbackSource = factory.createArchivePlayback(channel, episode, startMillis, point, view != null ? view.getContext() : null).observeOn(AppSchedulers.getImmediate());
                        final class PlaybackStartedHandler extends Lambda implements Function1 {
                            PlaybackStartedHandler() {
                                super(1);
                            }

                            @Override
                            public Object invoke(Object value) {
                                invoke((PlaybackData) value);
                                return Unit.INSTANCE;
                            }

                            public final void invoke(PlaybackData playbackData) {
                                ObroBexPresenter.this.playNewChannel(epgData);
                                // Makes the requested start the new stream start for all trackers
                                // and resets the player position to 0, as the data handler in
                                // seekTo does.
                                ObroBexPresenter.this.syncPlaybackPosition(startTime.longValue());
                                ObroBexPresenter.this.setChannelId(0L);
                            }
                        }
                        Function1 seekAfter = new PlaybackStartedHandler();
                        return playbackSource.doOnSuccess(value -> consumeStarted(seekAfter, value));
                    }
                }
                Function1 starter = new ArchivePlaybackStarter();
                return startTimes.flatMap(value -> mapToPlayback(starter, value));
            }
        }
        Function1 playbackEntryMapper = new PlaybackStarter();
        // Errors anywhere in the chain become empty completion, handled by the doOnComplete below.
        Maybe started = combined.flatMap(value -> mapToMaybe(playbackEntryMapper, value)).onErrorComplete();
        final class ResetNotifier extends Lambda implements Function1 {
            ResetNotifier() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((Disposable) value);
                return Unit.INSTANCE;
            }

            public final void invoke(Disposable disposable) {
                ObroBexPresenter.this.resetState();
            }
        }
        Function1 resetNotifier = new ResetNotifier();
        final ObroBexPresenter presenter = this;
        Maybe withLoading = started.doOnSubscribe(value -> consumeEvent(resetNotifier, value)).doFinally(() -> onReloadFinished(presenter));
        final class DataApplier extends Lambda implements Function1 {
            DataApplier() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                invoke((PlaybackData) value);
                return Unit.INSTANCE;
            }

            public final void invoke(PlaybackData data) {
                ObroBexPresenter obroBexPresenter = ObroBexPresenter.this;
                Intrinsics.checkNotNull(data);
                obroBexPresenter.startPlayback(data);
            }
        }
        Function1 dataApplier = new DataApplier();
        // startPlayback runs after the inner handler has set the new start; only an empty or
        // failed result reaches onRetryLimitReached.
        Disposable subscription = withLoading.doOnSuccess(value -> forwardEvent(dataApplier, value)).doOnComplete(() -> onPlaybackEnded(presenter)).subscribe();
        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        // Kept in the base class's reload disposable, which seekTo, seekWithinEpisode and the next
        // loadPlayback dispose.
        setReloadDisposable(subscription);
    }

    @Override
    public BehaviorSubject getEpgDataSubject() {
        return super.getEpgDataSubject();
    }

    /**
     * Records completion in analytics before the base class handles it.
     */
    @Override
    public void onCompleted() {
        getAnalytics().trackCompleted();
        super.onCompleted();
    }

    /**
     * Feeds each player update to the timeshift controller, stores the player position when the
     * state is Ready, and calls onCompleted once the absolute time passes the episode's raw end.
     * Example: stream start 1,000,000, position 3,600,001 and raw end 4,600,000 give 4,600,001,
     * past the end. The end check needs an episode with an id and a positive stream start; a
     * stopped presenter only gets the base handling.
     */
    @Override
    public void onPlaybackInfoChanged(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.onPlaybackInfoChanged(info);
        if (isStopped()) {
            return;
        }
        // The timeshift controller gets every update, whatever the playback state.
        getTimeshiftController().updateInfo(info);
        long basePosition = info.getPosition();
        if (info.getState() == PlaybackState.Ready) {
            // Positions are stored only in the Ready state, so values reported while loading or in
            // other states do not replace the stored player position.
            setChannelId(basePosition);
        }
        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (epgData != null) {
            EpgEpisodeAsset episode = getEpisodeOrDefault(epgData);
            if (episode != null) {
                EpgEpisodeAsset archiveEpisode = episode.hasId() ? episode : null;
                if (archiveEpisode != null) {
                    Long positionOffset = (Long) getCurrentPosition().getValue();
                    if (positionOffset != null) {
                        Number positive = null;
                        // Only a positive stream start takes part in the end check; 0 or less
                        // skips it.
                        if (positionOffset > 0L) {
                            positive = positionOffset;
                        }
                        // Episode end reached in the stream
                        if (positive != null && positive.longValue() + basePosition > archiveEpisode.getRawEndTime()) {
                            onCompleted();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the base class handled the error or when a report was sent for an episode
     * with an id; otherwise returns false and leaves the error unhandled.
     */
    @Override
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (super.onLoadError(event)) {
            return true;
        }
        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (epgData != null) {
            EpgEpisodeAsset episode = getEpisodeOrDefault(epgData);
            if (episode != null) {
                EpgEpisodeAsset archiveEpisode = episode.hasId() ? episode : null;
                if (archiveEpisode != null) {
                    ErrorReporter reporter = ErrorReporter.INSTANCE;
                    String cmsId = archiveEpisode.getCmsId();
                    // The event's URL, error message and extra data are reported against the
                    // episode's cms id.
                    reporter.reportEvent(cmsId, AssetType.EpgAsset, event.getUrl(), event.getErrorMessage(), event.getExtra(), null).send();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refresh() {
        reloadPlayback();
    }

    /**
     * When the presenter is stopped after the base resume, stopPlayback(false) is called.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStopped()) {
            stopPlayback(false);
        }
    }

    /**
     * After the base release, also disposes the seek and playlist subscriptions held by this
     * class.
     */
    @Override
    protected void release() {
        super.release();
        this.playbackDisposable.dispose();
        this.playlistDisposable.dispose();
    }

    /**
     * The base class reaches the position tracker through this override.
     */
    @Override
    protected EpgPositionTracker getPlayer() {
        return this.progressReporter;
    }

    @Override
    protected AnalyticsTracker getAnalytics() {
        return this.analyticsTracker;
    }
}
