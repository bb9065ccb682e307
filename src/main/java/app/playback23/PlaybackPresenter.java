/*
 * Drives a playback screen that opens a stream once both a stream id and a pin code have been
 * submitted, and holds back while the network is down. Submitted values go into behavior subjects
 * that subscribeToStream combines. Each pair opens a stream through the repository, and the
 * resulting data starts muted at the stored position. A playback error either waits for
 * connectivity or retries, skipping further ahead each time. A two-minute timer started on
 * preparing re-subscribes once the network is up. Four disposables hold the network, playback,
 * resize and inactivity work; stopping the screen and clearing the presenter dispose them.
 */
package app.playback23;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;

import app.common.ConnectivityMonitor;
import app.common.MainExecutor;

import app.playback.data.PlaybackRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.playback.PlaybackData;

import handler.scheduler.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import observer.PlaybackControlViewModel;

import player.seek.NoOpSeekSource;

import playback.PlaybackException;
import playback.PlaybackInfo;

import io.reactivex.subjects.BehaviorSubject;

public final class PlaybackPresenter extends PlaybackControlViewModel {
    /**
     * Always true, so isStarted always reports true.
     */
    private final boolean keepAlive = true;
    private boolean playing;
    private final LiveData<BlockReason> state;
    private final MutableLiveData<BlockReason> stateData;
    /**
     * These two relays have no default value, so the combined stream in subscribeToStream emits
     * nothing until both a stream id and a pin code have arrived.
     */
    private final BehaviorSubject<String> streamIdRelay;
    private final BehaviorSubject<String> pinCodeRelay;
    /**
     * Both start at 0, so a first start uses position 0; the retry skip-ahead treats these values
     * as milliseconds.
     */
    private final BehaviorSubject<Long> remainingTimeRelay;
    private final BehaviorSubject<Long> positionRelay;
    private Disposable networkSubscription;
    private Disposable playbackSubscription;
    private Disposable resizeSubscription;
    private Disposable inactivitySubscription;
    /**
     * Counts retries since the last onStop; handleRetry allows three of them before it shows an
     * error.
     */
    private int retryCount;
    /**
     * Set by onStop. While it is set, a Ready update copies the player's position and remaining
     * time into the relays so the next start resumes there; a Preparing or Idle update clears it.
     */
    private boolean restorePending;

    private final NoOpSeekSource defaultHandler = NoOpSeekSource.INSTANCE;
    /**
     * Both observables emit one empty list and complete; they back getPlayerEvents and
     * getPlayerStatusStream.
     */
    private final Observable defaultObservable;
    private final Observable emptyObservable;

    public interface PlaybackView extends PlaybackControlViewModel.PlaybackView {
        void showError();

        void showIdleWarning();
    }

    /**
     * Enum to track which block reason is currently active.
     */
    public enum BlockReason {
        /**
         * Null means nothing blocks playback; Network is set while the presenter waits for
         * connectivity.
         */
        Null, Network;

        private static final EnumEntries<BlockReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<BlockReason> getEntries() {
            return $ENTRIES;
        }
    }

    public PlaybackPresenter() {
        super();
        this.stateData = new MutableLiveData<>(BlockReason.Null);
        this.state = this.stateData;

        BehaviorSubject<String> streamIdRelay = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(streamIdRelay, "create(...)");
        this.streamIdRelay = streamIdRelay;
        BehaviorSubject<String> pinCodeRelay = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(pinCodeRelay, "create(...)");
        this.pinCodeRelay = pinCodeRelay;
        BehaviorSubject<Long> remainingTimeRelay = BehaviorSubject.createDefault(0L);
        Intrinsics.checkNotNullExpressionValue(remainingTimeRelay, "createDefault(...)");
        this.remainingTimeRelay = remainingTimeRelay;
        BehaviorSubject<Long> positionRelay = BehaviorSubject.createDefault(0L);
        Intrinsics.checkNotNullExpressionValue(positionRelay, "createDefault(...)");
        this.positionRelay = positionRelay;

        // Initialize observables used as fallback
        Observable defaultStream = Observable.just(CollectionsKt.emptyList());
        Intrinsics.checkNotNullExpressionValue(defaultStream, "just(...)");
        defaultObservable = defaultStream;
        Observable emptyStream = Observable.just(CollectionsKt.emptyList());
        Intrinsics.checkNotNullExpressionValue(emptyStream, "just(...)");
        emptyObservable = emptyStream;

        // Each subscription starts out already disposed, so the dispose calls in the stop, clear
        // and resubscribe paths do nothing before first use, and the isDisposed check in
        // scheduleResize passes the first time.
        Disposable networkSubscription = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(networkSubscription, "disposed(...)");
        this.networkSubscription = networkSubscription;
        Disposable playbackSubscription = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(playbackSubscription, "disposed(...)");
        this.playbackSubscription = playbackSubscription;
        Disposable resizeSubscription = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(resizeSubscription, "disposed(...)");
        this.resizeSubscription = resizeSubscription;
        Disposable inactivitySubscription = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(inactivitySubscription, "disposed(...)");
        this.inactivitySubscription = inactivitySubscription;
    }

    protected final Observable<Boolean> getNetworkObservable() {
        return ConnectivityMonitor.Companion.getInstance().getConnectivity();
    }

    public final LiveData<BlockReason> getState() {
        return state;
    }

    // The base's getPlaybackSettings is its seek handler; this screen has no seeking.
    public NoOpSeekSource getSeekSource() {
        return defaultHandler;
    }

    protected Observable getPlayerEvents() {
        return defaultObservable;
    }

    protected final boolean isConnectionReady() {
        return ConnectivityMonitor.Companion.getInstance().isReady();
    }

    protected boolean isStarted() {
        return keepAlive;
    }

    public Observable getPlayerStatusStream() {
        return emptyObservable;
    }

    public final void submitPinCode(String pinCode) {
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        this.pinCodeRelay.onNext(pinCode);
    }

    @Override
    public void onScreenStarted() {
        super.onScreenStarted();
        // Subscribes at once only when no other block is active and the network is ready;
        // otherwise trySwitchToNetwork subscribes after connectivity returns.
        if (!isStateExcluded(CollectionsKt.listOf(BlockReason.Network)) && !trySwitchToNetwork()) {
            subscribeToStream();
        }
    }

    public final void submitStreamId(String streamId) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        // An empty id shows an error instead of being emitted, so the combined stream never opens
        // with an empty id.
        if (streamId.length() == 0) {
            PlaybackView playbackView = (PlaybackView) getViewRef().get();
            if (playbackView != null) {
                playbackView.showError();
            }
        } else {
            this.streamIdRelay.onNext(streamId);
        }
    }

    @Override
    public void stopPlayback(boolean isCasting) {
        super.stopPlayback(isCasting);
        // Cancels pending network waits, open streams, the resize timer and the inactivity timer
        // before the view is stopped.
        this.networkSubscription.dispose();
        this.playbackSubscription.dispose();
        this.resizeSubscription.dispose();
        this.inactivitySubscription.dispose();
        stopView();
    }

    @Override
    protected void onPreparing() {
        super.onPreparing();
        // Each preparation restarts the two-minute inactivity timer.
        startInactivityTimer();
    }

    @Override
    protected void onPlaybackInfoChanged(PlaybackException error) {
        // When offline, the presenter waits for the network; only when the network is ready does
        // handleRetry count a retry.
        if (!trySwitchToNetwork()) {
            handleRetry();
        }
    }

    @Override
    public boolean isSkipEnabled() {
        return this.playing;
    }

    @Override
    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.updateInfo(info);
        // Example: after onStop, a Ready update at position 120000 with duration 600000 stores
        // position 120000 and remaining 480000. A Completed update resets both to 0, so the next
        // start begins at the beginning.
        switch (info.getState()) {
            case Preparing:
            case Idle:
                this.restorePending = false;
                break;
            case Ready:
                if (this.restorePending) {
                    this.positionRelay.onNext(info.getPosition());
                    this.remainingTimeRelay.onNext(info.getDuration() - info.getPosition());
                    break;
                }
                break;
            case Completed:
                this.positionRelay.onNext(0L);
                this.remainingTimeRelay.onNext(0L);
                break;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Same disposals as stopPlayback, but without stopView.
        this.networkSubscription.dispose();
        this.playbackSubscription.dispose();
        this.resizeSubscription.dispose();
        this.inactivitySubscription.dispose();
    }

    @Override
    public void onStop(boolean finishing) {
        super.onStop(finishing);
        // Stopping resets the retry budget and marks that the next Ready update should record the
        // position to resume from.
        this.retryCount = 0;
        if (!this.restorePending) {
            this.restorePending = true;
        }
    }

    private boolean isStateExcluded(List<? extends BlockReason> reasons) {
        BlockReason reason;
        BlockReason it = this.stateData.getValue();
        // Null counts as no block, so the result is true only when an active reason is outside the
        // given list.
        if (it != BlockReason.Null) {
            reason = it;
        } else {
            reason = null;
        }
        return reason != null && !reasons.contains(reason);
    }

    private boolean hasExceededRetries() {
        // Checked before the count is incremented: counts 0, 1 and 2 still retry, so the fourth
        // consecutive failure shows the error.
        return this.retryCount > 2;
    }

    private void subscribeToStream() {
        // Cancels the previous stream chain first; the new combined stream replays the latest
        // stored id and pin at once.
        this.playbackSubscription.dispose();

        Function2 pairFn = StreamPinPairFunction.INSTANCE;
        // Re-emits whenever either relay gets a new value, so a new pin with the same id opens the
        // stream again.
        Observable combined = Observable.combineLatest(
                this.streamIdRelay,
                this.pinCodeRelay,
                (first, second) -> (Pair) pairFn.invoke(first, second));

        final class StreamPinSubscriber extends Lambda implements Function1 {
            StreamPinSubscriber() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return subscribePair((Pair) value);
            }

            public final Maybe subscribePair(Pair pair) {
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                String streamId = (String) pair.component1();
                String pinCode = (String) pair.component2();

                // Each pair opens a stream through the repository; the resulting Maybe either
                // yields playback data or completes empty.
                Maybe singleElement = PlaybackRepository
                        .openStream$default(PlaybackRepository.INSTANCE, streamId, pinCode, null, 4, null)
                        // The stream arrives on the central's thread; the player is driven from the main one.
                        .observeOn(Schedulers.getImmediate());
                final PlaybackPresenter playbackPresenter = PlaybackPresenter.this;
                // On subscribe, the block state is cleared and the controls timer starts;
                // doFinally stops the timer whether the stream succeeds, comes back empty, fails
                // or is disposed.
                Maybe doOnSubscribe = singleElement.doOnSubscribe(disposable -> {
                    playbackPresenter.resetState();
                    playbackPresenter.startControlsTimer();
                });
                Maybe doOnSuccess = doOnSubscribe.doOnSuccess(data -> playbackPresenter.scheduleResize());
                Maybe doOnComplete = doOnSuccess.doOnComplete(() -> playbackPresenter.onStreamEmpty());
                return doOnComplete.doFinally(() -> playbackPresenter.stopControlsTimer());
            }
        }

        StreamPinSubscriber subscriber = new StreamPinSubscriber();
        // A new pair does not cancel earlier opens that are still running; disposing
        // playbackSubscription cancels all of them together.
        Observable flatMapMaybe = combined.flatMapMaybe(value -> applyFlatMap(subscriber, value));

        final class PlaybackDataHandler extends Lambda implements Function1 {
            PlaybackDataHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                applyPlaybackData((PlaybackData) value);
                return Unit.INSTANCE;
            }

            public final void applyPlaybackData(PlaybackData playbackData) {
                PlaybackPresenter pres = PlaybackPresenter.this;
                // Playback starts muted, at the stored position clamped to at least 0; for
                // example, -500 becomes 0.
                playbackData.setVolume(0.0f);
                Object pos = pres.positionRelay.getValue();
                if (pos != null) {
                    pos = RangesKt.coerceAtLeast(((Number) pos).longValue(), 0L);
                }
                playbackData.setStartPosition((Long) pos);
                Intrinsics.checkNotNullExpressionValue(playbackData, "also(...)");
                pres.startPlayback(playbackData);
            }
        }

        PlaybackDataHandler dataHandler = new PlaybackDataHandler();
        // Stored so that the next subscribeToStream call, stopPlayback or onCleared can cancel it.
        this.playbackSubscription = flatMapMaybe.doOnNext(value -> dataHandler.invoke(value)).subscribe();
    }

    private static MaybeSource applyFlatMap(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static MaybeSource applyTimerFlatMap(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static boolean applyNetworkFilter(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private boolean trySwitchToNetwork() {
        // When offline, waits for the first true from the connectivity stream and then
        // resubscribes, setting the state to Network meanwhile. It returns true so callers skip
        // their own subscribe or retry.
        if (!isConnectionReady()) {
            Observable<Boolean> networkObservable = getNetworkObservable();

            Function1 identityFn = IdentityBooleanFunction.INSTANCE;

            Maybe<Boolean> firstElement = networkObservable.filter(
                    value -> applyNetworkFilter(identityFn, value)
            ).firstElement();

            final class NetworkStateHandler extends Lambda implements Function1 {
                NetworkStateHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    onNetworkReady((Boolean) value);
                    return Unit.INSTANCE;
                }

                public final void onNetworkReady(Boolean connected) {
                    PlaybackPresenter.this.subscribeToStream();
                }
            }

            NetworkStateHandler networkStateHandler = new NetworkStateHandler();
            // Replaces any earlier wait, so each reconnection leads to one resubscribe.
            this.networkSubscription.dispose();
            this.networkSubscription = firstElement.subscribe(value -> networkStateHandler.invoke(value));
            this.stateData.setValue(BlockReason.Network);
            return true;
        }
        return false;
    }

    private void scheduleResize() {
        // Only one resize is pending at a time; a stream delivered while the 700 ms timer is
        // running does not schedule another.
        if (this.resizeSubscription.isDisposed()) {
            final PlaybackPresenter presenter = this;
            Completable subscribeOn = Completable.timer(700L, TimeUnit.MILLISECONDS, Schedulers.getImmediate());
            this.resizeSubscription = subscribeOn.subscribe(() -> presenter.applySettings(new settings.Settings(1)) /* zoom: the layout's mode 1 fills the view */);
        }
    }

    // Called when the stream delivered no playback data.
    private void onStreamEmpty() {
        // When offline, this waits for the network instead of showing an error.
        if (!trySwitchToNetwork()) {
            PlaybackView playbackView = (PlaybackView) getViewRef().get();
            if (playbackView != null) {
                playbackView.showError();
            }
        }
    }

    private void handleRetry() {
        if (hasExceededRetries()) {
            notifyViewWithoutCheck();
        } else {
            this.retryCount++;
            restorePositionAndResubscribe();
        }
    }

    private void restorePositionAndResubscribe() {
        Long currentPosition = positionRelay.getValue();
        // A missing position is read as -1, which skips the skip-ahead and only resubscribes.
        long position = currentPosition == null ? -1L : currentPosition;
        if (position >= 0) {
            // Skips ahead 15 s per retry, capped at the remaining time. On the second retry,
            // position 30000 and remaining 20000 give 30000 + min(30000, 20000) = 50000.
            positionRelay.onNext(position + Math.min(
                    TimeUnit.SECONDS.toMillis(15L) * ((long) retryCount),
                    (Long) (remainingTimeRelay.getValue() == null ? 0L : remainingTimeRelay.getValue())));
        }
        subscribeToStream();
    }

    private void notifyViewWithoutCheck() {
        PlaybackView playbackView = (PlaybackView) getViewRef().get();
        if (playbackView != null) {
            playbackView.showError();
        }
    }

    private void resetState() {
        // postValue, unlike setValue, may be called from any thread and applies the value on the
        // main thread later.
        stateData.postValue(BlockReason.Null);
    }

    private void startInactivityTimer() {
        // Skipped while a block other than Network is active.
        if (isStateExcluded(CollectionsKt.listOf(BlockReason.Network))) {
            return;
        }
        // Restarting replaces any timer that is already running.
        inactivitySubscription.dispose();

        // After two minutes, waits for the network (immediately if it is already ready) and then
        // resubscribes the stream.
        Maybe delayed = Maybe.timer(2L, TimeUnit.MINUTES, Schedulers.getImmediate());

        final class TimerNetworkSource extends Lambda implements Function1 {
            TimerNetworkSource() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return checkNetworkRetry((Long) value);
            }

            public final MaybeSource checkNetworkRetry(Long it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Observable<Boolean> networkObs = PlaybackPresenter.this.getNetworkObservable();
                boolean connectionReady = PlaybackPresenter.this.isConnectionReady();
                // The current readiness is merged in, so a ready network passes at once. If the
                // network is not ready, the false value is filtered out and the first true from
                // connectivity ends the wait.
                Observable<Boolean> combined = networkObs.mergeWith(Maybe.just(connectionReady));

                Function1 identityFn = IdentityBooleanFunctionAlt.INSTANCE;
                return combined.filter(
                        value -> applyNetworkFilter(identityFn, value)).firstElement();
            }
        }

        TimerNetworkSource timerNetworkSource = new TimerNetworkSource();
        Maybe flatMap = delayed.flatMap(value -> applyTimerFlatMap(timerNetworkSource, value));
        Maybe subscribeOn = flatMap.subscribeOn(Schedulers.getImmediate());

        final class TimerStartHandler extends Lambda implements Function1 {
            TimerStartHandler() {
                super(1);
            }

            public final void postStart(Disposable disposable) {
                final PlaybackPresenter pres = PlaybackPresenter.this;
                // Posted to the main handler when the chain is subscribed, so the idle warning
                // appears as the two-minute wait begins, not when it ends.
                MainExecutor.handler.post(() -> {
                    PlaybackView playbackView = (PlaybackView) pres.getViewRef().get();
                    if (playbackView != null) {
                        playbackView.showIdleWarning();
                    }
                });
            }

            @Override
            public Object invoke(Object value) {
                postStart((Disposable) value);
                return Unit.INSTANCE;
            }
        }

        TimerStartHandler timerStartHandler = new TimerStartHandler();
        // Stored so that stopPlayback, onCleared or the next onPreparing can cancel the pending
        // timer and network wait.
        this.inactivitySubscription = subscribeOn.doOnSubscribe(value -> timerStartHandler.invoke(value))
                .doOnSuccess(connected -> subscribeToStream())
                .subscribe();
    }
}
