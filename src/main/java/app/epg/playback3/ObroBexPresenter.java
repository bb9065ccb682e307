/*
 * Plays an EPG episode playlist. It turns the current playlist into channel-and-episode data,
 * resolves a playable stream for it, and starts the player with an ads configuration and a start
 * position. Playlist changes, EPG invalidations and subscription-setting changes restart the data
 * load, while loadPlayback pairs the first playable data with the entry point to resolve the
 * stream. One long value, kept through setChannelId and getChannelId, serves as the playback
 * position: seeks, player state updates and retries write it, and loading reads it as the start
 * position. Errors near the end of an episode move on to the next marker instead of retrying.
 */
package app.epg.playback3;

import app.ads.AdsRepository;

import app.asset2.AssetType;

import epg.playback2.CatchupOffsetLoader;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackEntryPoint;

import obrobex.EpgEpisodePresenter;

import app.epg.EpgManager;

import app.playback21.PlaybackAction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlaybackState;
import playback.PlayerEvent;

import app.epg.playback.ObroBexBase;

import app.format.BasePlaybackControlViewModel;

import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;

import reporting.ErrorReporter;

import playback.resolve.PlaybackResolver;


import handler.scheduler.Schedulers;

import player.seek.SeekHandler;

import app.streamsettings.SubscriptionSettingsCache;

import app.playback.skip2.SkipMarkerStrategy;

import app.catchup.CatchupSource;

import kotlin.ranges.RangesKt;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter responsible for coordinating EPG episode playback.
 */
public final class ObroBexPresenter extends ObroBexBase implements SeekHandler.SeekCallback {
    /**
     * Lazily built stream of control action items. buildItems rebuilds it whenever any of its six
     * deduplicated input streams changes, and it is created on the first getActions call.
     */
    private final Lazy combinedState;
    private final EpgEpisodePresenter analytics;
    private final CatchupOffsetLoader playerController;
    private final Lazy controls;
    private final SkipMarkerStrategy skipController;
    private final boolean resumeEnabled = true;
    /**
     * True from onPlaybackStarted until the next Idle or Preparing state. updateInfo stores Ready
     * positions only while it is set, so positions reported before playback starts don't overwrite
     * the saved one.
     */
    private boolean playbackStarted;

    /**
     * The controls are created lazily with this presenter, while the player controller is bound to
     * the player host at construction.
     */
    public ObroBexPresenter() {
        combinedState = LazyKt.lazy(() -> Observable.combineLatest(
                getEpgData().distinctUntilChanged(),
                getAdjacentEpgs().distinctUntilChanged(),
                getPlaybackModeSubject().distinctUntilChanged(),
                getSettingsVisible().distinctUntilChanged(),
                getPreviousAssetTypeStream().distinctUntilChanged(),
                getNextAssetTypeStream().distinctUntilChanged(),
                (epgData, adjacentEpg, status, showVideoTrack, canPlayArchive, canPlayTimeshift) ->
                        buildItems(
                                (BasePlaybackControlViewModel.EpgData) epgData,
                                (AdjacentEpg) adjacentEpg,
                                (ProgramStatus) status,
                                (Boolean) showVideoTrack,
                                (Boolean) canPlayArchive,
                                (Boolean) canPlayTimeshift
                        )
        ));
        analytics = new EpgEpisodePresenter();
        playerController = new CatchupOffsetLoader(getPlayerHost());
        controls = LazyKt.lazy(() -> new CatchupSource(this));
        skipController = new SkipMarkerStrategy(this);
    }

    @Override
    public SkipMarkerStrategy getSkipController() {
        return skipController;
    }

    @Override
    public void refresh() {
        reloadPlayback();
    }

    @Override
    protected Observable getActions() {
        // The first call builds the combined stream, and later calls return the same Observable
        // instance.
        Object value = combinedState.getValue();
        return (Observable) value;
    }

    // Completes once the first non-negative position is known and applied.
    private Completable syncPosition(EpgChannel channel, EpgEpisodeAsset asset) {
        Maybe positions = getChannelIdSubject().firstElement();
        // An error, an empty subject or a negative first value all yield 0. For example, a stored
        // -1 is filtered out, so 0 is applied.
        Maybe firstPosition = positions.filter(position -> (Long) position >= 0L).onErrorComplete().defaultIfEmpty(0L);
        return firstPosition.doOnSuccess(position -> setChannelId((Long) position)).ignoreElement();
    }

    private void savePosition(long position) {
        // The skip controller is told first, and the view is notified only while its reference
        // still yields a listener.
        getSkipController().onPositionChanged(position);
        PlaybackListener listener = (PlaybackListener) getViewRef().get();
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    /**
     * Arguments arrive in the order of the combined streams: EPG data, adjacent EPG, playback
     * mode, settings visibility, then the previous and next asset-type flags. Data that isn't
     * playable yields an empty list, so no controls are offered.
     */
    private List buildItems(BasePlaybackControlViewModel.EpgData epgData, AdjacentEpg adjacentEpg, ProgramStatus status,
                            boolean showVideoTrack, boolean canPlayArchive, boolean canPlayTimeshift) {
        if (!epgData.isPlayable()) {
            return CollectionsKt.emptyList();
        }
        ArrayList list = new ArrayList<>();
        list.addAll(buildActionItems(epgData, adjacentEpg, status, canPlayArchive, canPlayTimeshift));
        if (showVideoTrack) {
            // The video track action is appended after the regular actions, and only when the
            // settings-visibility input is true.
            list.add(new PlaybackAction.VideoTrackAction(wrapAction(item -> {
                subscribeVideoTrack();
                return Unit.INSTANCE;
            })));
        }
        return list;
    }

    private MaybeSource loadPlaylist(EpgEpisodePlaylist playlist) {
        Maybe channelMaybe = EpgManager.fetchChannelById(playlist.getChannelId());
        // Waits up to 90 seconds for an accessible channel.
        Maybe availableChannel = channelMaybe.filter(channel -> ((EpgChannel) channel).isAvailable())
                .timeout(90L, TimeUnit.SECONDS, Schedulers.getImmediate());
        // Copies the channel's catchup and timeshift capabilities into the playlist before its
        // current item is read below.
        Maybe updatedChannel = availableChannel.doOnSuccess(channel ->
                playlist.applyPlaybackOptions(((EpgChannel) channel).isCatchup(), ((EpgChannel) channel).isTimeshift()));
        Maybe epgDataMaybe = updatedChannel.map(channel -> {
            EpgEpisodePlaylistItem item = playlist.getCurrentItem();
            EpgEpisodeAsset asset;
            // A missing current item or episode falls back to the empty asset rather than failing
            // the chain.
            if (item == null || (asset = item.getEpisode()) == null) {
                asset = EpgEpisodeAsset.Companion.getEmpty();
            }
            return new BasePlaybackControlViewModel.EpgData(asset, (EpgChannel) channel);
        });
        // Data that isn't playable, an unavailable channel and the timeout error all end as an
        // empty result here, which triggers playCurrentPlaylist below.
        Maybe playableData = epgDataMaybe.filter(data -> ((BasePlaybackControlViewModel.EpgData) data).isPlayable()).onErrorComplete();
        Maybe withLoadStart = playableData.doOnSubscribe(subscription -> showLoading());
        // pause runs on any termination, including disposal by a newer playlist.
        Maybe withPause = withLoadStart.doFinally(() -> pause());
        Maybe withCompletion = withPause.doOnComplete(() -> playCurrentPlaylist());
        // When isTeletekaAvailable is false for the episode, the callable returns null, which
        // completes the Maybe and again calls playCurrentPlaylist. An empty outcome is finally
        // replaced by EpgData.empty(), so the data stream still receives a value.
        return withCompletion.flatMap(data -> Maybe.fromCallable(() ->
                        !EpgAssetUtils.isTeletekaAvailable(getEpisodeOrDefault((BasePlaybackControlViewModel.EpgData) data)) ? null : data)
                        .doOnComplete(() -> playCurrentPlaylist()))
                .defaultIfEmpty(BasePlaybackControlViewModel.EpgData.Companion.empty());
    }

    private MaybeSource handleAdsConfig(ImaAdsConfig adsConfig) {
        // firstElement after combineLatest takes only the first pair of playable data and entry
        // point, so later data changes don't start a second resolve within the same load.
        Observable playableData = getEpgDataStream().filter(data -> ((BasePlaybackControlViewModel.EpgData) data).isPlayable());
        Observable entryPoints = getEntryPointSubject().firstElement().toObservable();
        Maybe firstPair = Observable.combineLatest(playableData, entryPoints, (epgData, entryPoint) -> TuplesKt.to(epgData, entryPoint)).firstElement();
        Maybe playbackDataMaybe = firstPair.flatMap(pair -> loadPlaybackData((Pair) pair));
        return playbackDataMaybe.map(playbackData -> TuplesKt.to(adsConfig, playbackData));
    }

    private MaybeSource loadPlaybackData(Pair pair) {
        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) pair.component1();
        PlaybackEntryPoint entryPoint = (PlaybackEntryPoint) pair.component2();
        // andThen subscribes the resolver only after syncPosition has completed, so the stored
        // position is already normalised when the stream is resolved.
        Completable positionSync = syncPosition(epgData.getChannel(), getEpisodeOrDefault(epgData));
        EpgChannel channel = epgData.getChannel();
        EpgEpisodeAsset asset = getEpisodeOrDefault(epgData);
        PlaybackListener listener = (PlaybackListener) getViewRef().get();
        // A missing listener passes a null context to the resolver.
        Maybe playbackDataMaybe = positionSync.andThen(PlaybackResolver.INSTANCE.resolvePlayback(channel, asset, entryPoint,
                listener != null ? listener.getContext() : null)).observeOn(Schedulers.getImmediate());
        // playNewChannel runs only after a stream was successfully resolved for this data.
        return playbackDataMaybe.doOnSuccess(playbackData -> playNewChannel(epgData));
    }

    @Override
    protected void onPlaybackDataLoaded(BasePlaybackControlViewModel.EpgData epgData) {
        super.onPlaybackDataLoaded(epgData);
        // The same episode goes to the player, analytics and controls so all three describe the
        // loaded item.
        getPlayer().setAsset(getEpisodeOrDefault(epgData));
        getAnalytics().setAsset(getEpisodeOrDefault(epgData));
        getControls().updateAsset(getEpisodeOrDefault(epgData));
    }

    @Override
    protected void retry() {
        // Each retry restarts further ahead: the position grows by 15 seconds times the retry
        // count, capped at the controls' maximum seek. For example, position 60,000 ms on retry 2
        // adds min(30,000, maxSeek); with a maxSeek of 20,000 it becomes 80,000. A missing or
        // negative position is left unchanged.
        Number number = (Long) getChannelIdSubject().getValue();
        long channelId = (number == null ? Long.valueOf(-1L) : number).longValue();
        if (channelId >= 0L) {
            setChannelId(channelId + Math.min(TimeUnit.SECONDS.toMillis(15L) * getRetryCount(), getControls().getMaxSeek()));
        }
        super.retry();
    }

    @Override
    protected void reportPlaybackError(PlaybackException error) {
        BasePlaybackControlViewModel.EpgData epgData;
        EpgEpisodeAsset episodeOrDefault;
        // Only live errors are reported, and only when the current EPG data holds an episode with
        // an id; all other errors are dropped without a report.
        if (error != null && error.isLive() && (epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue()) != null && (episodeOrDefault = getEpisodeOrDefault(epgData)) != null) {
            if (!episodeOrDefault.hasId()) {
                episodeOrDefault = null;
            }
            if (episodeOrDefault != null) {
                Number channelId = (Long) getChannelIdSubject().getValue();
                // The stored channel-id value, or -1 when there is none, is sent in the asset id
                // slot. A null message becomes an empty string.
                long assetId = (channelId == null ? Long.valueOf(-1L) : channelId).longValue();
                String cmsId = episodeOrDefault.getCmsId();
                String streamUrl = error.getStreamUrl();
                String message = error.getMessage();
                ErrorReporter.INSTANCE.report(cmsId, AssetType.EpgAsset, assetId, streamUrl, message == null ? "" : message, error.getContentId(), "teleteka").send();
            }
        }
    }

    @Override
    public void setPlaylist(EpgEpisodePlaylist epgEpisodePlaylist) {
        super.setPlaylist(epgEpisodePlaylist);
        // Analytics receives the playlist after the base class has stored it.
        getAnalytics().setEpisodePlaylist(epgEpisodePlaylist);
    }

    @Override
    protected Observable loadEpgData() {
        Observable playlists = getPlaylistSubject().distinctUntilChanged();
        // Re-evaluates the current playlist whenever the EPG or the subscription settings emit.
        Observable refreshTriggers = EpgManager.getEpgInvalidated().mergeWith(SubscriptionSettingsCache.Companion.getInstance().observeFiltered()).mergeWith(Observable.just(""));
        // The initial just("") lets combineLatest emit as soon as a playlist arrives, without
        // waiting for an invalidation or settings change. The trigger value itself is discarded.
        Observable currentPlaylists = Observable.combineLatest(playlists, refreshTriggers, (playlist, ignored) -> playlist);
        // switchMapMaybe disposes an in-flight load when a newer playlist or trigger arrives, so a
        // slow channel fetch for an old playlist can't overwrite a newer result.
        return currentPlaylists.switchMapMaybe(playlist -> loadPlaylist((EpgEpisodePlaylist) playlist));
    }

    @Override
    public void updatePlayerView() {
        // Resetting the player view restarts from position 0 through the normal seek path.
        seekTo(0L);
    }

    @Override
    public void seekTo(long position) {
        // The skip controller and view learn the target before the seek starts. beginSeek then
        // also stores it as the playback position.
        savePosition(position);
        beginSeek(position);
    }

    @Override
    public void onSeekEnd() {
        SeekHandler.SeekCallback.DefaultCallbacks.onSeekEnd(this);
    }

    @Override
    protected void onPreparing() {
        skipToNextMarker();
    }

    @Override
    protected void onDataChanged(PlaybackException error) {
        // A pending reload takes precedence, so neither the end-of-episode check, a retry nor an
        // error report happens.
        if (subscribePlaybackReload()) {
            return;
        }
        PlaybackInfo playbackInfo = (PlaybackInfo) getPlaybackInfoSubject().getValue();
        if (playbackInfo != null) {
            // An unknown duration or a negative position disables the end-of-episode check.
            if (playbackInfo.getDuration() <= 0L || playbackInfo.getPosition() < 0L) {
                playbackInfo = null;
            }
            // Close to the end of the episode the error is treated as completion.
            if (playbackInfo != null && playbackInfo.getDuration() - playbackInfo.getPosition() <= TimeUnit.SECONDS.toMillis(6L)) {
                // For example, a duration of 3,600,000 ms and a position of 3,595,000 ms leave
                // 5,000 ms, within the 6,000 ms window, so playback skips ahead instead of
                // retrying.
                skipToNextMarker();
                return;
            }
        }
        // The error is reported only when retryPlayback declines to retry.
        if (!BasePlaybackControlViewModel.retryPlayback$default(this, false, 1, null)) {
            reportPlaybackError(error);
        }
    }

    @Override
    public void updateInfo(PlaybackInfo playbackInfo) {
        long position;
        super.updateInfo(playbackInfo);
        getControls().updateInfo(playbackInfo);
        // Idle and Preparing clear the started flag. Ready saves the position only after playback
        // has started, and Completed saves the duration so a reload starts at the end. Other
        // states change nothing.
        PlaybackState state = playbackInfo.getState();
        switch (state) {
            case Idle:
            case Preparing:
                this.playbackStarted = false;
                return;
            case Ready:
                if (this.playbackStarted) {
                    position = playbackInfo.getPosition();
                    break;
                }
                return;
            case Completed:
                position = playbackInfo.getDuration();
                break;
            default:
                return;
        }
        setChannelId(position);
    }

    @Override
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent loadErrorEvent) {
        // The base class handles the event first. Otherwise this returns true only when an event
        // for an episode with an id was reported.
        if (super.onLoadError(loadErrorEvent)) {
            return true;
        }
        BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) getEpgDataSubject().getValue();
        if (epgData != null) {
            EpgEpisodeAsset episodeOrDefault = getEpisodeOrDefault(epgData);
            if (episodeOrDefault != null) {
                if (!episodeOrDefault.hasId()) {
                    episodeOrDefault = null;
                }
                if (episodeOrDefault != null) {
                    ErrorReporter.INSTANCE.reportEvent(episodeOrDefault.getCmsId(), AssetType.EpgAsset, loadErrorEvent.getUrl(), loadErrorEvent.getErrorMessage(), loadErrorEvent.getExtra(), "teleteka").send();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected CatchupOffsetLoader getPlayer() {
        return playerController;
    }

    @Override
    protected void onPlaybackStarted() {
        super.onPlaybackStarted();
        // Only sets the flag; Idle or Preparing in updateInfo clears it again.
        if (!this.playbackStarted) {
            this.playbackStarted = true;
        }
    }

    @Override
    protected EpgEpisodePresenter getAnalytics() {
        return analytics;
    }

    @Override
    public CatchupSource getControls() {
        return (CatchupSource) controls.getValue();
    }

    @Override
    protected void beginSeek(long position) {
        super.beginSeek(position);
        setChannelId(position);
    }

    @Override
    protected void loadPlayback() {
        // Disposing the previous load keeps two loads from both reaching startPlayback.
        getReloadDisposable().dispose();
        // A failing or empty ads lookup falls back to the default configuration, so playback still
        // proceeds.
        Maybe adsConfigMaybe = AdsRepository.INSTANCE.getImaAdsConfig().onErrorComplete().defaultIfEmpty(ImaAdsConfig.Companion.getDefault());
        Maybe playbackMaybe = adsConfigMaybe.flatMap(adsConfig -> handleAdsConfig((ImaAdsConfig) adsConfig));
        // Loading shows on subscription and pause runs on any end. Errors turn into completion,
        // and any completion without a result calls playCurrentPlaylist.
        Maybe trackedMaybe = playbackMaybe.doOnSubscribe(subscription -> showLoading()).doFinally(() -> pause()).onErrorComplete().doOnComplete(() -> playCurrentPlaylist());
        Disposable reloadDisposable = trackedMaybe.subscribe(result -> {
            Pair pair = (Pair) result;
            ImaAdsConfig config = (ImaAdsConfig) pair.component1();
            PlaybackData data = (PlaybackData) pair.component2();
            PlaybackListener listener = (PlaybackListener) getViewRef().get();
            if (listener != null) {
                listener.onAdsConfigLoaded(config);
            }
            // A negative stored position is clamped, so -1 starts playback at 0.
            data.setStartPosition(RangesKt.coerceAtLeast(getChannelId(), 0L));
            startPlayback(data);
        });
        // Stored so the next loadPlayback call can dispose this load.
        setReloadDisposable(reloadDisposable);
    }

    /**
     * Callbacks for the view: savePosition reports position changes, and loadPlayback hands over
     * the ads configuration before playback starts.
     */
    public interface PlaybackListener extends ObroBexBase.PlaybackCallback {

        void onPositionChanged(long position);

        void onAdsConfigLoaded(ImaAdsConfig config);

    }
}
