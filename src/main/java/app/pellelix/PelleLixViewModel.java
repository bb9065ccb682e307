/*
 * View model for a VOD player screen that turns a selected VOD id, stream id and PIN code into a
 * loaded asset, playback data and a view state. Both pipelines wait until a PIN has been
 * submitted, because its subject starts empty. The asset pipeline is shared and replayed, and it
 * also feeds the disabled-actions lookup. subscribeVodDetails opens the stream, stamps the stored
 * resume position on the data and starts playback. After each reset, playback errors get up to
 * three retries, each moving the resume position forward, or first wait for connectivity when the
 * monitor is not ready.
 */
package app.pellelix;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.ConnectivityMonitor;
import app.playback.data.PlaybackRepository;
import app.playback21.PlaybackAction;
import app.prefs.PreferenceHelper;
import app.vod7.VodManager;

import settings.SettingKeys;
import settings.Settings;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.SingleSource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.vod.VodAsset;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import observer.PlaybackControlViewModel;

import player.seek.SeekHandler;

import playback.PlaybackException;
import playback.PlaybackInfo;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.ranges.RangesKt;

public final class PelleLixViewModel extends PlaybackControlViewModel {
    /**
     * Read-only view of stateRelay; the constructor sets both fields to the same MutableLiveData.
     */
    private final LiveData state;
    /**
     * Written with postValue from any thread, and with setValue where the change must be visible
     * at once. Null means no state yet, which onScreenStarted treats like ReadyState.
     */
    private final MutableLiveData stateRelay;
    /**
     * Has no initial value, so combineLatest in the asset pipeline emits nothing until selectVod
     * has been called.
     */
    private final BehaviorSubject vodIdSubject = BehaviorSubject.create();
    /**
     * Latest stream id; it stays unchanged when selectStream receives an empty id.
     */
    private final BehaviorSubject streamIdSubject = BehaviorSubject.create();
    /**
     * Shared by both pipelines, so each new PIN re-runs the asset fetch and opens the stream
     * again.
     */
    private final BehaviorSubject pinCodeSubject = BehaviorSubject.create();
    /**
     * Resume position in milliseconds, starting at 0. Seeks, Ready states while resumePending is
     * set, and Completed states write it; retryWithBackoff moves it forward; PlaybackDataHandler
     * reads it as the start position.
     */
    private final BehaviorSubject positionSubject = BehaviorSubject.createDefault(0L);
    /**
     * Built on the first getSeekHandler call, so positionCallback, declared further down, is
     * already assigned when the lambda reads it.
     */
    private final Lazy playbackConfig = LazyKt.lazy(new SeekHandlerFactory());
    /**
     * Built on the first getMenuItems call.
     */
    private final Lazy controlsObservable = LazyKt.lazy(new ControlsFactory());

    /**
     * Backs getDisabledActions and reads the asset stream from vodDataObservableLazy.
     */
    private final Lazy streamObservable = LazyKt.lazy(new VodDataMapper());
    private final Lazy vodDataObservableLazy = LazyKt.lazy(new VodAccessFactory());

    /**
     * Must stay after vodDataObservableLazy, because field initialisers run in order and reading
     * the lazy before it is assigned throws a NullPointerException.
     */
    private final Observable vodDataObservable = getVodDataObservable();

    /**
     * Receives seek requests from the SeekHandler. seekTo tells the attached view the new position
     * before beginSeek records it as the resume position.
     */
    private final SeekHandler.SeekCallback positionCallback = new SeekHandler.SeekCallback() {
        @Override // player.seek.SeekHandler.SeekCallback
        public void seekTo(long position) {
            PositionListener positionListener = (PositionListener) PelleLixViewModel.this.getViewRef().get();
            if (positionListener != null) {
                positionListener.onPositionChanged(position);
            }
            PelleLixViewModel.this.beginSeek(position);
        }

        @Override // player.seek.SeekHandler.SeekCallback
        public void onSeekEnd() {
            SeekHandler.SeekCallback.DefaultCallbacks.onSeekEnd(this);
        }
    };

    private final boolean enabled = true;
    private boolean ready;
    /**
     * Counts retries since the last reset. reloadPlayback and onStop set it to 0, retryOrFail
     * increments it, and isSkipEnabled turns skipping off while it is above 0.
     */
    private int retryCount;
    /**
     * Set by onStop and cleared by Idle or Preparing states. While it is set, each Ready update
     * records the current position for the next stream open.
     */
    private boolean resumePending;
    /**
     * Pending wait for connectivity from handlePinRequirement. It starts disposed, so the first
     * dispose call does nothing.
     */
    private Disposable streamDisposable = Disposables.disposed();
    /**
     * Subscription of the stream-details pipeline; subscribeVodDetails disposes the old one before
     * replacing it.
     */
    private Disposable vodDisposable = Disposables.disposed();

    public PelleLixViewModel() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        this.stateRelay = mutableLiveData;
        this.state = mutableLiveData;
    }

    /**
     * These package-level entry points let the Function helper classes reach private members of
     * this view model. This one supplies the second input of the menu-items combination.
     */
    public static final Observable getBaseControlsStream(PelleLixViewModel pelleLixViewModel) {
        return pelleLixViewModel.getVideoSelectionStream();
    }

    public static final Observable getBaseStateStream(PelleLixViewModel pelleLixViewModel) {
        return pelleLixViewModel.getSubtitleSelectionStream();
    }

    public static final Observable getVodAccessStream(PelleLixViewModel pelleLixViewModel) {
        return pelleLixViewModel.createVodAccessObservable();
    }

    public static final Observable getVodDataStream(PelleLixViewModel pelleLixViewModel) {
        return pelleLixViewModel.getVodDataObservable();
    }

    public static final void onPlaybackReset(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.startControlsTimer();
    }

    public static final void onSubtitlesAction(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.subscribeSubtitleTrack();
    }

    /**
     * Called when a stream open ends empty, including after an error.
     */
    public static final void onPlayClicked(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.playOrShowPin();
    }

    /**
     * Receives playback data that already carries its start position.
     */
    public static final void onPlaybackDataLoaded(PelleLixViewModel pelleLixViewModel, PlaybackData playbackData) {
        pelleLixViewModel.startPlayback(playbackData);
    }

    public static final void onRequestAccess(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.requestAccessIfNeeded();
    }

    /**
     * Used when a stream open is subscribed; it clears the state synchronously.
     */
    public static final void onStateCleared(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.clearState();
    }

    /**
     * Called once connectivity is back, to reopen the stream.
     */
    public static final void resubscribeVodDetails(PelleLixViewModel pelleLixViewModel) {
        pelleLixViewModel.subscribeVodDetails();
    }

    /**
     * True once three retries are used up. Counts 0, 1 and 2 still lead to a retry, which raises
     * the count to 1, 2 and 3; the fourth failure sees 3 and shows the error.
     */
    private final boolean isRetryLimitReached() {
        return this.retryCount > 2;
    }

    /**
     * Re-fetches the asset whenever the VOD id changes, the PIN changes or VodManager's
     * subscriptions emit.
     */
    private final Observable createVodAccessObservable() {
        // The just("") merged into the third source gives combineLatest a value at once, so
        // fetching does not wait for the first subscriptions event. switchMapMaybe drops any fetch
        // still running when a new combination arrives.
        Observable combineLatest = Observable.combineLatest(this.vodIdSubject.distinctUntilChanged(), this.pinCodeSubject, VodManager.getSubscriptions().mergeWith(Observable.just("")),
                (vodId, pinCode, ignored) -> createVodAccessObservable$lambda$1((String) vodId, (String) pinCode, ignored));
        Function1 function1 = new VodResolver();
        Observable switchMapMaybe = combineLatest.switchMapMaybe(obj -> createVodAccessObservable$lambda$2(function1, obj));
        Intrinsics.checkNotNullExpressionValue(switchMapMaybe, "switchMapMaybe(...)");
        return switchMapMaybe;
    }

    /**
     * Keeps the VOD id and PIN as a Pair and discards the subscriptions value.
     */
    private static final Pair createVodAccessObservable$lambda$1(String vodId, String pinCode, Object ignored) {
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        Intrinsics.checkNotNullParameter(ignored, "<anonymous parameter 2>");
        return TuplesKt.to(vodId, pinCode);
    }

    private static final MaybeSource createVodAccessObservable$lambda$2(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (MaybeSource) function1.invoke(p0);
    }

    /**
     * Returns the shared, replaying asset stream, first built during field initialisation.
     */
    private final Observable getVodDataObservable() {
        return (Observable) this.vodDataObservableLazy.getValue();
    }

    /**
     * Restarts the stream-details pipeline; disposing first keeps only one pipeline live. Each new
     * stream id and PIN pair is opened through SessionResolver. flatMapMaybe lets an older open
     * still finish. Each loaded PlaybackData goes to PlaybackDataHandler, which starts playback.
     */
    private final void subscribeVodDetails() {
        this.vodDisposable.dispose();
        Function2 function2 = SessionPairFactory.instance;
        Observable combineLatest = Observable.combineLatest(this.streamIdSubject, this.pinCodeSubject,
                (streamId, pinCode) -> subscribeVodDetails$lambda$8(function2, streamId, pinCode));
        Function1 function1 = new SessionResolver();
        Observable playbackDataStream = combineLatest.flatMapMaybe(obj -> subscribeVodDetails$lambda$9(function1, obj));
        Function1 function12 = new PlaybackDataHandler();
        Disposable disposable = playbackDataStream.doOnNext(obj -> subscribeVodDetails$lambda$10(function12, obj)).subscribe();
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.vodDisposable = disposable;
    }

    private static final Pair subscribeVodDetails$lambda$8(Function2 function2, Object p0, Object p1) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return (Pair) function2.invoke(p0, p1);
    }

    private static final MaybeSource subscribeVodDetails$lambda$9(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (MaybeSource) function1.invoke(p0);
    }

    private static final void subscribeVodDetails$lambda$10(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Returns false and does nothing when the connectivity monitor is ready. Otherwise it waits
     * for the first true value on the connectivity stream, restarts the stream details once, posts
     * ReadyState and returns true. Any earlier wait is disposed first, so at most one is pending.
     */
    private final boolean handlePinRequirement() {
        if (!isSubscribed()) {
            Observable sessionStreams = getSessionStreams();
            Function1 function1 = BooleanIdentityMapper.instance;
            // BooleanIdentityMapper keeps only true values, and firstElement ends the wait after
            // the first one.
            Maybe firstSession = sessionStreams.filter(obj -> handlePinRequirement$lambda$10(function1, obj)).firstElement();
            Function1 function12 = new PinRequirementHandler();
            this.streamDisposable.dispose();
            Disposable enqueueDisposable = firstSession.subscribe(obj -> handlePinRequirement$lambda$11(function12, obj));
            Intrinsics.checkNotNullExpressionValue(enqueueDisposable, "subscribe(...)");
            this.streamDisposable = enqueueDisposable;
            // ReadyState lets a later onScreenStarted try again instead of stopping.
            this.stateRelay.postValue(ViewState.ReadyState.INSTANCE);
            return true;
        }
        return false;
    }

    private static final boolean handlePinRequirement$lambda$10(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (Boolean) function1.invoke(p0);
    }

    private static final void handlePinRequirement$lambda$11(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Applies the stored default settings only when the settings LiveData has no value yet, so
     * settings already in place are kept.
     */
    private final void requestAccessIfNeeded() {
        if (getSettingsData().getValue() != null) {
            return;
        }
        applySettings((Settings) PreferenceHelper.INSTANCE.getValue(SettingKeys.getDefaultKey()));
    }

    /**
     * Runs after a stream open ends empty. When offline, it waits for connectivity. Otherwise it
     * posts a not-active LoadingState, which also stops onScreenStarted from reopening the stream.
     */
    private final void playOrShowPin() {
        if (!handlePinRequirement()) {
            // Mask 1 makes the constructor ignore the given flag and use false.
            this.stateRelay.postValue(new ViewState.LoadingState(false, 1, null));
        }
    }

    /**
     * Either gives up with the error state or spends one retry; the limit is checked before the
     * count is raised.
     */
    private final void retryOrFail() {
        if (isRetryLimitReached()) {
            showErrorState();
            return;
        }
        this.retryCount++;
        retryWithBackoff();
    }

    // Moves the resume position forward by 15 seconds per retry, capped by the seek limit.
    private final void retryWithBackoff() {
        // Example with retryCount 2, a stored position of 60000 and a max seek of 120000: the step
        // is min(30000, 120000) = 30000, so 90000 is stored. The min bounds the step, not the
        // resulting position.
        Long storedPosition = (Long) this.positionSubject.getValue();
        long position = -1;
        if (storedPosition != null) {
            position = storedPosition.longValue();
        }
        // A negative stored position, or none, is left as it is; the stream details are restarted
        // either way.
        if (position >= 0) {
            BehaviorSubject playback = this.positionSubject;
            playback.onNext(position + Math.min(TimeUnit.SECONDS.toMillis(15L) * this.retryCount, getSeekHandler().getMaxSeek()));
        }
        subscribeVodDetails();
    }

    /**
     * Posts an active LoadingState once the retries are used up.
     */
    private final void showErrorState() {
        this.stateRelay.postValue(new ViewState.LoadingState(true));
    }

    /**
     * setValue updates synchronously, so the null state is in place before the stream open goes
     * on; LiveData requires the main thread for it.
     */
    private final void clearState() {
        this.stateRelay.setValue(null);
    }

    /**
     * Resets the counter and spends the first retry at once, so it never shows the error state
     * directly.
     */
    public final void reloadPlayback() {
        this.retryCount = 0;
        retryOrFail();
    }

    /**
     * Each call re-runs both pipelines with the new PIN.
     */
    public final void submitPinCode(String pinCode) {
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        this.pinCodeSubject.onNext(pinCode);
    }

    /**
     * An empty id is not pushed: the previous stream id stays and a not-active LoadingState is
     * posted.
     */
    public final void selectStream(String streamId) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        if (streamId.length() == 0) {
            this.stateRelay.postValue(new ViewState.LoadingState(false));
        } else {
            this.streamIdSubject.onNext(streamId);
        }
    }

    public final void selectVod(String vodId) {
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        this.vodIdSubject.onNext(vodId);
    }

    /**
     * Skipping is offered only while no retry is in progress.
     */
    @Override // observer.PlaybackControlViewModel
    public boolean isSkipEnabled() {
        return super.isSkipEnabled() && this.retryCount == 0;
    }

    /**
     * Playback errors arrive here. When offline, they wait for connectivity; otherwise they go
     * through retryOrFail.
     */
    @Override // observer.PlaybackControlViewModel
    protected void onPlaybackInfoChanged(PlaybackException data) {
        if (!handlePinRequirement()) {
            retryOrFail();
        }
    }

    /**
     * The base class and the seek handler see each update before the resume-position logic below
     * runs.
     */
    @Override // observer.PlaybackControlViewModel
    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.updateInfo(info);
        getSeekHandler().updateInfo(info);
        switch (info.getState()) {
            // A new preparation ends the resume window that onStop opened.
            case Idle:
            case Preparing:
                this.resumePending = false;
                return;
            case Ready:
                // Only after onStop does the current position become the resume position.
                if (this.resumePending) {
                    this.positionSubject.onNext(info.getPosition());
                    return;
                }
                return;
            case Completed:
                // The duration becomes the resume position for the next stream open.
                this.positionSubject.onNext(info.getDuration());
                return;
            default:
                return;
        }
    }

    /**
     * Both subscriptions end together with the view model.
     */
    @Override // observer.PlaybackControlViewModel
    protected void onCleared() {
        super.onCleared();
        this.streamDisposable.dispose();
        this.vodDisposable.dispose();
    }

    /**
     * Restores the retry budget and makes the next Ready state record the position.
     */
    @Override // observer.PlaybackControlViewModel
    public void onStop(boolean finishing) {
        super.onStop(finishing);
        this.retryCount = 0;
        if (!this.resumePending) {
            this.resumePending = true;
        }
        // The screen went off (the controller stays): as the live base does, onScreenOff.
        if (!finishing) {
            onScreenOff();
        }
    }

    /**
     * Resets the attached view, if any; onStop calls it when not finishing.
     */
    protected void onScreenOff() {
        PositionListener positionListener = (PositionListener) getViewRef().get();
        if (positionListener != null) {
            positionListener.resetView();
        }
    }

    /**
     * The seek target becomes the resume position, so a reopen after an error starts near it.
     */
    @Override // observer.PlaybackControlViewModel
    protected void beginSeek(long position) {
        super.beginSeek(position);
        this.positionSubject.onNext(position);
    }

    /**
     * Resets the attached view each time playback prepares.
     */
    @Override // observer.PlaybackControlViewModel
    protected void onPreparing() {
        super.onPreparing();
        PositionListener positionListener = (PositionListener) getViewRef().get();
        if (positionListener != null) {
            positionListener.resetView();
        }
    }

    /**
     * Goes on only when the state is null or ReadyState. A LoadingState from an empty open, the
     * final error or an empty stream id keeps the screen from reopening by itself. When offline,
     * it waits for connectivity instead of opening.
     */
    @Override // observer.PlaybackControlViewModel
    public void onScreenStarted() {
        super.onScreenStarted();
        ViewState viewState = (ViewState) this.stateRelay.getValue();
        if (viewState != null && !Intrinsics.areEqual(viewState, ViewState.ReadyState.INSTANCE)) {
            return;
        }
        if (handlePinRequirement()) {
            return;
        }
        subscribeVodDetails();
    }

    /**
     * Ends the connectivity wait and the stream-details pipeline before stopping the view; the
     * shared asset stream is left alone here.
     */
    @Override // observer.PlaybackControlViewModel
    public void stopPlayback(boolean isLocal) {
        super.stopPlayback(isLocal);
        this.streamDisposable.dispose();
        this.vodDisposable.dispose();
        stopView();
    }

    @Override // observer.PlaybackControlViewModel
    public boolean canControlPlayback() {
        return this.ready;
    }

    /**
     * Reports whether the connectivity monitor is ready; false makes handlePinRequirement wait.
     */
    protected final boolean isSubscribed() {
        return ConnectivityMonitor.Companion.getInstance().isReady();
    }

    @Override // observer.PlaybackControlViewModel
    protected Observable getMenuItems() {
        return (Observable) this.controlsObservable.getValue();
    }

    /**
     * Connectivity stream whose first true value ends the wait in handlePinRequirement.
     */
    protected final Observable getSessionStreams() {
        return ConnectivityMonitor.Companion.getInstance().getConnectivity();
    }

    public final LiveData<ViewState> getStateFlow() {
        return this.state;
    }

    /**
     * Disabled actions for the latest asset, looked up per asset through VodStreamMapper.
     */
    @Override // observer.PlaybackControlViewModel
    public Observable getDisabledActions() {
        Object value = this.streamObservable.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Observable) value;
    }

    @Override // observer.PlaybackControlViewModel
    public SeekHandler getSeekHandler() {
        return (SeekHandler) this.playbackConfig.getValue();
    }

    /**
     * Subscribers share one fetch and receive the last asset when they subscribe.
     */
    public final Observable<VodAsset> getVodDataSource() {
        return this.vodDataObservable;
    }

    /**
     * Builds the SeekHandler on first use, wired to positionCallback.
     */
    final class SeekHandlerFactory extends Lambda implements Function0 {
        SeekHandlerFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final SeekHandler invoke() {
            return new SeekHandler(PelleLixViewModel.this.positionCallback);
        }
    }

    /**
     * Rebuilds the menu items whenever either distinct boolean stream changes. The subtitle
     * selection stream decides whether a subtitles item is added, and the video selection stream
     * supplies that item's enabled flag.
     */
    final class ControlsFactory extends Lambda implements Function0 {
        ControlsFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Observable invoke() {
            Observable stateStream = PelleLixViewModel.getBaseStateStream(PelleLixViewModel.this).distinctUntilChanged();
            Observable controlsStream = PelleLixViewModel.getBaseControlsStream(PelleLixViewModel.this).distinctUntilChanged();
            PelleLixViewModel pelleLixViewModel = PelleLixViewModel.this;
            Observable combineLatest = Observable.combineLatest(stateStream, controlsStream,
                    (first, second) -> pelleLixViewModel.buildControlItems((Boolean) first, (Boolean) second));
            Intrinsics.checkNotNullExpressionValue(combineLatest, "combineLatest(...)");
            return combineLatest;
        }
    }

    /**
     * Maps each asset to its disabled actions; switchMapSingle cancels an unfinished lookup when a
     * newer asset arrives.
     */
    final class VodDataMapper extends Lambda implements Function0 {
        VodDataMapper() {
            super(0);
        }

        private static final SingleSource invoke$lambda$1$lambda$0(Function1 function1, Object p0) {
            Intrinsics.checkNotNullParameter(function1, "$tmp0");
            Intrinsics.checkNotNullParameter(p0, "p0");
            return (SingleSource) function1.invoke(p0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Observable invoke() {
            Observable vodData = PelleLixViewModel.getVodDataStream(PelleLixViewModel.this);
            Function1 function1 = VodStreamMapper.instance;
            return vodData.switchMapSingle(obj -> invoke$lambda$1$lambda$0(function1, obj));
        }
    }

    /**
     * replay(1) hands the latest asset to late subscribers. refCount subscribes upstream for the
     * first subscriber and disposes it when the last one leaves.
     */
    final class VodAccessFactory extends Lambda implements Function0 {
        VodAccessFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Observable invoke() {
            return PelleLixViewModel.getVodAccessStream(PelleLixViewModel.this).observeOn(Schedulers.getImmediate()).replay(1).refCount();
        }
    }

    /**
     * States exposed through getStateFlow; null means none yet.
     */
    public abstract static class ViewState {

        public static final class LoadingState extends ViewState {
            private final boolean active;

            public LoadingState(boolean active) {
                this.active = active;
            }

            /**
             * Bit 0 of mask replaces active with its default, false. For example, (true, 1, null)
             * gives active false and (true, 0, null) gives true.
             */
            public LoadingState(boolean active, int mask, DefaultConstructorMarker marker) {
                this((mask & 1) != 0 ? false : active);
            }
        }

        /**
         * Single instance, which onScreenStarted checks for with areEqual.
         */
        public static final class ReadyState extends ViewState {
            public static final ReadyState INSTANCE = new ReadyState();

            private ReadyState() {
            }
        }
    }

    /**
     * Runs when connectivity returns in handlePinRequirement. The Boolean is always true there and
     * is ignored; the stream-details pipeline is restarted.
     */
    final class PinRequirementHandler extends Lambda implements Function1 {
        PinRequirementHandler() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            accept((Boolean) obj);
            return Unit.INSTANCE;
        }

        public final void accept(Boolean value) {
            PelleLixViewModel.resubscribeVodDetails(PelleLixViewModel.this);
        }
    }

    /**
     * Opens the stream for one stream id and PIN pair, and errors become an empty result. On
     * subscribe, the state is cleared and the controls timer started. On success, default settings
     * are applied if none exist, before PlaybackDataHandler sees the data. An empty result goes to
     * playOrShowPin, and the timer stops however the open ends.
     */
    final class SessionResolver extends Lambda implements Function1 {
        SessionResolver() {
            super(1);
        }

        private static final void invoke$lambda$1(Function1 function1, Object obj) {
            Intrinsics.checkNotNullParameter(function1, "$tmp0");
            function1.invoke(obj);
        }

        private static final void invoke$lambda$2(Function1 function1, Object obj) {
            Intrinsics.checkNotNullParameter(function1, "$tmp0");
            function1.invoke(obj);
        }

        private static final void invoke$lambda$3(PelleLixViewModel pelleLixViewModel) {
            Intrinsics.checkNotNullParameter(pelleLixViewModel, "this$0");
            PelleLixViewModel.onPlayClicked(pelleLixViewModel);
        }

        private static final void invoke$lambda$4(PelleLixViewModel pelleLixViewModel) {
            Intrinsics.checkNotNullParameter(pelleLixViewModel, "this$0");
            pelleLixViewModel.stopControlsTimer();
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            return invoke((Pair) obj);
        }

        public final MaybeSource invoke(Pair pair) {
            Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
            String streamId = (String) pair.component1();
            String pin = (String) pair.component2();
            // The mask 4 asks openStream$default to use the default for its third parameter.
            Maybe stream = PlaybackRepository.openStream$default(PlaybackRepository.INSTANCE, streamId, pin, null, 4, null)
                    .observeOn(Schedulers.getImmediate()).onErrorComplete();
            Function1 function1 = new PlaybackPrepareConsumer(PelleLixViewModel.this);
            Maybe preparedStream = stream.doOnSubscribe(obj -> invoke$lambda$1(function1, obj));
            Function1 function12 = new PlaybackDataConsumer(PelleLixViewModel.this);
            Maybe loadedStream = preparedStream.doOnSuccess(obj -> invoke$lambda$2(function12, obj));
            // For a Maybe, doOnComplete runs only on an empty result, which here includes an error
            // turned into completion.
            Maybe completedStream = loadedStream.doOnComplete(() -> invoke$lambda$3(PelleLixViewModel.this));
            return completedStream.doFinally(() -> invoke$lambda$4(PelleLixViewModel.this));
        }
    }

    /**
     * Fetches the asset for one VOD id and PIN pair and always ends with a value. Assets without
     * an id, errors and empty results become VodAsset.EMPTY, after the state is set to a
     * not-active LoadingState.
     */
    final class VodResolver extends Lambda implements Function1 {
        VodResolver() {
            super(1);
        }

        private static final boolean invoke$lambda$0(Function1 function1, Object obj) {
            Intrinsics.checkNotNullParameter(function1, "$tmp0");
            Intrinsics.checkNotNullParameter(obj, "p0");
            return (Boolean) function1.invoke(obj);
        }

        private static final void invoke$lambda$1(Function1 function1, Object obj) {
            Intrinsics.checkNotNullParameter(function1, "$tmp0");
            function1.invoke(obj);
        }

        private static final void invoke$lambda$2(PelleLixViewModel pelleLixViewModel) {
            Intrinsics.checkNotNullParameter(pelleLixViewModel, "this$0");
            pelleLixViewModel.stopControlsTimer();
        }

        private static final void invoke$lambda$3(PelleLixViewModel pelleLixViewModel) {
            Intrinsics.checkNotNullParameter(pelleLixViewModel, "this$0");
            pelleLixViewModel.stateRelay.setValue(new ViewState.LoadingState(false));
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            return invoke((Pair) obj);
        }

        public final MaybeSource invoke(Pair pair) {
            Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
            Maybe vodAsset = VodManager.fetchVodAssetByIdWithPin((String) pair.component1(), (String) pair.component2());
            Function1 function1 = VodAvailabilityMapper.instance;
            // onErrorComplete after the filter turns fetch errors into the same empty result as a
            // filtered-out asset.
            Maybe availableAsset = vodAsset.filter(obj -> invoke$lambda$0(function1, obj)).onErrorComplete();
            Function1 function12 = new PlaybackStartConsumer(PelleLixViewModel.this);
            Maybe startedAsset = availableAsset.doOnSubscribe(obj -> invoke$lambda$1(function12, obj));
            Maybe terminatedAsset = startedAsset.doFinally(() -> invoke$lambda$2(PelleLixViewModel.this));
            // doOnComplete comes before defaultIfEmpty so that it sees the empty case; downstream
            // only ever receives an asset.
            return terminatedAsset.doOnComplete(() -> invoke$lambda$3(PelleLixViewModel.this)).defaultIfEmpty(VodAsset.EMPTY);
        }
    }

    /**
     * Stamps the resume position on the loaded data and then starts playback.
     */
    final class PlaybackDataHandler extends Lambda implements Function1 {
        PlaybackDataHandler() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            acceptPlaybackData((PlaybackData) obj);
            return Unit.INSTANCE;
        }

        public final void acceptPlaybackData(PlaybackData playbackData) {
            PelleLixViewModel pelleLixViewModel = PelleLixViewModel.this;
            Long position = (Long) pelleLixViewModel.positionSubject.getValue();
            Long startPosition;
            if (position != null) {
                // Negative positions are raised to 0: -500 becomes 0, while 90000 stays 90000.
                startPosition = RangesKt.coerceAtLeast(position.longValue(), 0L);
            } else {
                // With no stored value, the start position stays null.
                startPosition = null;
            }
            playbackData.setStartPosition(startPosition);
            PelleLixViewModel.onPlaybackDataLoaded(pelleLixViewModel, playbackData);
        }
    }

    /**
     * The screen-size action always comes first. The subtitles action is added only when
     * hasSubtitles is true and carries subtitlesEnabled. Each click handler goes through
     * wrapMenuAction.
     */
    private final List buildControlItems(boolean hasSubtitles, boolean subtitlesEnabled) {
        ArrayList arrayList = new ArrayList();
        final class ScreenSizeClickHandler extends Lambda implements Function1 {
            ScreenSizeClickHandler() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public Object invoke(Object obj) {
                invoke((PlaybackAction) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(PlaybackAction it) {
                Intrinsics.checkNotNullParameter(it, "it");
                PelleLixViewModel.this.cycleDisplayMode();
            }
        }
        arrayList.add(new PlaybackAction.ScreenSizeAction(wrapMenuAction(new ScreenSizeClickHandler())));
        if (hasSubtitles) {
            final class SubtitlesClickHandler extends Lambda implements Function1 {
                SubtitlesClickHandler() {
                    super(1);
                }

                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object obj) {
                    invoke((PlaybackAction) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(PlaybackAction it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    PelleLixViewModel.onSubtitlesAction(PelleLixViewModel.this);
                }
            }
            arrayList.add(new PlaybackAction.SubtitlesTrackAction(subtitlesEnabled, wrapMenuAction(new SubtitlesClickHandler())));
        }
        return arrayList;
    }

    /**
     * Callbacks the attached view implements to follow seeks and to be reset.
     */
    public interface PositionListener extends PlaybackControlViewModel.PlaybackView {
        void onPositionChanged(long position);

        void resetView();
    }
}
