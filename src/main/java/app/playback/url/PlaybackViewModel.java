/*
 * Playback controller for URL video that builds on-screen actions from the video and quality
 * selection streams and recovers from lost connectivity. When playback stops or an error arrives
 * while the connectivity monitor is not ready, handleNetworkError replaces any earlier wait,
 * starts the controls timer, and waits for the first true connectivity value. On that value it
 * marks playback started, for stops only, then subscribes events, and it stops the timer when the
 * wait ends. The single subscription field holds that wait and is disposed on replacement and in
 * onCleared.
 */
package app.playback.url;

import app.common.ConnectivityMonitor;

import app.input.keys.KeyAction;

import app.playback21.PlaybackAction;

import app.playback8.BasePlaybackController;

import handler.scheduler.AppSchedulers;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackError;

import java.util.ArrayList;
import java.util.List;

public class PlaybackViewModel extends BasePlaybackController {
    /**
     * Starts already disposed, so the first dispose in handleNetworkError or onCleared does
     * nothing.
     */
    private Disposable subscription = Disposables.disposed();
    private final boolean active = true;
    /**
     * Built on the first getPlayerEvents call and cached, so every later caller gets the same
     * combined stream.
     */
    private final Lazy combinedState = LazyKt.lazy(new Function0() {
        private final Observable buildCombinedState() {
            // distinctUntilChanged on both inputs means a new list is built only when one of the
            // two flags actually changes.
            Observable videoSelection = accessVideoSelectionStream(PlaybackViewModel.this).distinctUntilChanged();
            Observable qualitySelection = accessQualitySelectionStream(PlaybackViewModel.this).distinctUntilChanged();
            final PlaybackViewModel playbackViewModel = PlaybackViewModel.this;
            // Emits only after both streams have emitted once. For example, video true with
            // quality false gives the screen-size action plus an unselected subtitles action,
            // while video false gives the screen-size action alone.
            Observable combined = Observable.combineLatest(videoSelection, qualitySelection, new BiFunction() {
                @Override
                public final Object apply(Object obj, Object obj2) {
                    List items;
                    items = PlaybackViewModel.combineItems(playbackViewModel, (Boolean) obj, (Boolean) obj2);
                    return items;
                }
            });
            Intrinsics.checkNotNullExpressionValue(combined, "combineLatest(...)");
            return combined;
        }

        @Override
        public Object invoke() {
            return buildCombinedState();
        }
    });
    private final Lazy onlineVideoSource = LazyKt.lazy(OnlineVideoSource.INSTANCE);

    /**
     * Static bridges that let the anonymous classes and ConnectionChangeHandler reach instance
     * members. Each forwards to exactly one method.
     */
    public static final List combineItems(PlaybackViewModel playbackViewModel, boolean showTrackAction, boolean trackSelected) {
        return playbackViewModel.buildItems(showTrackAction, trackSelected);
    }

    public static final Observable accessQualitySelectionStream(PlaybackViewModel playbackViewModel) {
        return playbackViewModel.getQualitySelectionStream();
    }

    public static final Observable accessVideoSelectionStream(PlaybackViewModel playbackViewModel) {
        return playbackViewModel.getVideoSelectionStream();
    }

    public static final void onConnected(PlaybackViewModel playbackViewModel) {
        playbackViewModel.subscribeEvents();
    }

    public static final void onDisconnected(PlaybackViewModel playbackViewModel) {
        playbackViewModel.markStarted();
    }

    public static final void onCloseClicked(PlaybackViewModel playbackViewModel) {
        playbackViewModel.subscribeSubtitleTrack();
    }

    public static final void onLoadStarted(PlaybackViewModel playbackViewModel) {
        playbackViewModel.startControlsTimer();
    }

    /**
     * Returns a new list in display order: the screen-size action first, then the subtitles action
     * only when showTrackAction is true. Both click handlers pass through wrapWithAutoHide.
     */
    private final List buildItems(boolean showTrackAction, boolean trackSelected) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PlaybackAction.ScreenSizeAction(wrapWithAutoHide(new Function1() {
            @Override
            public Object invoke(Object obj) {
                PlaybackAction it = (PlaybackAction) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                PlaybackViewModel.this.cycleDisplayMode();
                return Unit.INSTANCE;
            }
        })));
        if (showTrackAction) {
            // trackSelected only sets the action's selected state. A click calls onCloseClicked,
            // which runs subscribeSubtitleTrack.
            arrayList.add(new PlaybackAction.SubtitlesTrackAction(trackSelected, wrapWithAutoHide(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    PlaybackAction it = (PlaybackAction) obj;
                    Intrinsics.checkNotNullParameter(it, "it");
                    PlaybackViewModel.onCloseClicked(PlaybackViewModel.this);
                    return Unit.INSTANCE;
                }
            })));
        }
        return arrayList;
    }

    private final Observable loadSource() {
        return ConnectivityMonitor.Companion.getInstance().getConnectivity();
    }

    // Waits for the first positive connectivity value, then resumes event handling.
    private final boolean handleNetworkError(final boolean disconnect) {
        // When the monitor is ready, returns false without touching the subscription, so the
        // caller takes its normal path. True means a wait is now pending.
        if (isReady()) {
            return false;
        }
        // Disposing the earlier wait runs its doFinally first, which stops its timer before the
        // new wait starts one.
        this.subscription.dispose();
        // Keeps only true values and takes the first, so the Maybe succeeds on the first
        // reconnection. The result is observed on the immediate scheduler.
        Maybe firstConnected = loadSource().filter(new Predicate() {
            @Override
            public boolean test(Object obj) {
                return PlaybackViewModel.testValue(BooleanIdentity.INSTANCE, obj);
            }
        }).firstElement().observeOn(AppSchedulers.getImmediate());
        final Function1 onStart = new Function1() {
            @Override
            public Object invoke(Object obj) {
                PlaybackViewModel.onLoadStarted(PlaybackViewModel.this);
                return Unit.INSTANCE;
            }
        };
        // The timer starts at subscription, before any connectivity value arrives.
        Maybe withStart = firstConnected.doOnSubscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                PlaybackViewModel.consumeValue(onStart, obj);
            }
        });
        final PlaybackViewModel playbackViewModel = this;
        // doFinally runs on success, empty completion, error or dispose, so the timer stops
        // whichever way the wait ends.
        Maybe withCleanup = withStart.doFinally(new Action() {
            @Override
            public final void run() {
                PlaybackViewModel.runCleanup(playbackViewModel);
            }
        });
        // disconnect is true from onPlaybackStopped and false from onDataChanged.
        final Function1 onResult = new ConnectionChangeHandler(disconnect, this);
        Disposable disposable = withCleanup.subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                PlaybackViewModel.consumeResult(onResult, obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        // Kept so the next wait or onCleared can cancel it.
        this.subscription = disposable;
        return true;
    }

    /**
     * These static adapters null-check the function and forward the value. Here a null value
     * throws, and the result is unboxed.
     */
    private static final boolean testValue(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(obj, "p0");
        return ((Boolean) function1.invoke(obj)).booleanValue();
    }

    private static final void consumeValue(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void runCleanup(PlaybackViewModel playbackViewModel) {
        Intrinsics.checkNotNullParameter(playbackViewModel, "this$0");
        playbackViewModel.stopControlsTimer();
    }

    private static final void consumeResult(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private final boolean isReady() {
        return ConnectivityMonitor.Companion.getInstance().isReady();
    }

    /**
     * The first call triggers the lazy build of the combined action-list stream.
     */
    @Override
    protected Observable getPlayerEvents() {
        return (Observable) this.combinedState.getValue();
    }

    /**
     * Created once per view model from OnlineVideoSource and reused afterwards.
     */
    @Override
    public Observable getPlayerStatusStream() {
        Object value = this.onlineVideoSource.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Observable) value;
    }

    @Override
    public void onPlaybackStopped() {
        clearPlaybackStarted();
        // The started flag is already cleared. Either wait for connectivity, which marks started
        // on reconnect, or subscribe at once when the monitor is ready.
        if (handleNetworkError(true)) {
            return;
        }
        subscribeEvents();
    }

    @Override
    public void onPlayerEvent(KeyAction keyAction) {
        Intrinsics.checkNotNullParameter(keyAction, "event");
        super.onPlayerEvent(keyAction);
        // After the base handling, a Stop key also resets the view, but only while a Callbacks
        // view is still referenced.
        if (keyAction instanceof KeyAction.Stop) {
            Callbacks callbacks = (Callbacks) getViewRef().get();
            if (callbacks != null) {
                callbacks.resetView();
            }
        }
    }

    @Override
    protected void onDataChanged(PlaybackError playbackError) {
        // The error reaches the base handler only when connectivity is ready. Otherwise, the
        // reconnect just subscribes events without marking playback started.
        if (!handleNetworkError(false)) {
            super.onDataChanged(playbackError);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends any pending wait after the base cleanup, and its doFinally stops the controls
        // timer.
        this.subscription.dispose();
    }

    /**
     * View contract fetched from getViewRef in onPlayerEvent. It adds nothing to PositionListener.
     */
    public interface Callbacks extends BasePlaybackController.PositionListener {
    }
}
