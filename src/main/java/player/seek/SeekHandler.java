/*
 * Gathers forward and backward seek steps into a pending offset held in positionSubject, and turns
 * it into an absolute SeekCallback.seekTo target either on commitSeek or when a timer fires.
 * updateInfo must be fed PlaybackInfo to set the lower and upper offset bounds and to start
 * following the seek-step preference. positionSubject and playbackInfoSubject are combined into
 * the shared seekStream of SeekInfo. The step methods are synchronized, and reset clears the
 * offset and cancels both the preference and timer subscriptions.
 */
package player.seek;

import app.playback.action.SeekStep;

import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;

import app.seek.SeekInfo;

import handler.scheduler.Schedulers;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

import playback.PlaybackInfo;

import java.util.concurrent.TimeUnit;

public class SeekHandler extends SeekSource {
    public static final SeekHandlerCompanion companion = new SeekHandlerCompanion(null);
    /**
     * One second in milliseconds, used as the margin below maxSeek in seekForward and as the
     * threshold in SeekLimitPredicate.
     */
    private static final long seekTimeout = TimeUnit.SECONDS.toMillis(1L);
    private final SeekHandler.SeekCallback callback;
    private final Observable hiddenPositions;
    private final Observable seekStream;
    /**
     * Lower bound for the pending offset, set by updateInfo through computeOffset.
     */
    private long offset;
    /**
     * Upper bound for the pending offset, plus whether hitting it calls onSeekEnd. It starts at
     * the default of 0 and false, so before updateInfo the step methods leave the offset at 0.
     */
    private MaxSeekValue maxSeek;
    /**
     * Converts a step count into an offset amount. It is read from preferences here and replaced
     * each time the preference emits once updateInfo has subscribed.
     */
    private SeekStep evaluator;
    /**
     * Latest PlaybackInfo, seeded with the empty info so combineLatest can emit before updateInfo
     * runs.
     */
    private final BehaviorSubject playbackInfoSubject;
    /**
     * Subscription to the seek-step preference. It starts disposed so the first updateInfo
     * subscribes.
     */
    private Disposable infoDisposable;
    /**
     * Pending seek offset relative to the playback position; 0 means no seek is pending.
     */
    private final BehaviorSubject positionSubject;
    /**
     * Pending auto-apply timer. It starts disposed so the first dispose in scheduleSeekTimeout has
     * nothing to cancel.
     */
    private Disposable timeoutDisposable;

    public SeekHandler(SeekHandler.SeekCallback callback) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        maxSeek = MaxSeekValue.companion.getDefault();
        evaluator = (SeekStep) PreferenceHelper.instance.getValue(AppSettings.instance.getSeekStepPref());
        Disposable infoDisposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(infoDisposable, "disposed(...)");
        this.infoDisposable = infoDisposable;
        BehaviorSubject positionSubject = BehaviorSubject.createDefault(0L);
        Intrinsics.checkNotNullExpressionValue(positionSubject, "createDefault(...)");
        this.positionSubject = positionSubject;
        Observable hiddenPositions = this.positionSubject.hide();
        Intrinsics.checkNotNullExpressionValue(hiddenPositions, "hide(...)");
        this.hiddenPositions = hiddenPositions;
        BehaviorSubject infoSubject = BehaviorSubject.createDefault(PlaybackInfo.Companion.getEmpty());
        Intrinsics.checkNotNullExpressionValue(infoSubject, "createDefault(...)");
        this.playbackInfoSubject = infoSubject;

        final class InfoCombiner extends Lambda implements Function2 {


            InfoCombiner() {
                super(2);
            }

            public final SeekInfo combine(long seekValue, PlaybackInfo playbackInfo) {
                Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
                return SeekHandler.this.createSeekInfo(seekValue, playbackInfo);
            }

            @Override
            public Object invoke(Object first, Object second) {
                return combine(((Number) first).longValue(), (PlaybackInfo) second);
            }
        }

        InfoCombiner infoCombiner = new InfoCombiner();
        // combineLatest emits a SeekInfo whenever either the offset or the playback info changes.
        // replay(1).refCount() shares one upstream subscription among all subscribers, gives late
        // subscribers the last SeekInfo, and disconnects once every subscriber has left.
        Observable seekInfoStream = Observable.combineLatest(this.positionSubject, this.playbackInfoSubject, (offset, info)
                -> combineInfo(infoCombiner, offset, info)).replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(seekInfoStream, "refCount(...)");
        this.seekStream = seekInfoStream;
        Disposable timeoutDisposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(timeoutDisposable, "disposed(...)");
        this.timeoutDisposable = timeoutDisposable;
    }


    // Three seconds after the last step, the pending offset is applied if it passes the threshold.
    private final void scheduleSeekTimeout() {
        // Cancelling the previous timer restarts the countdown, so a burst of steps schedules only
        // one apply, timed from the last step.
        this.timeoutDisposable.dispose();
        // When the timer completes, firstElement reads the offset at that moment, because the
        // BehaviorSubject replays its latest value on subscribe.
        Maybe andThen = Completable.timer(3L, TimeUnit.SECONDS, Schedulers.getImmediate())
                .andThen(this.positionSubject.firstElement());
        SeekLimitPredicate seekLimitPredicate = SeekLimitPredicate.INSTANCE;
        // For example, an offset of 800 is dropped and stays pending until commitSeek or reset,
        // while 5000 or any negative offset reaches dispatchSeek.
        Maybe filter = andThen.filter((offset) -> testTimeout(seekLimitPredicate, offset));

        final class TimeoutConsumer extends Lambda implements Function1 {

            TimeoutConsumer() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                consume((Long) value);
                return Unit.INSTANCE;
            }

            public final void consume(Long it) {
                SeekHandler.this.dispatchSeek(it);
            }
        }

        TimeoutConsumer timeoutConsumer = new TimeoutConsumer();
        Disposable subscribe = filter.subscribe((offset) -> consumeTimeout(timeoutConsumer, offset));
        Intrinsics.checkNotNullExpressionValue(subscribe, "subscribe(...)");
        this.timeoutDisposable = subscribe;
    }

    /**
     * Unwraps the Kotlin predicate for RxJava's filter and unboxes its result.
     */
    private static final boolean testTimeout(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (boolean) function.invoke(value);
    }

    private static final void consumeTimeout(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Unwraps InfoCombiner for combineLatest and casts its result back to SeekInfo.
     */
    private static final SeekInfo combineInfo(Function2 function, Object value, Object other) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        Intrinsics.checkNotNullParameter(other, "p1");
        return (SeekInfo) function.invoke(value, other);
    }

    /**
     * Clears the pending offset first, then seeks only if the latest PlaybackInfo is non-empty. If
     * the info is empty, the offset is still cleared and false is returned.
     */
    private final boolean dispatchSeek(long position) {
        this.positionSubject.onNext(0L);
        PlaybackInfo playbackInfo = (PlaybackInfo) this.playbackInfoSubject.getValue();
        if (playbackInfo != null) {
            if (!playbackInfo.isNonEmpty()) {
                playbackInfo = null;
            }
            if (playbackInfo != null) {
                // The target is clamped to 0..duration. For example, position 5000 with offset
                // -8000 and duration 60000 gives seekTo(0).
                this.callback.seekTo(RangesKt.coerceAtMost(
                        RangesKt.coerceAtLeast(playbackInfo.getPosition()
                                + position, 0L), playbackInfo.getDuration()));
                return true;
            }
        }
        return false;
    }

    public static final long getSeekTimeout() {
        return seekTimeout;
    }

    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // The bounds are recomputed before the info is published, so later steps clamp against
        // this info. An offset that is already pending is not re-clamped here.
        this.maxSeek = createMaxSeekValue(info);
        this.offset = computeOffset(info);
        this.playbackInfoSubject.onNext(info);
        // The preference is only subscribed when no subscription is active, so repeated calls
        // don't stack subscriptions. After reset, the next call subscribes again.
        if (this.infoDisposable.isDisposed()) {
            Observable observe = PreferenceHelper.instance.observeValue(AppSettings.instance.getSeekStepPref());

            final class CallbackUpdater extends Lambda implements Function1 {

                CallbackUpdater() {
                    super(1);
                }

                public final void update(SeekStep evaluator) {
                    Intrinsics.checkNotNull(evaluator);
                    SeekHandler.this.evaluator = evaluator;
                }

                @Override
                public Object invoke(Object value) {
                    update((SeekStep) value);
                    return Unit.INSTANCE;
                }
            }

            CallbackUpdater callbackUpdater = new CallbackUpdater();
            Disposable subscribe = observe.subscribe((step) -> consumeCallbackUpdate(callbackUpdater, step));
            Intrinsics.checkNotNullExpressionValue(subscribe, "subscribe(...)");
            this.infoDisposable = subscribe;
        }

    }

    @Override
    public synchronized void seekBackward(int stepSeconds) {
        long value = this.evaluator.evaluate(stepSeconds);
        Object currentValue = this.positionSubject.getValue();
        Intrinsics.checkNotNull(currentValue);
        long currentPosition = ((Number) currentValue).longValue();
        // The offset is clamped between getOffset() and getMaxSeek(). For example, at position
        // 20000 the lower bound is -20000, so an offset of -15000 minus a 10000 step becomes
        // -20000.
        this.positionSubject.onNext(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(currentPosition - value,
                getOffset()), getMaxSeek()));
        scheduleSeekTimeout();
    }

    @Override
    public Observable getSeekStream() {
        return this.seekStream;
    }

    @Override
    public synchronized void seekForward(int stepSeconds) {
        long value = this.evaluator.evaluate(stepSeconds);
        Object currentValue = this.positionSubject.getValue();
        Intrinsics.checkNotNull(currentValue);
        long currentPosition = ((Number) currentValue).longValue();
        MaxSeekValue maxSeek = this.maxSeek;
        // Steps forward only while the offset sits more than seekTimeout below maxSeek. With
        // maxSeek 30000, an offset of 29500 is not below 29000, so no step is taken.
        if (currentPosition < maxSeek.getValue() - seekTimeout) {
            this.positionSubject.onNext(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(currentPosition + value,
                    getOffset()), maxSeek.getValue()));
        } else {
            if (!maxSeek.getNotifyCallback()) {
                // With notifyCallback false, the call returns without rescheduling, and the
                // existing timer keeps running. The default createMaxSeekValue always sets it
                // false.
                return;
            }
            this.callback.onSeekEnd();
        }
        scheduleSeekTimeout();
    }

    @Override
    public boolean isSeeking() {
        Object currentValue = this.positionSubject.getValue();
        Intrinsics.checkNotNull(currentValue);
        // Any nonzero offset counts, including one the timer filtered out.
        return ((Number) currentValue).longValue() != 0L;
    }

    @Override
    public void reset() {
        this.positionSubject.onNext(0L);
        // After reset the evaluator stops following preference changes until updateInfo is called
        // again.
        this.infoDisposable.dispose();
        this.timeoutDisposable.dispose();
    }

    @Override
    public boolean commitSeek() {
        // Cancelling the timer first keeps it from applying the same offset a second time.
        this.timeoutDisposable.dispose();
        Object currentValue = this.positionSubject.getValue();
        boolean handled = false;
        // A zero offset means there is nothing to commit.
        Long position = currentValue instanceof Long && ((Long) currentValue).longValue() != 0L
                ? (Long) currentValue : null;
        if (position != null) {
            long positionValue = position.longValue();
            // Unlike the timer path, this applies any nonzero offset, even one below seekTimeout.
            // It still returns false when the playback info is empty.
            handled = this.dispatchSeek(positionValue);
        }

        return handled;
    }


    private static final void consumeCallbackUpdate(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private SeekInfo createSeekInfo(long position, PlaybackInfo playbackInfo) {
        // Carries the info's resume flag, position and duration plus the pending offset; every
        // other argument is a fixed value.
        return new SeekInfo(playbackInfo.getResumed(),
                playbackInfo.getPosition(),
                playbackInfo.getDuration(), position, 0L, 0L, false, null, null, 0L, 1008, null);
    }

    /**
     * Upper bound for the offset, not the pending offset itself.
     */
    public final long getMaxSeek() {
        return this.maxSeek.getValue();
    }

    /**
     * Lower bound for the offset, not the pending offset held in positionSubject.
     */
    public final long getOffset() {
        return this.offset;
    }

    protected final BehaviorSubject getPlaybackInfoSubject() {
        return this.playbackInfoSubject;
    }

    /**
     * Exposed so subclasses can push offsets directly.
     */
    protected final BehaviorSubject getPositionSubject() {
        return this.positionSubject;
    }

    /**
     * Remaining time, floored at 0. For example, duration 60000 at position 45000 gives 15000, and
     * a position past the duration gives 0. Mask 2 fixes notifyCallback to false.
     */
    protected MaxSeekValue createMaxSeekValue(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        return new MaxSeekValue(RangesKt.coerceAtLeast(
                info.getDuration() - info.getPosition(), 0L), false, 2, null);
    }

    /**
     * The negated position makes the lowest target, position plus offset, equal to 0.
     */
    protected long computeOffset(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        return -info.getPosition();
    }

    public static final class SeekHandlerCompanion {
        private SeekHandlerCompanion() {
        }

        public SeekHandlerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Immutable pair of the forward offset bound and whether reaching it calls
     * SeekCallback.onSeekEnd; equals and hashCode cover both fields.
     */
    public static final class MaxSeekValue {
        public static final MaxSeekValue.MaxSeekValueCompanion companion = new MaxSeekValue.MaxSeekValueCompanion(null);
        private static final MaxSeekValue defaultValue;
        private final boolean notifyCallback;
        private final long value;

        public MaxSeekValue(long value, boolean notifyCallback) {
            this.value = value;
            this.notifyCallback = notifyCallback;
        }

        public static final MaxSeekValue getDefault() {
            return defaultValue;
        }

        public final boolean getNotifyCallback() {
            return this.notifyCallback;
        }

        public final long getValue() {
            return this.value;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof MaxSeekValue)) {
                return false;
            } else {
                MaxSeekValue otherValue = (MaxSeekValue) other;
                if (this.value != otherValue.value) {
                    return false;
                } else {
                    return this.notifyCallback == otherValue.notifyCallback;
                }
            }
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.value) * 31
                    + Boolean.hashCode(this.notifyCallback);
        }

        @Override
        public String toString() {
            return "MaxSeekValue(value=" + this.value + ", notifyCallback=" + this.notifyCallback + ")";
        }

        public MaxSeekValue(long value, boolean notifyCallback, int mask, DefaultConstructorMarker marker) {
            // Mask bit 1 replaces value with 0, and bit 2 replaces notifyCallback with false. The
            // default passes 3, giving 0 and false.
            this((mask & 1) != 0 ? 0L : value, (mask & 2) != 0 ? false : notifyCallback);
        }

        public static final class MaxSeekValueCompanion {
            private MaxSeekValueCompanion() {
            }

            public MaxSeekValue getDefault() {
                return MaxSeekValue.getDefault();
            }

            public MaxSeekValueCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }

        static {
            defaultValue = new MaxSeekValue(0L, false, 3, null);
        }
    }

    /**
     * Receives the absolute, clamped seek target and the end-of-range notice from seekForward.
     */
    public interface SeekCallback {
        void seekTo(long position);

        void onSeekEnd();

        abstract class DefaultCallbacks {
            /**
             * Empty body, so an implementation that delegates here does nothing on end of range.
             */
            public static void onSeekEnd(SeekHandler.SeekCallback callback) {
            }
        }
    }
}
