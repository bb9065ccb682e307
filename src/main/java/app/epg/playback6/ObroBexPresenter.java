/*
 * Drives EPG playback on top of the inherited presenter through RxJava relays and pipelines. When
 * playback completes, completedRelay turns true, and the pipeline built in onViewAttached combines
 * it with the current and next program. That pipeline either replays the current channel live or
 * waits for the next program's start and plays it, retrying until that succeeds. When ads fail or
 * the base class reports its retry limit, loadAccidentUrl fetches a fallback URL from StreamLoader
 * and publishes it on urlResultRelay and stateRelay. isBusy, shouldShowAds and the retry-broadcast
 * listener read those relays, and onCleared disposes the pipelines that onViewAttached builds.
 */
package app.epg.playback6;

import accident.view.AccidentAction;
import accident.view.AccidentState;
import accident.view.AccidentUtils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.asset2.AssetType;


import app.clock.TimeSync;

import kotlin.Triple;
import kotlin.Unit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import app.epg12.EpgAssetUtils;

import app.ext.BroadcastKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


import app.format.BasePlaybackControlViewModel.Listener;
import app.format.BasePlaybackControlViewModel.EpgData;

import kotlin.ranges.RangesKt;

import io.reactivex.ObservableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import io.reactivex.subjects.BehaviorSubject;

import app.viewstate.ViewStateStore;

import com.selnolix.cms.accident.AccidentUrl;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;

import handler.scheduler.Schedulers;

import net.torbeto.StreamLoader;

import playback.PlaybackInfo;

import java.util.concurrent.TimeUnit;

/**
 * Controls EPG playback. Switches to the next program when the current one is completed.
 * Falls back to an accident stream url loaded by {@linkplain StreamLoader}.
 */
public final class ObroBexPresenter extends app.playback.epg2.ObroBexPresenter {

    /**
     * Keeps state for accident URL Play fallback.
     */
    private final BehaviorSubject stateRelay;
    /**
     * Read-only view of stateRelay; hide() stops subscribers from pushing actions into it.
     */
    private final Observable stateStream;

    /**
     * Subscription of the accident URL load; while it is not disposed a load counts as in flight,
     * and isBusy treats that as busy.
     */
    private Disposable accidentUrlDisposable;

    /**
     * Relay for accident URL Loader results {@linkplain AccidentState}
     */
    private final BehaviorSubject urlResultRelay;
    /**
     * Exposed as the BehaviorSubject itself, so each new subscriber first receives the latest
     * AccidentState.
     */
    private final Observable urlResults;

    /**
     * Rises when Playback completed and should start next asset
     */
    private final BehaviorSubject completedRelay;

    /**
     * Switches to next program after current is completed.
     */
    private Disposable nextAssetDisposable;

    /**
     * Emits whether playback is completed together with the next program.
     */
    private final Observable nextAssetInfoStream;

    /**
     * Retries playback when a retry broadcast arrives while busy.
     */
    private Disposable retryBroadcastDisposable;

    /**
     * Seeds every relay with its idle value (DismissAction, EmptyState, false) and every
     * disposable with an already-disposed placeholder, so early dispose() calls do nothing and
     * isBusy starts false.
     */
    public ObroBexPresenter() {
        super();
        BehaviorSubject actionRelay = BehaviorSubject.createDefault(AccidentAction.DismissAction.instance);
        Intrinsics.checkNotNullExpressionValue(actionRelay, "createDefault(...)");
        this.stateRelay = actionRelay;
        Observable hiddenState = this.stateRelay.hide();
        Intrinsics.checkNotNullExpressionValue(hiddenState, "hide(...)");
        this.stateStream = hiddenState;
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.accidentUrlDisposable = disposed;
        BehaviorSubject resultRelay = BehaviorSubject.createDefault(AccidentState.EmptyState.instance);
        Intrinsics.checkNotNullExpressionValue(resultRelay, "createDefault(...)");
        this.urlResultRelay = resultRelay;
        this.urlResults = this.urlResultRelay;
        BehaviorSubject completed = BehaviorSubject.createDefault(Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(completed, "createDefault(...)");
        this.completedRelay = completed;
        disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.nextAssetDisposable = disposed;
        // distinctUntilChanged on both inputs keeps repeated identical values from re-emitting the
        // same pair.
        Observable completedChanges = this.completedRelay.distinctUntilChanged();
        Observable nextAssetChanges = this.getEpgSubject().distinctUntilChanged();
        Function2 nextAssetInfoFactory = NextAssetInfoFactory.INSTANCE;
        // combineLatest emits only after both inputs have produced a value; publish().refCount()
        // shares one upstream subscription among all observers, connecting on the first and
        // dropping it when the last leaves.
        Observable nextAssetInfo = Observable.combineLatest(completedChanges, nextAssetChanges,
                (first, second) -> (NextAssetInfo) nextAssetInfoFactory.invoke(first, second)).publish().refCount();
        Intrinsics.checkNotNullExpressionValue(nextAssetInfo, "refCount(...)");
        this.nextAssetInfoStream = nextAssetInfo;
        disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.retryBroadcastDisposable = disposed;
    }

    /**
     * Bridge that lets NextAssetSourceMapper reach the inherited getNextAsset.
     */
    public static final Maybe getNextAssetSource(ObroBexPresenter presenter) {
        return presenter.getNextAsset();
    }

    /**
     * Busy while an accident load runs, while a non-empty accident result is held, or while any
     * action other than DismissAction is pending. For example, after stopPlayback pushes
     * RetryAction it stays busy until resetStates runs.
     */
    private final boolean isBusy() {
        return !this.accidentUrlDisposable.isDisposed() || !Intrinsics.areEqual(this.urlResultRelay.getValue(), AccidentState.EmptyState.instance) || !Intrinsics.areEqual(this.stateRelay.getValue(), AccidentAction.DismissAction.instance);
    }

    /**
     * Called when ads fail or the retry limit is reached; at most one load runs at a time.
     */
    private final void loadAccidentUrl() {
        // Cancels an earlier load first, which also fires that load's doFinally before the new one
        // starts.
        this.accidentUrlDisposable.dispose();
        Maybe urlSource = StreamLoader.Companion.getInstance().load().observeOn(Schedulers.getImmediate());
        final class RestartOnSubscribe extends Lambda implements Function1 {
            RestartOnSubscribe() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onSubscribe((Disposable) o);
                return Unit.INSTANCE;
            }

            public final void onSubscribe(Disposable disposable) {
                ObroBexPresenter.restartPlayback(ObroBexPresenter.this);
            }
        }
        Function1 restartOnSubscribe = new RestartOnSubscribe();
        ObroBexPresenter presenter = this;
        // Subscribing restarts the inherited playback at once; doFinally calls resetState whether
        // the load succeeds, completes empty, fails or is disposed.
        Maybe trackedSource = urlSource.doOnSubscribe(disposable -> restartOnSubscribe.invoke(disposable)).doFinally(() -> presenter.resetState());
        final class AccidentLoadedHandler extends Lambda implements Function1 {
            AccidentLoadedHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onLoaded((AccidentUrl) o);
                return Unit.INSTANCE;
            }

            public final void onLoaded(AccidentUrl url) {
                ObroBexPresenter owner = ObroBexPresenter.this;
                Intrinsics.checkNotNull(url);
                ObroBexPresenter.handleAccidentUrl(owner, url);
            }
        }
        Function1 accidentLoadedHandler = new AccidentLoadedHandler();
        // A loaded URL goes to applyAccidentUrl, while an empty result pushes RetryAction. The
        // disposable is kept so isBusy, stopPlayback and the next call can see and cancel this
        // load.
        Disposable disposable = trackedSource.doOnSuccess(url -> accidentLoadedHandler.invoke(url))
                .doOnComplete(() -> presenter.stateRelay.onNext(AccidentAction.RetryAction.instance)).subscribe();
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.accidentUrlDisposable = disposable;
    }

    /**
     * Replays the asset's channel live. A Teleteka asset passes only the Teleteka channel type
     * with the Null entry point; any other asset passes no channel types and the Completed entry
     * point. A null asset or channel id becomes an empty string.
     */
    private final void playAsset(EpgAsset asset) {
        boolean teleteka = EpgAssetUtils.isTeleteka(asset);
        ChannelType[] channelTypes = teleteka ? new ChannelType[]{ChannelType.Teleteka}
                : new ChannelType[0];
        PlaybackEntryPoint entryPoint = !teleteka ? PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE : PlaybackEntryPoint.Null.INSTANCE;
        String channelId;
        if (asset != null) {
            channelId = asset.getChannelId();
        } else {
            channelId = null;
        }
        epg.ObroBexPresenter.playLiveWithDefaults(this, channelId == null ? "" : channelId, true, channelTypes, entryPoint, false, 16, null);
    }

    /**
     * Converts the URL into an AccidentState using the attached view's context, or null when no
     * view is held, and publishes it. An EmptyState result also pushes RetryAction, which keeps
     * isBusy true.
     */
    private final void applyAccidentUrl(AccidentUrl url) {
        AccidentUtils accidentUtils = AccidentUtils.instance;
        Listener view = (ObroBexContract) this.getViewRef().get();
        AccidentState state = accidentUtils.toState(url, view != null ? view.getContext() : null);
        this.urlResultRelay.onNext(state);
        if (Intrinsics.areEqual(state, AccidentState.EmptyState.instance)) {
            this.stateRelay.onNext(AccidentAction.RetryAction.instance);
        }
    }

    /**
     * Emits once for every retry-playback broadcast until the emitter is cancelled.
     */
    private static final void subscribeRetryBroadcast(ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "e");
        // The receiver hands each matching broadcast to RetryReceiverHandler, which emits Unit on
        // this emitter.
        BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(new IntentFilter("com.torrovo.intent.playback.ACTION_RETRY_PLAYBACK"),
                null, false, new RetryReceiverHandler(emitter), 3, null);
        // Unregistering on cancel ties the receiver's lifetime to retryBroadcastDisposable, so
        // disposing that stops listening.
        emitter.setCancellable(() -> BroadcastKt.unregisterReceiver(receiver));
    }

    /**
     * Returns both accident relays to their idle values, which clears the busy state.
     */
    private final void resetStates() {
        this.stateRelay.onNext(AccidentAction.DismissAction.instance);
        this.urlResultRelay.onNext(AccidentState.EmptyState.instance);
    }

    /**
     * Bridge that lets AssetResolver reach the inherited toEpgAsset.
     */
    public static final EpgAsset resolveAsset(ObroBexPresenter presenter, EpgData data) {
        return presenter.toEpgAsset(data);
    }

    /**
     * Bridge that lets NextAssetScheduler reach the private playAsset.
     */
    public static final void launchAsset(ObroBexPresenter presenter, EpgAsset asset) {
        presenter.playAsset(asset);
    }

    /**
     * Bridge that lets AccidentLoadedHandler reach the private applyAccidentUrl.
     */
    public static final void handleAccidentUrl(ObroBexPresenter presenter, AccidentUrl url) {
        presenter.applyAccidentUrl(url);
    }

    /**
     * Bridge that lets RestartOnSubscribe reach the inherited reloadPlayback.
     */
    public static final void restartPlayback(ObroBexPresenter presenter) {
        presenter.reloadPlayback();
    }

    /**
     * Rebuilds the next-program pipeline and the retry-broadcast listener each time a view
     * attaches.
     */
    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Disposing first keeps a repeated attach from running two schedulers at once.
        this.nextAssetDisposable.dispose();
        Observable completedChanges = this.completedRelay.distinctUntilChanged();
        Observable epgDataChanges = this.getEpgDataChanges();
        final class AssetResolver extends Lambda implements Function1 {
            AssetResolver() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return resolve((EpgData) o);
            }

            public final EpgAsset resolve(EpgData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return ObroBexPresenter.resolveAsset(ObroBexPresenter.this, it);
            }
        }
        Function1 assetResolver = new AssetResolver();
        // Each EpgData becomes its EpgAsset, and distinctUntilChanged stops an unchanged asset
        // from restarting the scheduler.
        Observable currentAssetChanges = epgDataChanges.map(data -> (EpgAsset) assetResolver.invoke(data)).distinctUntilChanged();
        Observable nextAssetChanges = this.getEpgSubject().distinctUntilChanged();
        Function3 playbackStateFactory = PlaybackStateFactory.INSTANCE;
        // A change in the flag, the current asset or the next asset emits a new state.
        // switchMapMaybe below then cancels whatever the previous state had scheduled.
        Observable playbackStates = Observable.combineLatest(completedChanges, currentAssetChanges, nextAssetChanges,
                (first, second, third) -> (Triple) playbackStateFactory.invoke(first, second, third));
        final class NextAssetScheduler extends Lambda implements Function1 {
            NextAssetScheduler() {
                super(1);
            }

            // Waits until the next program starts, at least 5 seconds.
            private static final MaybeSource delayUntilStart(EpgBaseAsset nextAsset) {
                Intrinsics.checkNotNullParameter(nextAsset, "$nextAsset");
                // The delay is the next start time minus the synced current time, with a floor of
                // 5000 ms. A start 60000 ms away waits 60000 ms; one that began 2000 ms ago gives
                // -2000, which is raised to 5000 ms.
                return Maybe.timer(RangesKt.coerceAtLeast(nextAsset.getStartTime() - TimeSync.Companion.getInstance().getCurrentTime(), 5000L), TimeUnit.MILLISECONDS);
            }

            private static final MaybeSource playNext(ObroBexPresenter presenter, EpgBaseAsset nextAsset, Object it) {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(nextAsset, "$nextAsset");
                Intrinsics.checkNotNullParameter(it, "it");
                // Plays the captured nextAsset from offset 0 and ignores the fetched value. A
                // false result becomes an error, so retry() tries again.
                return epg.ObroBexPresenter.playAssetWithDefaults(presenter, nextAsset, 0L, true, PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE, 2, null)
                        ? Maybe.just("") : Maybe.error(new RuntimeException("Next asset in unavailable"));
            }

            @Override
            public Object invoke(Object o) {
                return schedule((Triple) o);
            }

            /**
             * Runs once per state; the returned Maybe stays subscribed until the next state
             * replaces it.
             */
            public final MaybeSource schedule(Triple state) {
                Intrinsics.checkNotNullParameter(state, "<name for destructuring parameter 0>");
                Boolean completed = (Boolean) state.getFirst();
                EpgAsset currentAsset = (EpgAsset) state.getSecond();
                EpgBaseAsset nextAsset = (EpgBaseAsset) state.getThird();
                // Acts only when completed is true and both assets have ids; every other state
                // takes the never branch below.
                if (completed && currentAsset.hasId() && nextAsset.hasId()) {
                    // If the next program is not archive, the current channel is replayed live at
                    // once and the Maybe emits immediately.
                    if (!EpgAssetUtils.isArchive(nextAsset)) {
                        ObroBexPresenter.launchAsset(ObroBexPresenter.this, currentAsset);
                        return Maybe.just(Unit.INSTANCE);
                    }
                    // defer recomputes the delay on every subscription, including each retry, so a
                    // failed attempt again waits at least 5 seconds.
                    Maybe delay = Maybe.defer(() -> delayUntilStart(nextAsset)).observeOn(Schedulers.getImmediate());
                    Function1 nextAssetSource = new NextAssetSourceMapper(ObroBexPresenter.this);
                    Maybe loadedAsset = delay.flatMap(tick -> (MaybeSource) nextAssetSource.invoke(tick));
                    ObroBexPresenter presenter = ObroBexPresenter.this;
                    // retry() resubscribes without limit after any error from the fetch or the
                    // play. Once the start time has passed this means an attempt every 5 s, until
                    // a play succeeds or a new state switches it away.
                    return loadedAsset.flatMap(it -> playNext(presenter, nextAsset, it)).retry();
                }
                // never neither emits nor ends, so nothing plays until the flag, the current asset
                // or the next asset changes.
                return Maybe.never();
            }
        }
        Function1 nextAssetScheduler = new NextAssetScheduler();
        // Stored so a later attach or onCleared can stop the scheduler.
        Disposable nextDisposable = playbackStates.switchMapMaybe(state -> (MaybeSource) nextAssetScheduler.invoke(state)).subscribe();
        Intrinsics.checkNotNullExpressionValue(nextDisposable, "subscribe(...)");
        this.nextAssetDisposable = nextDisposable;
        // Drops the previous listener, which unregisters its receiver, before creating a new one.
        this.retryBroadcastDisposable.dispose();
        ObroBexPresenter presenter = this;
        Disposable retryDisposable = Observable.create(emitter -> subscribeRetryBroadcast(emitter)).observeOn(Schedulers.getImmediate()).subscribe(value -> {
            Intrinsics.checkNotNullParameter(presenter, "this$0");
            // A broadcast forces retryPlayback only while an accident load or fallback state is
            // active; otherwise it is ignored.
            if (presenter.isBusy()) {
                presenter.retryPlayback(true);
            }
        });
        Intrinsics.checkNotNullExpressionValue(retryDisposable, "subscribe(...)");
        this.retryBroadcastDisposable = retryDisposable;
    }

    public final Observable getUrlResults() {
        return this.urlResults;
    }

    /** The accident page results under the name the fragment binds them by. */
    public final Observable<AccidentState> getAccidentBindingStream() {
        return this.urlResults;
    }

    public final Observable<AccidentAction> getStateStream() {
        return this.stateStream;
    }

    public final Observable<NextAssetInfo> getNextAssetInfoStream() {
        return this.nextAssetInfoStream;
    }

    @Override
    protected void playNewChannel(EpgData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.playNewChannel(data);
        // After the base channel switch, an empty string is pushed to the inherited state subject.
        this.getStateSubject().onNext("");
    }

    /**
     * The base class calls this; here it starts the accident URL fallback.
     */
    @Override
    protected void onRetryLimitReached() {
        this.loadAccidentUrl();
    }

    /**
     * Special assets are accepted even when the base check rejects them.
     */
    @Override
    protected boolean isSupportedAsset(EpgAsset asset) {
        return super.isSupportedAsset(asset) || EpgAssetUtils.isSpecialAsset(asset);
    }

    /**
     * Only true has an effect. The inherited reload subscription is disposed, then the completed
     * flag turns true and drives the scheduler. False is ignored, and updateInfo is what clears
     * the flag.
     */
    public final void markCompleted(boolean shouldPlayNext) {
        if (shouldPlayNext) {
            this.getReloadDisposable().dispose();
            this.completedRelay.onNext(Boolean.TRUE);
        }

    }

    @Override
    protected void onBeforeAds() {
        super.onBeforeAds();
        // When ads start, any accident fallback state is cleared, so it no longer counts as busy.
        this.resetStates();
    }

    /**
     * Reads the latest next asset and current data, and calls play$default with the current asset
     * id (or an empty string) if the view is ready. A next asset with an id that is not archive
     * replays the current channel live and returns without touching the flag. Otherwise the flag
     * turns true for the scheduler and the view is stopped.
     */
    @Override
    protected void onPlaybackCompleted() {
        EpgBaseAsset nextAsset = (EpgBaseAsset) this.getEpgSubject().getValue();
        EpgData data = (EpgData) this.getEpgDataSubject().getValue();
        String assetId = null;
        EpgAsset currentAsset;
        if (data != null) {
            currentAsset = this.toEpgAsset(data);
        } else {
            currentAsset = null;
        }

        Listener view = (ObroBexContract) this.getViewRef().get();
        if (view != null && view.isPlaybackReady()) {
            if (currentAsset != null) {
                assetId = currentAsset.getId();
            }
            app.format.BasePlaybackControlViewModel.play$default(this, true, assetId == null ? "" : assetId, false, false, 12, null);
        }

        if (nextAsset != null && nextAsset.hasId() && !EpgAssetUtils.isArchive(nextAsset)) {
            this.playAsset(currentAsset);
            return;
        }
        this.completedRelay.onNext(Boolean.TRUE);
        this.stopView();
    }

    /**
     * Stores a ViewState for the selection, tagged "protected" for a hidden channel and empty
     * otherwise. Teleteka assets are keyed by channel id and type. Others use the asset id and
     * type with "teleteka|" prefixed to the tag, so a hidden channel gives "teleteka|protected".
     */
    @Override
    protected void onEpgSelected(EpgData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        EpgAsset epgAsset = this.toEpgAsset(data);
        EpgChannel channel = data.getChannel();
        String tag;
        if (channel.isHidden()) {
            tag = "protected";
        } else {
            tag = "";
        }

        ViewState state;
        if (EpgAssetUtils.isTeleteka(epgAsset)) {
            String id = channel.getId();
            Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
            AssetType assetType = channel.getAssetType();
            Intrinsics.checkNotNullExpressionValue(assetType, "<get-assetType>(...)");
            state = new ViewState(id, assetType, tag);
        } else {
            String id = epgAsset.getId();
            AssetType assetType = epgAsset.getAssetType();
            String teletekaTag = "teleteka|" + tag;
            state = new ViewState(id, assetType, teletekaTag);
        }

        // onErrorComplete turns a failed store write into completion, so the subscribe() without
        // an error handler never receives an error.
        ViewStateStore.INSTANCE.setViewState(state).onErrorComplete().subscribe();
    }

    /**
     * After the base prepare, starts live playback of the current channel. It passes the channel
     * id only when the channel has an asset id, and an empty string otherwise.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        EpgData data = (EpgData) this.getEpgDataSubject().getValue();
        String channelId = null;
        if (data != null) {
            EpgChannel channel = data.getChannel();
            if (channel != null) {
                if (!channel.hasAssetId()) {
                    channel = null;
                }
                if (channel != null) {
                    channelId = channel.getId();
                }
            }
        }

        epg.ObroBexPresenter.playLiveWithDefaults(this, channelId == null ? "" : channelId, false, null, null, true, 14, null);
    }

    @Override
    protected void onAdsFailed() {
        super.onAdsFailed();
        // An ad failure goes straight to the accident URL fallback.
        this.loadAccidentUrl();
    }

    @Override
    protected void onDoNothing() {
        super.onDoNothing();
        // Clears the fallback state, as onBeforeAds does.
        this.resetStates();
    }

    @Override
    protected void onObroBexStart(EpgAsset epgAsset) {
        Intrinsics.checkNotNullParameter(epgAsset, "asset");
        // Starts live playback of the asset's channel rather than of the asset itself.
        epg.ObroBexPresenter.playLiveWithDefaults(this, epgAsset.getChannelId(), false, null, null, true, 14, null);
    }

    @Override
    public void stopPlayback(boolean stopCurrentAsset) {
        super.stopPlayback(stopCurrentAsset);
        // An in-flight accident load is cancelled and RetryAction pushed. isBusy then stays true,
        // and the next retry broadcast triggers retryPlayback.
        if (!this.accidentUrlDisposable.isDisposed()) {
            this.accidentUrlDisposable.dispose();
            this.stateRelay.onNext(AccidentAction.RetryAction.instance);
        }

    }

    @Override
    protected boolean shouldShowAds() {
        // No ads while a completed program awaits its successor or while the accident fallback is
        // busy; only if neither holds does the base decide.
        return !Intrinsics.areEqual(this.completedRelay.getValue(), Boolean.TRUE) && !this.isBusy() && super.shouldShowAds();
    }

    @Override
    protected boolean allowRecovery() {
        // Always false, so recovery is turned off for this presenter.
        return false;
    }

    @Override
    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.updateInfo(info);
        // Playable info clears the completed flag. If the flag was true, the new state makes the
        // scheduler return never, which cancels a pending switch.
        if (info.isPlayable()) {
            this.completedRelay.onNext(Boolean.FALSE);
        }

    }

    /**
     * Stops the next-program scheduler and unregisters the retry receiver.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        this.retryBroadcastDisposable.dispose();
        this.nextAssetDisposable.dispose();
    }

    /**
     * Value object emitted by nextAssetInfoStream; equals and hashCode compare both fields.
     */
    public static final class NextAssetInfo {
        private final boolean unavailable;
        private final EpgBaseAsset asset;

        public NextAssetInfo(boolean unavailable, EpgBaseAsset asset) {
            super();
            Intrinsics.checkNotNullParameter(asset, "asset");
            this.unavailable = unavailable;
            this.asset = asset;
        }

        public final boolean getUnavailable() {
            return this.unavailable;
        }

        @Override
        public String toString() {
            return "NextAssetInfo(unavailable=" + this.unavailable + ", asset=" + this.asset + ")";
        }

        @Override
        public int hashCode() {
            int unavailableHash = Boolean.hashCode(this.unavailable);
            // Uses a multiplier of 31: true hashes to 1231 and false to 1237, that value is
            // multiplied by 31, then the asset's hash is added.
            return unavailableHash * 31 + this.asset.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ObroBexPresenter.NextAssetInfo)) {
                    return false;
                }

                ObroBexPresenter.NextAssetInfo info = (ObroBexPresenter.NextAssetInfo) other;
                if (this.unavailable != info.unavailable) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.asset, info.asset)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Playback Contract
     */
    public interface ObroBexContract extends app.playback.epg2.ObroBexPresenter.ObroBexListener {
    }
}
