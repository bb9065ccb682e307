package app.epg.playback;

import accident.view.AccidentAction;
import accident.view.AccidentState;
import accident.view.AccidentType;
import accident.view.AccidentUtils;

import ads.popup.AdPopupController;

import android.view.KeyEvent;

import app.ads.AdsRepository;
import app.epg.EpgManager;
import app.epg.model.ObroBexInfo;
import app.epg12.EpgAssetUtils;
import app.playback21.PlaybackAction;
import app.playback24.ObroBexLoader;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.common.Stream;
import com.selnolix.model.epg.AdjacentChannels;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import epg.playback2.CatchupOffsetLoader;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Unit;

import net.torbeto.StreamLoader;

import player.seek.SeekHandler;

import playback.PlaybackException;
import playback.PlaybackInfo;
import app.playback22.PlaybackRetryHandler;

/**
 * The live channel presenter (DalmeZoFragment): it finds the channel and the programme on air,
 * fetches the live stream address and hands it to the fragment's player, retries a failing stream,
 * falls back to the accident page when retries run out, and switches to the programmes around the
 * live one from the controls.
 */
public final class ObroBexPresenter extends epg.ObroBexPresenter implements SeekHandler.SeekCallback {

    private final BehaviorSubject<String> channelIdSubject = BehaviorSubject.createDefault("");
    private final BehaviorSubject<String> urlSubject = BehaviorSubject.create();
    private final BehaviorSubject<ImaAdsConfig> adsConfigSubject = BehaviorSubject.create();
    private final BehaviorSubject<AccidentAction> actionSubject = BehaviorSubject.createDefault(AccidentAction.DismissAction.instance);
    private final BehaviorSubject<AccidentState> accidentSubject = BehaviorSubject.createDefault(AccidentState.EmptyState.instance);
    private final CatchupOffsetLoader popups = new CatchupOffsetLoader(getPlayerHost());
    private final SeekHandler controls = new SeekHandler(this);
    private final Observable<List> actions;
    private Disposable loadDisposable = io.reactivex.disposables.Disposables.disposed();
    private Disposable accidentDisposable = io.reactivex.disposables.Disposables.disposed();
    private Disposable zapDisposable = io.reactivex.disposables.Disposables.disposed();
    /** The stream was opened on the player; later loads only switch its address. */
    private boolean opened;

    public ObroBexPresenter() {
        actions = Observable.combineLatest(getEpgDataChanges(), getAdjacentEpgs().distinctUntilChanged(),
                getFavoriteStream().distinctUntilChanged(), getTrackOptionsVisible().distinctUntilChanged(),
                getSettingsVisible().distinctUntilChanged(),
                (data, adjacent, favorite, tracks, settings) -> buildActions(data, adjacent, favorite, tracks, settings));
    }

    public void setChannelId(String channelId) {
        channelIdSubject.onNext(channelId == null ? "" : channelId);
    }

    public String currentChannelId() {
        String id = channelIdSubject.getValue();
        return id == null ? "" : id;
    }

    /** The error the router opened the controller with: a lost stream or no data at all. */
    public void handleErrorType(AccidentType type) {
        if (type == AccidentType.Accidental) {
            loadAccidentUrl();
        } else if (type == AccidentType.NoData) {
            actionSubject.onNext(AccidentAction.RetryAction.instance);
        }
    }

    /** The ads configuration of the stream, before it starts. */
    public Observable<ImaAdsConfig> getEpgStream() {
        return adsConfigSubject.hide();
    }

    /** The fresh addresses a retry switches the opened stream to. */
    public Observable<String> getEpgRefStream() {
        return urlSubject.distinctUntilChanged();
    }

    /** The error dialog to show: Retry, Close, or Dismiss for none. */
    public Observable<AccidentAction> getPlaybackStateObservable() {
        return actionSubject.distinctUntilChanged();
    }

    /** The accident page or picture that replaces the stream. */
    public Observable<AccidentState> getContentStateStream() {
        return accidentSubject.hide();
    }

    /** A radio channel shows the audio placeholder instead of a picture. */
    public Observable<Boolean> getSeekStream() {
        return getEpgDataChanges().map(data -> data.getChannel().getType() == ChannelType.Radio).distinctUntilChanged();
    }

    /** The channel and programme being played. */
    public Observable<ObroBexInfo> getPlaybackStream() {
        return getEpgInfoStream();
    }

    @Override
    protected Observable loadEpgData() {
        return channelIdSubject.distinctUntilChanged()
                .filter(id -> !id.isEmpty())
                .switchMapMaybe(id -> ((Maybe<EpgChannel>) EpgManager.fetchChannelById(id))
                        .flatMap(channel -> liveAsset(channel).map(asset -> new EpgData(asset, channel)))
                        .doOnComplete(() -> notifyAvailability(AvailabilityState.UnavailableContentType))
                        .onErrorComplete());
    }

    /** The programme on air on the channel; the empty asset when the guide has none. */
    private Maybe<EpgBaseAsset> liveAsset(EpgChannel channel) {
        Observable<Object> live = EpgManager.fetchLiveEpgByIds(java.util.Collections.singletonList(channel.getId()));
        return live.filter(item -> item instanceof EpgBaseAsset && ((EpgBaseAsset) item).getChannelId().equals(channel.getId()))
                .map(item -> (EpgBaseAsset) item)
                .firstElement()
                .onErrorComplete()
                .defaultIfEmpty(EpgBaseAsset.Companion.getEmpty());
    }

    @Override
    protected io.reactivex.Maybe loadAdjacentEpgsForChannel(EpgData data) {
        return data.getBaseEpg().hasId() ? super.loadAdjacentEpgsForChannel(data) : Maybe.just(AdjacentEpg.Companion.getDefault());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlayback();
    }

    /**
     * Waits for the channel, then fetches the live stream address (asking for the parental code
     * when the channel wants one) and hands it, with the ads configuration, to the player.
     */
    @Override
    protected void loadPlayback() {
        loadDisposable.dispose();
        Object view = getViewRef().get();
        android.content.Context context = view instanceof PlaybackView ? ((PlaybackView) view).getPlayerContext() : null;
        PlaybackEntryPoint entryPoint = getEntryPoint();
        Maybe<ImaAdsConfig> ads = ((Maybe<ImaAdsConfig>) AdsRepository.INSTANCE.getImaAdsConfig())
                .onErrorComplete().defaultIfEmpty(ImaAdsConfig.Companion.getDefault());
        loadDisposable = getEpgDataChanges().filter(data -> data.getChannel().hasAssetId()).firstElement()
                .flatMap(data -> liveStream(data.getChannel(), context, entryPoint)
                        .doOnSuccess(playbackData -> playNewChannel(data)))
                .flatMap(playbackData -> ads.map(config -> new kotlin.Pair<>(config, playbackData)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(pair -> {
                    actionSubject.onNext(AccidentAction.DismissAction.instance);
                    accidentSubject.onNext(AccidentState.EmptyState.instance);
                    adsConfigSubject.onNext(pair.getFirst());
                    if (opened) {
                        urlSubject.onNext(pair.getSecond().getUrl());
                        onPlaybackDataLoaded(getEpgDataSubject().getValue());
                    } else {
                        opened = true;
                        startPlayback(pair.getSecond());
                    }
                }, error -> {
                    if (!retryPlayback(false)) actionSubject.onNext(AccidentAction.CloseAction.instance);
                });
    }

    private Maybe<PlaybackData> liveStream(EpgChannel channel, android.content.Context context, PlaybackEntryPoint entryPoint) {
        List<Stream> streams = channel.getStreams();
        if (streams.isEmpty()) return Maybe.empty();
        return PlaybackRetryHandler.retrieveInternalWithDefaults(ObroBexLoader.INSTANCE, streams.get(0), channel, context,
                new PlaybackDataOptions(0L, "", entryPoint), false, 0, null);
    }

    /** A retry opens the stream on the player again, even at the same address. */
    @Override
    protected void retry() {
        opened = false;
        super.retry();
    }

    /** With its retries used up the stream gives way to the accident page. */
    @Override
    protected void onRetryLimitReached() {
        loadAccidentUrl();
    }

    private void loadAccidentUrl() {
        accidentDisposable.dispose();
        accidentDisposable = StreamLoader.Companion.getInstance().load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    Object view = getViewRef().get();
                    android.content.Context context = view instanceof PlaybackView ? ((PlaybackView) view).getContext() : null;
                    AccidentState state = AccidentUtils.instance.toState((com.selnolix.cms.accident.AccidentUrl) url, context);
                    accidentSubject.onNext(state);
                    if (state == AccidentState.EmptyState.instance) actionSubject.onNext(AccidentAction.RetryAction.instance);
                }, error -> actionSubject.onNext(AccidentAction.RetryAction.instance),
                        () -> actionSubject.onNext(AccidentAction.RetryAction.instance));
    }

    @Override
    protected void onEpgSelected(EpgData data) {
        EpgManager.updateChannel(data.getChannel());
        // The channel watched live is the view state, as the archive player saves a Teleteka channel's.
        EpgChannel channel = data.getChannel();
        app.viewstate.ViewStateStore.INSTANCE.setViewState(new com.selnolix.model.common.ViewState(channel.getId(), channel.getAssetType(), channel.isHidden() ? "protected" : "")).onErrorComplete().subscribe();
    }

    @Override
    protected Observable getActions() {
        return actions;
    }

    /** Previous and next programme, then the channel's actions. */
    private List buildActions(EpgData data, AdjacentEpg adjacent, boolean favorite, boolean tracks, boolean settings) {
        if (!data.getChannel().hasAssetId()) return new ArrayList();
        List list = new ArrayList();
        list.add(new PlaybackAction.PreviousToggleAction.PrimaryPreviousAction(resolveAssetState(adjacent.getPrevious()) != app.epg12.ProgramStatus.None,
                wrapAction(item -> {
                    if (!playSecondaryAsset(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE)) {
                        notifyAvailability(AvailabilityState.UnavailableNoArchive);
                    }
                    return Unit.INSTANCE;
                })));
        list.add(new PlaybackAction.NextToggleAction.PrimaryNextAction(resolveAssetState(adjacent.getNext()) != app.epg12.ProgramStatus.None,
                wrapAction(item -> {
                    playPrimaryAsset(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
                    return Unit.INSTANCE;
                })));
        list.addAll(buildOptions(data, favorite, tracks, settings));
        return list;
    }

    private void notifyAvailability(AvailabilityState state) {
        Object view = getViewRef().get();
        if (view instanceof PlaybackView) ((PlaybackView) view).onAvailabilityChanged(state);
    }

    @Override
    public boolean playSecondaryAsset(PlaybackEntryPoint entryPoint) {
        EpgBaseAsset previous = getEpgAssetSubject().getValue();
        if (previous == null || !previous.hasId() || !EpgAssetUtils.isArchive(previous)) return false;
        return super.playSecondaryAsset(entryPoint);
    }

    @Override
    protected AdPopupController getPlayer() {
        return popups;
    }

    @Override
    protected Object getAnalytics() {
        return null;
    }

    @Override
    public SeekHandler getControls() {
        return controls;
    }

    @Override
    public void onPlaybackInfoChanged(PlaybackInfo info) {
        super.onPlaybackInfoChanged(info);
        controls.updateInfo(info);
    }

    @Override
    protected void onPlaybackDataLoaded(EpgData data) {
        super.onPlaybackDataLoaded(data);
        if (data != null) popups.setAsset(toEpgAsset(data));
    }

    /**
     * The channel keys switch to the channel beside this one in its list (the central's adjacent
     * channels, which wrap around), live, as a quick zap.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        int code = event.getKeyCode();
        if (code != KeyEvent.KEYCODE_CHANNEL_UP && code != KeyEvent.KEYCODE_CHANNEL_DOWN) return super.onKeyDown(event);
        zapDisposable.dispose();
        zapDisposable = ((Maybe<AdjacentChannels>) EpgManager.fetchAdjacentChannels(currentChannelId(), getContentType()))
                .map(adjacent -> (code == KeyEvent.KEYCODE_CHANNEL_UP ? adjacent.getNext() : adjacent.getPrevious()).getChannel())
                .filter(channel -> !channel.getId().isEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> playLive(channel.getId(), false, new ChannelType[0], PlaybackEntryPoint.Epg.QuickZapping.INSTANCE, false),
                        error -> { });
        return true;
    }

    /** Live streams come back on their own: a retry after a short pause. */
    @Override
    protected void onPlaybackError(PlaybackException exception) {
        if (isStopped()) return;
        super.onPlaybackError(exception);
    }

    @Override
    protected void onCleared() {
        loadDisposable.dispose();
        accidentDisposable.dispose();
        zapDisposable.dispose();
        super.onCleared();
    }

    /** Why the channel or programme asked for cannot be played. */
    public enum AvailabilityState {
        Available,
        UnavailableContentType,
        UnavailableNoArchive
    }

    /** The live channel screen. */
    public interface PlaybackView extends EpgPresenterView {
        void onAvailabilityChanged(AvailabilityState availability);
    }
}
