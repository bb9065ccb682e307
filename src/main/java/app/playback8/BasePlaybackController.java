/*
 * Extends the playback view-model with a url-driven start and a resume position. Callers push urls
 * and positions into two BehaviorSubjects; after each onPlaybackStopped, subscribeEvents takes the
 * current or next non-empty url, applies the preferred display mode and starts playback from the
 * stored position. Seeks, Ready and Completed states and publishPosition keep that position
 * current, and the SeekHandler reports seeks back through listener. Short controls are shown at
 * most once, on the first Ready with skipping enabled after markStarted.
 */
package app.playback8;

import com.selnolix.model.playback.PlaybackData;

import handler.scheduler.Schedulers;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import display.DisplayMode;
import display.DisplayModeKey;

import app.input.keys.KeyAction;
import app.prefs.PreferenceHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import observer.PlaybackControlViewModel;

import player.seek.SeekHandler;

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlaybackState;

public abstract class BasePlaybackController extends PlaybackControlViewModel {
    /**
     * As a BehaviorSubject it gives the firstElement in subscribeEvents the latest url, or the
     * next one if none has been pushed yet.
     */
    private final BehaviorSubject<String> urlSubject;
    /**
     * Starts at 0 and is overwritten by publishPosition, beginSeek, Ready while pendingReady is
     * set, and Completed.
     */
    private final BehaviorSubject<Long> positionSubject;
    private boolean completed;
    /**
     * Set by onStopEvent and cleared by Idle or Preparing; while set, every Ready copies the
     * player position into positionSubject.
     */
    private boolean pendingReady;
    private boolean started;
    /**
     * Armed once by markStarted and cleared by playPendingShort.
     */
    private boolean shouldPlayShort;
    private Disposable disposable;
    private boolean playbackBlocked;
    private final Lazy helperLazy;
    private final SeekHandler.SeekCallback listener;

    public BasePlaybackController() {
        this.urlSubject = BehaviorSubject.create();
        this.positionSubject = BehaviorSubject.createDefault(0L);
        Disposable disposed = Disposable.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        // Starting from an already disposed handle lets subscribeEvents and onCleared call dispose
        // without a null check.
        this.disposable = disposed;
        // The lambda reads listener only on the first getPlaybackSettings call, after the
        // constructor has assigned it below.
        this.helperLazy = LazyKt.lazy(new Function0<SeekHandler>() {
            @Override
            public final SeekHandler invoke() {
                return new SeekHandler(BasePlaybackController.this.getPlaybackListener());
            }
        });
        this.listener = new SeekHandler.SeekCallback() {
            @Override
            public void seekTo(long position) {
                // The held view is cast to PositionListener, so a view without that interface
                // throws ClassCastException; a null view only skips the update.
                PositionListener view = (PositionListener) getViewRef().get();
                if (view != null) {
                    view.onPositionChanged(position);
                }
                BasePlaybackController.this.beginSeek(position);
            }

            @Override
            public void onSeekEnd() {
                SeekHandler.SeekCallback.DefaultCallbacks.noOp(this);
            }
        };
    }

    private final SeekHandler.SeekCallback getPlaybackListener() {
        return this.listener;
    }

    private final void applyPlaybackData(PlaybackData playbackData) {
        startPlayback(playbackData);
    }

    protected final void markStarted() {
        // Only the first call has effect, so shouldPlayShort is never re-armed.
        if (this.started) {
            return;
        } else {
            this.shouldPlayShort = true;
            this.started = true;
        }
    }

    public boolean isPlaybackBlocked() {
        return this.playbackBlocked;
    }

    public void setPlaybackBlocked(boolean blocked) {
        this.playbackBlocked = blocked;
        // Controls are hidden only when unblocking while the player state's value is true;
        // blocking, or a false or null state, leaves them alone.
        if (Intrinsics.areEqual((Object) (Boolean) getPlayerState().getValue(), (Object) true) && !blocked) {
            hideControls();
        }
    }

    public final void publishPosition(long position) {
        this.positionSubject.onNext(position);
    }

    public final void publishUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        this.urlSubject.onNext(str);
    }

    private final void playPendingShort() {
        // A disabled skip, including while playback is blocked, keeps the flag armed for a later
        // Ready.
        if (this.shouldPlayShort && isSkipEnabled()) {
            this.shouldPlayShort = false;
            showControls(PlaybackControlViewModel.ControlsTimeout.Short);
        }
    }

    @Override
    public void onPlaybackStopped() {
        super.onPlaybackStopped();
        // Re-arms the url subscription so the current or next non-empty url starts playback again.
        subscribeEvents();
    }

    @Override
    public void stopPlayback(boolean flag) {
        super.stopPlayback(flag);
        stopView();
    }

    @Override
    public boolean canControlPlayback() {
        return this.completed;
    }

    @Override
    protected void onPreparing() {
        PlaybackControlViewModel.PlaybackView view = (PlaybackControlViewModel.PlaybackView) getViewRef().get();
        if (view != null) {
            view.resetView();
        }
    }

    @Override
    public void onPlayerEvent(KeyAction keyAction) {
        Intrinsics.checkNotNullParameter(keyAction, "event");
        super.onPlayerEvent(keyAction);
        // PlayPause also shows controls with the default timeout; seeks move by the key's repeat
        // count; other actions get only the parent handling.
        if (keyAction instanceof KeyAction.PlayPause) {
            onSelectPressed();
            PlaybackControlViewModel.showControls$default(this, null, 1, null);
        } else if (keyAction instanceof KeyAction.Backward) {
            seekBackwardBy(((KeyAction.Backward) keyAction).getRepeatCount());
        } else if (keyAction instanceof KeyAction.Forward) {
            seekForwardBy(((KeyAction.Forward) keyAction).getRepeatCount());
        }
    }

    @Override
    protected void onDataChanged(PlaybackException exception) {
        PlaybackControlViewModel.PlaybackView view = (PlaybackControlViewModel.PlaybackView) getViewRef().get();
        if (view != null) {
            view.resetView();
        }
    }

    @Override
    public boolean isSkipEnabled() {
        // Blocking playback turns skipping off whatever the parent allows.
        return super.isSkipEnabled() && !isPlaybackBlocked();
    }

    @Override
    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.updateInfo(info);
        getPlaybackSettings().updateInfo(info);
        PlaybackState lastEventType = info.getState();
        switch (lastEventType) {
            case Idle:
            case Preparing:
                this.pendingReady = false;
                break;

            case Ready:
                // Ready never clears pendingReady, so positions keep being copied on each Ready
                // until Idle or Preparing arrives.
                if (this.pendingReady) {
                    this.positionSubject.onNext(info.getPosition());
                }
                playPendingShort();
                break;

            case Completed:
                // A later resubscription then starts playback at the duration.
                this.positionSubject.onNext(info.getDuration());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.disposable.dispose();
    }

    public final long getCurrentPosition() {
        Long l = (Long) this.positionSubject.getValue();
        // Null only when the subject holds no value; 0 is returned then.
        return l == null ? 0 : l.longValue();
    }

    @Override
    protected void onStopEvent() {
        super.onStopEvent();
        if (!this.pendingReady) {
            this.pendingReady = true;
        }
    }

    @Override
    public SeekHandler getPlaybackSettings() {
        return (SeekHandler) this.helperLazy.getValue();
    }

    @Override
    protected void onScreenOff() {
        markStarted();
    }

    protected void notifyListener() {
        PlaybackControlViewModel.PlaybackView view = (PlaybackControlViewModel.PlaybackView) getViewRef().get();
        if (view != null) {
            view.resetView();
        }
    }

    protected void loadDefaultSource() {
        setDisplayMode((DisplayMode) PreferenceHelper.instance.getValue(DisplayModeKey.get()));
    }

    protected void subscribeEvents() {
        // Drops the previous url subscription first, so at most one is active.
        this.disposable.dispose();
        Function1<String, Boolean> nonEmpty = NonEmptyFilter.INSTANCE;
        // One url is taken; an empty string is filtered out and the Maybe completes without
        // starting playback.
        Maybe<String> observeOn = this.urlSubject.firstElement()
                .filter(url -> nonEmpty.invoke(url))
                .cache()
                .observeOn(Schedulers.getImmediate());
        // Runs notifyListener when this subscription is disposed, for example by the next
        // subscribeEvents call or onCleared.
        Maybe<String> doOnDispose = observeOn.doOnDispose(() -> notifyListener());

        Function1<String, Unit> onUrlLoaded = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String url) {
                onUrlChanged(url);
                return Unit.INSTANCE;
            }

            public void onUrlChanged(String it) {
                loadDefaultSource();
            }
        };

        final Maybe<String> loadingUrls = doOnDispose.doOnSuccess(url -> onUrlLoaded.invoke(url));
        Function1<String, Unit> playbackUrlHandler = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String url) {
                onPlaybackUrl(url);
                return Unit.INSTANCE;
            }

            public void onPlaybackUrl(String url) {
                PlaybackData data = new PlaybackData(url, 0L, null, null, null, 0.0F, false, null, false, null, null,
                        2046, null);
                // Clamped to at least 0: e.g. -500 becomes 0, 42000 stays 42000.
                data.setStartPosition(RangesKt.coerceAtLeast(getCurrentPosition(), 0L));
                applyPlaybackData(data);
            }
        };
        Disposable subscription = loadingUrls.subscribe(url -> playbackUrlHandler.invoke(url));
        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.disposable = subscription;
    }

    @Override
    protected void beginSeek(long position) {
        super.beginSeek(position);
        // Storing the target makes a later url restart resume from the seek point.
        this.positionSubject.onNext(position);
    }

    /**
     * Views that receive seek positions; the seek callback casts the held view to this type.
     */
    public interface PositionListener extends PlaybackControlViewModel.PlaybackView {
        void onPositionChanged(long position);
    }
}
