package app.format;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.popup.AdPopupController;

import app.epg.EpgManager;
import app.epg.model.ObroBexInfo;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.epg12.ProgramStatus;
import app.input.keys.KeyAction;
import app.input.keys.KeyActionMapper;
import app.playback21.PlaybackAction;
import app.player.controller.PlayerController;

import com.selnolix.model.ads.AdPopup;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackEntryPoint;

import epg.controller.EpgController;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import observer.PlaybackControlViewModel;

import player.seek.SeekHandler;

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlaybackState;
import playback.PlayerEvent;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

/**
 * The view model of the EPG playback controllers (live channel, archive and catch-up programme):
 * it keeps the programme and channel being played with the programmes around it, loads and
 * retries the stream on the host's player, builds the control actions and drives the EPG info
 * overlay (EpgController) and the ad popups (AdPopupController).
 */
public abstract class BasePlaybackControlViewModel extends PlaybackControlViewModel
        implements EpgController.EpgSource, AdPopupController.Callback {

    /** Ordinary retries before onRetryLimitReached. */
    private static final int RETRY_LIMIT = 3;

    private EpgListKind contentType = EpgListKind.Ordinary;
    private final BehaviorSubject<PlaybackEntryPoint> entryPointSubject = BehaviorSubject.createDefault(PlaybackEntryPoint.Null.INSTANCE);
    private int playerIndex = -1;
    private long playerDurationMs = -1L;

    private final BehaviorSubject<EpgData> epgDataSubject = BehaviorSubject.create();
    private final BehaviorSubject<EpgBaseAsset> nextSubject = BehaviorSubject.createDefault(EpgBaseAsset.Companion.getEmpty());
    private final BehaviorSubject<EpgBaseAsset> previousSubject = BehaviorSubject.createDefault(EpgBaseAsset.Companion.getEmpty());
    private final BehaviorSubject<AdjacentEpg> adjacentSubject = BehaviorSubject.createDefault(AdjacentEpg.Companion.getDefault());
    private final BehaviorSubject<ProgramStatus> nextStateSubject = BehaviorSubject.createDefault(ProgramStatus.None);

    private final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(false);
    private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);
    private final PublishSubject<AdPopup> adPopupSubject = PublishSubject.create();
    private final MutableLiveData<Boolean> adVisible = new MutableLiveData<>(false);

    private final EpgController epgController = new EpgController(this);
    private final CompositeDisposable startedSubscriptions = new CompositeDisposable();
    private Disposable actionSubscription = Disposables.disposed();
    private Disposable reloadDisposable = Disposables.disposed();
    private Disposable adHideDisposable = Disposables.disposed();
    private int retryCount;
    private boolean stopped = true;

    // ---- what the controller fragment sets from its arguments

    public final void subscribeContentType(EpgListKind contentType) {
        this.contentType = contentType == null ? EpgListKind.Ordinary : contentType;
    }

    public final EpgListKind getContentType() {
        return contentType;
    }

    public final void setEntryPoint(PlaybackEntryPoint entryPoint) {
        entryPointSubject.onNext(entryPoint == null ? PlaybackEntryPoint.Null.INSTANCE : entryPoint);
    }

    public final PlaybackEntryPoint getEntryPoint() {
        return entryPointSubject.getValue();
    }

    protected final BehaviorSubject<PlaybackEntryPoint> getEntryPointSubject() {
        return entryPointSubject;
    }

    /** The ads counter handed on to the next screen ("ads_counter"). */
    public final void setPlayerIndex(int index) {
        this.playerIndex = index;
    }

    public final int getPlayerIndex() {
        return playerIndex;
    }

    /** The ads delay handed on to the next screen ("ads_delay"). */
    public final void setPlayerPositionMs(long ms) {
        this.playerDurationMs = ms;
    }

    public final long getPlayerDurationMs() {
        return playerDurationMs;
    }

    // ---- the programme and channel

    /** The programme and channel to play, once per start; subclasses say where they come from. */
    protected abstract Observable loadEpgData();

    public BehaviorSubject<EpgData> getEpgDataSubject() {
        return epgDataSubject;
    }

    public final Observable<EpgData> getEpgDataStream() {
        return epgDataSubject.hide();
    }

    public final Observable<EpgData> getEpgDataChanges() {
        return epgDataSubject.distinctUntilChanged();
    }

    /** The programme after the one playing. */
    public final BehaviorSubject<EpgBaseAsset> getEpgSubject() {
        return nextSubject;
    }

    /** The programme before the one playing. */
    public final BehaviorSubject<EpgBaseAsset> getEpgAssetSubject() {
        return previousSubject;
    }

    public Observable<AdjacentEpg> getAdjacentEpgs() {
        return adjacentSubject.hide();
    }

    /** The next programme, once known. */
    protected final Maybe<EpgBaseAsset> getNextAsset() {
        return nextSubject.filter(EpgBaseAsset::hasId).firstElement();
    }

    protected Maybe<AdjacentEpg> loadAdjacentEpgsForChannel(EpgData data) {
        return Maybe.just(AdjacentEpg.Companion.getDefault());
    }

    /** How the programme can be played; None when it cannot. */
    protected ProgramStatus resolveAssetState(EpgBaseAsset asset) {
        return ProgramStatus.None;
    }

    /** The state of the next programme. */
    public final Observable<ProgramStatus> getPlaybackModeSubject() {
        return nextStateSubject.hide();
    }

    public BehaviorSubject<ProgramStatus> getPlaybackMode() {
        return nextStateSubject;
    }

    /** Whether the channel playing is a favourite; follows every favourites update. */
    protected final Observable<Boolean> getFavoriteStream() {
        Observable<Object> updates = Observable.merge(Observable.just(Unit.INSTANCE), (Observable<Object>) EpgManager.getFavoriteChannels());
        return Observable.combineLatest(epgDataSubject.map(data -> data.getChannel().getId()).distinctUntilChanged(), updates,
                        (channelId, ignored) -> channelId)
                .switchMapSingle(channelId -> ((io.reactivex.Single<Boolean>) EpgManager.isChannelFavorite(channelId)).onErrorReturnItem(false));
    }

    /** The restart action shows for a programme that can be played from its start. */
    protected final Observable<Boolean> getRestartVisible() {
        return epgDataSubject.map(data -> data.isPlayable() && EpgAssetUtils.canPlayFromStart(data.getBaseEpg()));
    }

    /** Audio tracks to choose from. */
    protected final Observable<Boolean> getTrackOptionsVisible() {
        return getPlaybackInfo().map(info -> info.getAvailableAudioTracks().size() > 1);
    }

    /** Video qualities to choose from. */
    protected final Observable<Boolean> getSettingsVisible() {
        return getPlaybackInfo().map(info -> info.getAvailableVideoTracks().size() > 1);
    }

    public boolean hasPlayableAsset() {
        return false;
    }

    public final boolean isNextAvailable() {
        return hasPlayableAsset();
    }

    public boolean isPlayable() {
        return hasPlayableAsset();
    }

    /** What the EPG info overlay shows. */
    public Observable<ObroBexInfo> getEpgInfoStream() {
        return epgDataSubject.map(data -> new ObroBexInfo(data.getBaseEpg(), data.getChannel(), true));
    }

    /** The title over the video: the channel's name. */
    /** The episode-playlist presenters' names for the streams above. */
    protected final Observable<EpgData> getEpgData() {
        return getEpgDataStream();
    }

    public Observable<AdjacentEpg> getAdjacentEpgObservable() {
        return getAdjacentEpgs();
    }

    protected final Observable<Boolean> getPreviousAssetTypeStream() {
        return getTrackOptionsVisible();
    }

    protected final Observable<Boolean> getNextAssetTypeStream() {
        return getSettingsVisible();
    }

    public Observable getPlaybackStream() {
        return getEpgInfoStream();
    }

    public Integer[] getValues() {
        return getHandledKeyCodes();
    }

    public final Observable<String> getChannelIdFlow() {
        return epgDataSubject.map(data -> data.isPlayable() ? data.getChannel().getName() : "").distinctUntilChanged();
    }

    // ---- the actions over the video

    /** The control actions; subclasses build them from the streams above. */
    protected abstract Observable getActions();

    public final Observable getActionItems() {
        return getActions();
    }

    /** Info, then the audio track and the video quality when the stream has a choice. */
    protected List buildMenuItems(EpgData data, boolean trackOptions, boolean settings) {
        List<PlaybackAction> items = new ArrayList<>();
        items.add(new PlaybackAction.InfoAction(wrapAction(item -> {
            openFullInfo();
            return Unit.INSTANCE;
        })));
        if (trackOptions) {
            items.add(new PlaybackAction.AudioTrackAction(wrapAction(item -> {
                subscribeAudioTrack();
                return Unit.INSTANCE;
            })));
        }
        if (settings) {
            items.add(new PlaybackAction.VideoStreamAction(wrapAction(item -> {
                subscribeVideoTrack();
                return Unit.INSTANCE;
            })));
        }
        return items;
    }

    /** An action keeps the controls on screen while it runs. */
    protected final Function1 wrapAction(Function1 handler) {
        return item -> {
            showControls();
            return handler.invoke(item);
        };
    }

    protected final Function1 wrapHandler(Function1 handler) {
        return wrapAction(handler);
    }

    /** The controls hide once the action ran. */
    protected final Function1 wrapWithAutoHide(Function1 handler) {
        return item -> {
            Object result = handler.invoke(item);
            hideControls();
            return result;
        };
    }

    /** Opens the full programme details; subclasses that can navigate do it. */
    protected void openFullInfo() {
    }

    protected final Disposable getActionSubscription() {
        return actionSubscription;
    }

    protected final void setActionSubscription(Disposable subscription) {
        this.actionSubscription = subscription;
    }

    public boolean playNext(PlaybackEntryPoint entryPoint) {
        return playPrimaryAsset(entryPoint);
    }

    public boolean playPrevious(PlaybackEntryPoint entryPoint) {
        return playSecondaryAsset(entryPoint);
    }

    /** Plays the next programme; false when there is none to play. */
    public boolean playPrimaryAsset(PlaybackEntryPoint entryPoint) {
        return false;
    }

    /** Plays the previous programme; false when there is none to play. */
    public boolean playSecondaryAsset(PlaybackEntryPoint entryPoint) {
        return false;
    }

    // ---- the controls and the EPG info overlay

    public final LiveData<Boolean> getActivationLiveData() {
        return controlsVisible;
    }

    public final LiveData<Boolean> getFocusedState() {
        return controlsVisible;
    }

    /** True while the controls are on screen (the skip markers then leave the keys alone). */
    public final LiveData<Boolean> getPlayerState() {
        return controlsVisible;
    }

    public void showControls() {
        controlsVisible.setValue(true);
    }

    public void hideControls() {
        controlsVisible.setValue(false);
    }

    public final Observable<EpgController.ControllerData> getPlaybackSource() {
        return epgController.getDataStream();
    }

    public final void requestPlayback(EpgController.RequestType type) {
        epgController.requestShow(type);
    }

    /** A direction key: the controls show, with the EPG info. */
    public void handleNavigationKey() {
        loadPlaybackData(false, EpgController.RequestType.Intermediate, true, false);
    }

    public final void loadPlaybackData(boolean reload, EpgController.RequestType request, boolean showControls, boolean hideControls) {
        if (reload) loadPlayback();
        if (request != null && request != EpgController.RequestType.None) requestPlayback(request);
        if (showControls) showControls();
        if (hideControls) hideControls();
    }

    /** Default-argument bridge: bit 2 leaves the request out (Intermediate), bit 8 the hide flag. */
    public static void loadPlaybackData$default(BasePlaybackControlViewModel model, boolean reload, EpgController.RequestType request,
                                                boolean showControls, boolean hideControls, int mask, Object marker) {
        model.loadPlaybackData(reload, (mask & 2) != 0 ? EpgController.RequestType.Intermediate : request, showControls,
                (mask & 8) == 0 && hideControls);
    }

    @Override
    public Observable getChannelChanges() {
        return getEpgInfoStream();
    }

    @Override
    public Observable getEpgChanges() {
        return getPlaybackInfo();
    }

    @Override
    public LiveData getShowControls() {
        return controlsVisible;
    }

    @Override
    public boolean isAvailable() {
        EpgData data = epgDataSubject.getValue();
        return data != null && data.isPlayable();
    }

    // ---- ad popups

    /** The ad popup timer of the stream being played. */
    protected abstract AdPopupController getPlayer();

    protected final AdPopupController.Callback getPlayerHost() {
        return this;
    }

    @Override
    public void showPopup(AdPopup popup, long duration) {
        adHideDisposable.dispose();
        adPopupSubject.onNext(popup);
        adVisible.setValue(true);
        adHideDisposable = Maybe.timer(duration, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> adVisible.setValue(false));
    }

    public final Observable<AdPopup> getAdPopups() {
        return adPopupSubject.hide();
    }

    public final LiveData<Boolean> getAdVisibleState() {
        return adVisible;
    }

    /** What watched this stream: a progress tracker or analytics. */
    protected abstract Object getAnalytics();

    /** The seek controls of the stream. */
    public abstract SeekHandler getControls();

    public SeekHandler getPlaybackSettings() {
        return getControls();
    }

    // ---- loading and the player

    protected final void showLoading() {
        loadingSubject.onNext(true);
    }

    protected final void hideLoading() {
        loadingSubject.onNext(false);
    }

    public final Observable<Boolean> getLoading() {
        return loadingSubject.distinctUntilChanged();
    }

    protected final boolean isStopped() {
        return stopped;
    }

    protected final Disposable getReloadDisposable() {
        return reloadDisposable;
    }

    protected final void setReloadDisposable(Disposable disposable) {
        this.reloadDisposable = disposable;
    }

    /** True while a load of the stream is still running, so no new one is needed. */
    protected boolean subscribePlaybackReload() {
        return !reloadDisposable.isDisposed();
    }

    /** Finds the stream of the programme and starts it; subclasses do the work. */
    protected void loadPlayback() {
    }

    protected void reloadPlayback() {
        loadPlayback();
    }

    /** The stream address expires, so the host reloads it after a long play. */
    public final void reloadPlaybackData() {
        loadPlayback();
    }

    /** Back to the start of the programme. */
    public final void restartPlayback() {
        seekTo(0L);
    }

    /** A new programme or channel is playing. */
    protected void playNewChannel(EpgData data) {
        epgDataSubject.onNext(data);
    }

    /** The stream of the programme was found; the player gets it next. */
    protected void onPlaybackDataLoaded(EpgData data) {
    }

    @Override
    public void startPlayback(PlaybackData data) {
        EpgData epgData = epgDataSubject.getValue();
        if (epgData != null) onPlaybackDataLoaded(epgData);
        super.startPlayback(data);
    }

    /** Plays the programme with this id from its start; false when nothing could be played. */
    public boolean play(boolean showEpg, String assetId, boolean resume, boolean fromStart) {
        EpgData data = epgDataSubject.getValue();
        if (data == null || !data.isPlayable()) return false;
        if (showEpg) requestPlayback(EpgController.RequestType.Initial);
        loadPlayback();
        return true;
    }

    /** Default-argument bridge: bit 4 and bit 8 leave the two trailing flags out (false). */
    public static boolean play$default(BasePlaybackControlViewModel model, boolean showEpg, String assetId, boolean resume,
                                       boolean fromStart, int mask, Object marker) {
        return model.play(showEpg, assetId, (mask & 4) == 0 && resume, (mask & 8) == 0 && fromStart);
    }

    public void seekTo(long position) {
        onSeek(position);
    }

    protected void onSeek(long position) {
        beginSeek(position);
    }

    public void onSeekEnd() {
    }

    @Override
    public void updateInfo(PlaybackInfo info) {
        super.updateInfo(info);
        // The stream opened: retries start over.
        if (info.getState() == PlaybackState.Ready) retryCount = 0;
        onPlaybackInfoChanged(info);
    }

    public void onPlaybackInfoChanged(PlaybackInfo info) {
        AdPopupController popups = getPlayer();
        if (popups != null) popups.setPlaybackInfo(info);
    }

    @Override
    protected void onPlayerEvent(PlayerEvent event) {
        AdPopupController popups = getPlayer();
        if (popups != null) popups.onPlayerEvent(event);
        if (event instanceof PlayerEvent.ErrorEvent) {
            onPlaybackError(((PlayerEvent.ErrorEvent) event).getError());
        } else if (event instanceof PlayerEvent.LoadErrorEvent) {
            onLoadError((PlayerEvent.LoadErrorEvent) event);
        } else if (event instanceof PlayerEvent.EndedEvent || event instanceof PlayerEvent.CompletedEvent) {
            onStreamEnded();
        } else if (event instanceof PlayerEvent.StartedEvent || event instanceof PlayerEvent.PlayingEvent) {
            onPlaybackStarted();
        }
    }

    protected void onPlaybackStarted() {
        hideLoading();
    }

    protected void onStreamEnded() {
        onCompleted();
    }

    public void onCompleted() {
    }

    /** A stream error: retried while retries are left, reported otherwise. */
    protected void onPlaybackError(PlaybackException exception) {
        onPlaybackError();
        onDataChanged(exception);
    }

    /** Hook for what an error resets before it is handled. */
    protected void onPlaybackError() {
    }

    protected void onDataChanged(PlaybackException exception) {
        if (!retryPlayback(false)) reportPlaybackError(exception);
    }

    protected void reportPlaybackError(PlaybackException exception) {
    }

    /** A segment could not be loaded; true when it was reported. */
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        return false;
    }

    protected final int getRetryCount() {
        return retryCount;
    }

    /**
     * Loads the stream again while retries are left; a forced retry starts the count over. When
     * the retries are used up onRetryLimitReached runs and false comes back.
     */
    public final boolean retryPlayback(boolean force) {
        if (force) retryCount = 0;
        if (retryCount >= RETRY_LIMIT) {
            onRetryLimitReached();
            return false;
        }
        retryCount++;
        retry();
        return true;
    }

    /** Default-argument bridge: bit 1 leaves force out (false). */
    public static boolean retryPlayback$default(BasePlaybackControlViewModel model, boolean force, int mask, Object marker) {
        return model.retryPlayback((mask & 1) == 0 && force);
    }

    /** Retries start over. */
    public final void resetState() {
        retryCount = 0;
    }

    /** The retry button of an error dialog. */
    public final void tryRetry(boolean force) {
        retryPlayback(force);
    }

    protected void retry() {
        loadPlayback();
    }

    protected void onRetryLimitReached() {
    }

    /** Back from the player: the screen below comes back. */
    public void handleBackPressed() {
        navigateBack();
    }

    protected final void navigateBack() {
        Object view = getViewRef().get();
        Context context = view instanceof PlaybackView ? ((PlaybackView) view).getContext() : null;
        if (context instanceof Activity) ((Activity) context).onBackPressed();
    }

    public void onBack() {
        handleBackPressed();
    }

    /** The back key of the controls. */
    public void onBackAction() {
        navigateBack();
    }

    /** The controller is left for another screen. */
    public final void close() {
        stopPlayback(true);
    }

    /** The screen went to stand-by while playing; subclasses choose what then plays. */
    protected void onStandBy() {
    }

    protected void onScreenOff() {
        onStandBy();
    }

    // ---- skip markers

    public final BehaviorSubject<PlaybackInfo> getPlaybackInfoSubject() {
        return getPlaybackInfo();
    }

    public boolean isSkipEnabled() {
        return true;
    }

    /** Whether the end of a programme offers the next one. */
    public boolean isSkipEnabled2() {
        return hasPlayableAsset();
    }

    /** Back dismisses a skip button. */
    public Integer[] getSkipKeyCodes() {
        return new Integer[]{KeyEvent.KEYCODE_BACK};
    }

    public void skipToNextMarker() {
        playNext(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
    }

    public void finishPlayback() {
        onCompleted();
    }

    protected void release() {
        AdPopupController popups = getPlayer();
        if (popups != null) popups.release();
    }

    // ---- keys

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        KeyAction action = KeyActionMapper.INSTANCE.toKeyAction(event);
        if (action == null) return false;
        onKeyAction(action);
        return true;
    }

    /** The menu key: the in-playback menu over the programme playing. */
    protected void showMenu() {
        EpgData data = epgDataSubject.getValue();
        Object view = getViewRef().get();
        if (data != null && data.isPlayable() && view instanceof Listener) ((Listener) view).onDataChanged();
    }

    public void onKeyAction(KeyAction action) {
        onAction(action);
    }

    public void onAction(KeyAction action) {
        SeekHandler controls = getControls();
        if (action instanceof KeyAction.PlayPause) {
            PlaybackInfo info = getPlaybackInfo().getValue();
            if (info != null && info.getResumed()) pause();
            else resume();
        } else if (action instanceof KeyAction.Backward && controls != null) {
            controls.seekBackward(((KeyAction.Backward) action).getRepeatCount() + 1);
        } else if (action instanceof KeyAction.Forward && controls != null) {
            controls.seekForward(((KeyAction.Forward) action).getRepeatCount() + 1);
        }
    }

    // ---- lifecycle

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        startedSubscriptions.clear();
        startedSubscriptions.add(((Observable<?>) loadEpgData()).retry(RETRY_LIMIT)
                .subscribe(data -> epgDataSubject.onNext((EpgData) data), error -> onRetryLimitReached()));
        startedSubscriptions.add(epgDataSubject.distinctUntilChanged()
                .switchMapMaybe(data -> loadAdjacentEpgsForChannel(data).onErrorComplete())
                .subscribe(adjacent -> {
                    previousSubject.onNext(adjacent.getPrevious());
                    nextSubject.onNext(adjacent.getNext());
                    nextStateSubject.onNext(resolveAssetState(adjacent.getNext()));
                    adjacentSubject.onNext(adjacent);
                }, error -> { }));
        epgController.subscribe();
    }

    @Override
    public void onStop(boolean finishing) {
        super.onStop(finishing);
        stopped = true;
        startedSubscriptions.clear();
        epgController.dispose();
        if (finishing) {
            release();
        } else {
            onScreenOff();
        }
    }

    @Override
    protected void onCleared() {
        startedSubscriptions.dispose();
        epgController.dispose();
        actionSubscription.dispose();
        reloadDisposable.dispose();
        adHideDisposable.dispose();
        release();
        super.onCleared();
    }

    /** The programme (or live programme) and its channel. */
    public static class EpgData {
        public static final Companion Companion = new Companion();
        private static final EpgData EMPTY = new EpgData(EpgBaseAsset.Companion.getEmpty(), EpgChannel.empty);

        private final EpgBaseAsset baseEpg;
        private final EpgChannel channel;

        public EpgData(EpgBaseAsset baseEpg, EpgChannel channel) {
            this.baseEpg = baseEpg;
            this.channel = channel;
        }

        public final EpgBaseAsset getBaseEpg() {
            return baseEpg;
        }

        public final EpgChannel getChannel() {
            return channel;
        }

        /** Both the programme and the channel are known. */
        public final boolean isPlayable() {
            return baseEpg.hasId() && channel.hasAssetId();
        }

        public final boolean isAvailable() {
            return isPlayable();
        }

        public final EpgBaseAsset getAsset() {
            return baseEpg;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof EpgData && baseEpg.equals(((EpgData) other).baseEpg)
                    && channel.equals(((EpgData) other).channel);
        }

        @Override
        public int hashCode() {
            return 31 * baseEpg.hashCode() + channel.hashCode();
        }

        @Override
        public String toString() {
            return "EpgData(baseEpg=" + baseEpg.getId() + ", channel=" + channel.getId() + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public EpgData getEmpty() {
                return EMPTY;
            }

            public EpgData empty() {
                return EMPTY;
            }
        }
    }

    /** What an EPG playback controller offers its model. */
    public interface Listener extends PlaybackControlViewModel.PlaybackView {
        /** Whether the controller is on screen and can play. */
        boolean isPlaybackReady();

        /** The in-playback menu should open over the programme playing. */
        void onDataChanged();
    }
}
