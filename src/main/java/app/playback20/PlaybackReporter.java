/*
 * Reports movie playback to PlaybackHistory. On play, a one-second timer counts only the seconds
 * during which the player reports itself resumed. After three counted seconds it registers a
 * history entry with the position, the duration and the stream's playback session id, then sends a
 * progress update every 30 counted seconds. The playing flag is shared by both paths: it is set
 * when the add-history call is subscribed, cleared on its error or by stopTracking, and
 * sendProgress requires it. Attaching sends one last update and stops the timer; clearing the
 * asset also stops it and drops the stream.
 */
package app.playback20;

import app.asset2.AssetRefKt;
import history.PlaybackHistory;
import playback.PlaybackInfo;
import app.presenter.BasePlaybackPresenter;
import handler.scheduler.AppSchedulers;
import app.epg.progress2.PositionTrackerCallback;
import app.playback.PlaybackTracker;

import com.selnolix.model.common.Stream;
import com.selnolix.model.common.StreamExtra;
import com.selnolix.model.vod.Movie;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackReporter extends BasePlaybackPresenter {
    /**
     * Created with this reporter and handed out through getCallback.
     */
    private PositionTrackerCallback stateHolder;

    private Stream stream;

    private boolean playing = false;

    /**
     * Starts out disposed, so the first onPlay finds no live timer and starts one.
     */
    private Disposable subscription = Disposables.disposed();

    /**
     * Counted resumed seconds since the current timer was subscribed; it goes back to 0 when a
     * timer starts and when one ends.
     */
    private int ticks = 0;

    public PlaybackReporter() {
        super();

        this.stateHolder = new PositionTrackerCallback(this);
    }

    /**
     * Falls back to an empty string when the stream, its extra or its session id is missing; both
     * report paths treat an empty id as a reason to skip.
     */
    private final String getStreamId() {
        Stream stream = this.stream;
        if (stream != null) {
            StreamExtra extra = stream.getExtra();
            if (extra != null) {
                String sessionId = extra.getPlaybackSessionId();
                if (sessionId != null) {
                    return sessionId;
                }
            }
        }

        return "";
    }

    /**
     * Only a changed value triggers the interval check, so a reset to 0 when the count is already
     * 0 does nothing.
     */
    private final void updateTicks(int ticks) {
        if (this.ticks != ticks) {
            this.ticks = ticks;
            this.checkReportInterval();
        }
    }

    // Ticks count seconds of resumed playback: the report starts after 3 of them, progress goes out every 30.
    private final void checkReportInterval() {
        if (this.ticks >= 3) {
            this.startPlaybackReport();
        }

        // With 30 as the interval, counts 30, 60, 90 send progress; count 0 is excluded by the
        // first condition. Each count of 3 or more also retries startPlaybackReport, which returns
        // at once while playing is true.
        if (this.ticks > 0 && ((long)this.ticks % 30) == 0L) {
            this.sendProgress();
        }
    }

    /**
     * Each guard returns silently: a report already running, no asset, an asset without an id, no
     * session id, or missing or invalid position info. The next counted second tries again.
     */
    private final void startPlaybackReport() {
        if (this.playing) {
            return;
        }

        Movie asset = (Movie) this.getAsset();
        if (asset == null) {
            return;
        }

        if (!AssetRefKt.hasId(asset)) {
            asset = null;
        }

        if (asset == null) {
            return;
        }

        String sessionId = this.getStreamId();
        if (sessionId.length() == 0) {
            return;
        }

        PlaybackTracker.PositionInfo positionInfo = this.getPositionInfo();
        if (positionInfo == null) {
            return;
        }

        if (!positionInfo.isValid()) {
            return;
        }

        PlaybackHistory history = PlaybackHistory.INSTANCE;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Position and duration arrive in milliseconds and are truncated to whole seconds, e.g.
        // 90500 ms becomes 90.
        Completable report = history.addHistory(asset, unit.toSeconds(positionInfo.getPosition()), unit.toSeconds(positionInfo.getDuration()), sessionId).observeOn(AppSchedulers.getImmediate());
        Function1 onReportStart = new Function1() {
            @Override
            public Object invoke(Object value) {
                markPlaying((Disposable) value); return Unit.INSTANCE;
            }

            public final void markPlaying(Disposable disposable) {
                PlaybackReporter.this.playing = true;
            }
        };

        // playing is set at subscribe time, before completion, so later ticks do not start a
        // second report while this one runs; on error it is cleared so a later tick retries.
        // Completion leaves it set.
        report.doOnSubscribe(disposable -> onReportStart.invoke(disposable)).subscribe(() -> { }, error -> { PlaybackReporter.this.playing = false; });
    }

    @Override
    public PositionTrackerCallback getCallback() {
        return this.stateHolder;
    }

    public final void setStream(Stream stream) {
        this.stream = stream;
    }

    @Override
    protected void onPlay() {
        super.onPlay();

        // Starts a timer only when none is live, so repeated onPlay calls do not stack timers.
        if (this.subscription.isDisposed()) {
            Observable recourringTasks = Observable.interval(1L, 1L, TimeUnit.SECONDS, AppSchedulers.getImmediate());
            Function1 onTimerStart = new Function1() {
                @Override
                public Object invoke(Object value) {
                    resetTicks((Disposable) value); return Unit.INSTANCE;
                }

                public final void resetTicks(Disposable disposable) {
                    PlaybackReporter.this.updateTicks(0);
                }
            };

            // The count resets to 0 when the timer is subscribed, and again through doFinally when
            // it is disposed or ends, so every new timer counts from zero.
            Observable timer = recourringTasks.doOnSubscribe(disposable -> onTimerStart.invoke(disposable)).doFinally(() -> this.updateTicks(0));
            Function1 resumedFilter = new Function1() {
                @Override
                public Object invoke(Object value) {
                    return isResumed((Long) value);
                }

                public final Boolean isResumed(Long tick) {
                    Intrinsics.checkNotNullParameter(tick, "it");
                    PlaybackInfo playbackInfo = PlaybackReporter.this.getPlaybackInfo();
                    return playbackInfo != null && playbackInfo.getResumed();
                }
            };

            // Ticks are dropped while playback info is null or not resumed, so paused time does
            // not count; the count carries on from its last value once playback resumes.
            Observable pausableTimer = timer.filter(tick -> (Boolean) resumedFilter.invoke(tick));
            Function1 tickCounter = new Function1() {
                @Override
                public Object invoke(Object value) {
                    countTick((Long) value); return Unit.INSTANCE;
                }

                public final void countTick(Long tick) {
                    // The emitted interval value is ignored; each tick that passes the filter adds
                    // exactly one to the count.
                    PlaybackReporter.this.updateTicks(PlaybackReporter.this.ticks + 1);
                }
            };

            Disposable disposable = pausableTimer.subscribe(tick -> tickCounter.invoke(tick));
            Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
            this.subscription = disposable;
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Must run before stopTracking, which clears the playing flag that sendProgress requires.
        this.sendProgress();
        this.stopTracking();
    }

    @Override
    public void clearAsset() {
        super.clearAsset();
        this.stopTracking();
        // Dropping the stream empties getStreamId, so nothing more is reported for the old
        // session.
        this.stream = null;
    }

    private final void sendProgress() {
        // Only sends after startPlaybackReport has subscribed its entry; the other guards match
        // that method's.
        if (!this.playing) {
            return;
        }

        Movie asset = (Movie) this.getAsset();
        if (asset == null) {
            return;
        }

        if (!AssetRefKt.hasId(asset)) {
            asset = null;
        }

        if (asset == null) {
            return;
        }

        PlaybackTracker.PositionInfo positionInfo = this.getPositionInfo();
        if (positionInfo == null) {
            return;
        }

        PlaybackTracker.PositionInfo validInfo = positionInfo.isValid() ? positionInfo : null;
        if (validInfo == null) {
            return;
        }

        String sessionId = this.getStreamId();
        if (sessionId.length() == 0) {
            sessionId = null;
        }

        if (sessionId == null) {
            return;
        }

        // Both completion and errors are ignored; a failed update is not retried until the next
        // 30-second mark.
        PlaybackHistory.INSTANCE.updateHistory(asset, TimeUnit.MILLISECONDS.toSeconds(validInfo.getPosition()), TimeUnit.MILLISECONDS.toSeconds(validInfo.getDuration()), sessionId).subscribe(() -> { }, error -> { });
    }

    private final void stopTracking() {
        this.playing = false;
        // Disposing the timer runs its doFinally, which resets the count to 0; disposing an
        // already disposed timer does nothing.
        this.subscription.dispose();
    }
}
