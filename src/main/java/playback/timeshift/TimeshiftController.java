/*
 * Turns seek-key presses into one delayed timeshift seek inside the current EPG programme.
 * setAsset, updateInfo and setOffset feed the subjects, and positionSubject holds the timeshift
 * offset plus the playback position, or 0 when the offset is not positive. seekForward and
 * seekBackward move the pending offset in the base class's offset subject, within bounds taken
 * from the asset and position. scheduleTick then hands the target from progressObservable to
 * applySeek, which clears the offset and reports through SeekCallback. stateObservable publishes
 * the combined state as SeekInfo.
 */
package playback.timeshift;

import app.catchup.OffsetPositionBase;
import app.clock.TimeSync;
import app.playback.action.SeekStep;
import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;
import app.seek.SeekInfo;
import handler.scheduler.Schedulers;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackInfo;

import kotlin.ranges.RangesKt;

import io.reactivex.Completable;
import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.epg.EpgBaseAsset;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.BehaviorSubject;

public final class TimeshiftController extends OffsetPositionBase {
    /**
     * Receives each applied seek and the end-of-range signal.
     */
    private final SeekCallback seekCallback;

    /**
     * Latest SeekInfo; replay(1).refCount() shares one upstream and gives late subscribers the
     * last value.
     */
    private final Observable stateObservable;
    /**
     * Target offset inside the programme for the pending seek; 0 means there is no target.
     */
    private final Observable progressObservable;
    private final BehaviorSubject assetSubject;
    private final BehaviorSubject timeshiftOffsetSubject;
    /**
     * Absolute position, 0 when unknown; every bound below treats 0 or less as no position.
     */
    private final BehaviorSubject positionSubject;

    /**
     * Maps a press count to an offset delta; it is replaced whenever the seek-step preference
     * emits after updateInfo has subscribed.
     */
    private SeekStep accelerationCurve;
    private Disposable infoSubscription;
    private Disposable seekSubscription;

    public TimeshiftController(SeekCallback seekCallback) {
        super();
        Intrinsics.checkNotNullParameter(seekCallback, "callback");
        this.seekCallback = seekCallback;
        Object curve = PreferenceHelper.INSTANCE.getOrFallback(AppSettings.Keys.getSeekStepPref());
        this.accelerationCurve = (SeekStep) curve;
        // Both subscriptions start disposed, so the first updateInfo subscribes and early dispose
        // calls cancel nothing.
        Disposable disposedInfo = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedInfo, "disposed(...)");
        this.infoSubscription = disposedInfo;
        Disposable disposedSeek = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposedSeek, "disposed(...)");
        this.seekSubscription = disposedSeek;
        // The BehaviorSubject defaults mean these three subjects never hold back combineLatest,
        // which waits for every source to emit once.
        BehaviorSubject offsetSubject = BehaviorSubject.createDefault(0L);
        Intrinsics.checkNotNullExpressionValue(offsetSubject, "createDefault(...)");
        this.timeshiftOffsetSubject = offsetSubject;
        BehaviorSubject epgSubject = BehaviorSubject.createDefault(EpgBaseAsset.Companion.empty());
        Intrinsics.checkNotNullExpressionValue(epgSubject, "createDefault(...)");
        this.assetSubject = epgSubject;
        BehaviorSubject startSubject = BehaviorSubject.createDefault(0L);
        Intrinsics.checkNotNullExpressionValue(startSubject, "createDefault(...)");
        this.positionSubject = startSubject;
        Observable state = Observable.combineLatest(this.positionSubject, getOffsetSubject(), getPlaybackInfoSubject(), this.assetSubject,
                (position, offset, info, asset) -> buildState((Long) position, (Long) offset, (PlaybackInfo) info,
                        (EpgBaseAsset) asset)).replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(state, "refCount(...)");
        this.stateObservable = state;
        Observable progress = Observable.combineLatest(this.positionSubject, getOffsetSubject(), this.assetSubject,
                (position, offset, asset) -> calcTargetPosition(this, (Long) position, (Long) offset, (EpgBaseAsset) asset))
                .replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(progress, "refCount(...)");
        this.progressObservable = progress;
    }

    /**
     * Consumes the pending offset and resets it to 0 before calling back, so isSeeking turns false
     * and a later tick finds nothing to apply. If the adjusted position is null, only a positive
     * target goes to onSeekBy; otherwise the target and the adjusted position go to
     * onPositionChanged.
     */
    private final void applySeek(long requested) {
        Long pendingOffset = (Long) getOffsetSubject().getValue();
        if (pendingOffset != null && pendingOffset.longValue() != 0) {
            long offset = pendingOffset.longValue();
            getOffsetSubject().onNext(0L);
            Long adjustedPosition = computeAdjustedPosition(offset);
            if (adjustedPosition == null) {
                if (requested > 0) {
                    this.seekCallback.onSeekBy(requested);
                    return;
                }
                return;
            }
            this.seekCallback.onPositionChanged(requested, adjustedPosition.longValue());
        }
    }

    /**
     * Example: rawStartTime 1000, duration 500, position 1200 and offset 100 give 300; offset -300
     * gives -100, clamped to 0. With no asset id or no positive position the result is 0.
     */
    private static final Long calcTargetPosition(TimeshiftController controller, long time, long offset, EpgBaseAsset epg) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(epg, "epg");
        if (!epg.hasId()) {
            return 0L;
        }
        Long start = time;
        if (start.longValue() <= 0) {
            start = null;
        }
        return start != null ? controller.offsetFor(epg, start.longValue() + offset) : 0L;
    }

    /**
     * Example: offset 5000 and playback position 200 give 5200; any offset of 0 or less gives 0.
     */
    private final void updatePosition(long offset, PlaybackInfo info) {
        Long positiveOffset = (Long) offset;
        if (positiveOffset.longValue() <= 0) {
            positiveOffset = null;
        }
        this.positionSubject.onNext(positiveOffset != null ? Long.valueOf(positiveOffset.longValue() + info.getPosition()) : 0L);
    }

    public final void setAsset(EpgBaseAsset epgAsset) {
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        this.assetSubject.onNext(epgAsset);
    }

    /**
     * Subscribes to the seek-step preference only while the previous subscription is disposed,
     * which is on the first call and after reset.
     */
    public void updateInfo(PlaybackInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        getPlaybackInfoSubject().onNext(info);
        Object offset = this.timeshiftOffsetSubject.getValue();
        if (offset == null) {
            offset = 0L;
        }
        updatePosition(((Number) offset).longValue(), info);
        if (this.infoSubscription.isDisposed()) {
            Observable curveUpdates = PreferenceHelper.INSTANCE.preferenceAsObservable(AppSettings.Keys.getSeekStepPref());
            Disposable subscription = curveUpdates.subscribe(value -> {
                SeekStep curve = (SeekStep) value;
                Intrinsics.checkNotNull(curve);
                this.accelerationCurve = curve;
            });
            Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
            this.infoSubscription = subscription;
        }
    }

    public final void setOffset(long offset) {
        this.timeshiftOffsetSubject.onNext(Long.valueOf(offset));
        Object info = getPlaybackInfoSubject().getValue();
        if (info == null) {
            info = PlaybackInfo.Companion.getEmpty();
        }
        updatePosition(offset, (PlaybackInfo) info);
    }

    @Override
    public void seekBackward(int steps) {
        long step = this.accelerationCurve.evaluate(steps);
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        long current = ((Number) value).longValue();
        long availableDuration = getAvailableDuration();
        long seekStep = getSeekStep();
        // Clamped below by getAvailableDuration and above by getSeekStep, and the ceiling wins if
        // they cross. Example: current 0, step 30000 and available -10000 give -10000 when
        // getSeekStep is at least that.
        getOffsetSubject().onNext(Long.valueOf(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(current - step, availableDuration), seekStep)));
        // Each press restarts the 3-second timer, so quick presses add up before one seek is
        // applied.
        scheduleTick(false);
    }

    @Override
    public Observable getSeekStream() {
        return this.stateObservable;
    }

    @Override
    public void seekForward(int steps) {
        long step = this.accelerationCurve.evaluate(steps);
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        long current = ((Number) value).longValue();
        Pair range = seekRange();
        long rangeStart = ((Number) range.getFirst()).longValue();
        long rangeEnd = ((Number) range.getSecond()).longValue();
        // At or past the second seekRange value the callback gets onReachEnd. Only below the first
        // value does the offset move, clamped as in seekBackward. Between the two values only the
        // tick is rescheduled.
        if (current >= rangeEnd) {
            this.seekCallback.onReachEnd();
        } else if (current < rangeStart) {
            getOffsetSubject().onNext(Long.valueOf(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(current + step, getAvailableDuration()), getSeekStep())));
        }
        scheduleTick(false);
    }

    @Override
    public boolean isSeeking() {
        boolean seeking;
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        if (((Number) value).longValue() != 0) {
            seeking = true;
        } else {
            seeking = false;
        }
        return seeking;
    }

    @Override
    public void reset() {
        getOffsetSubject().onNext(0L);
        // Disposing the preference subscription lets the next updateInfo subscribe again.
        this.infoSubscription.dispose();
        this.seekSubscription.dispose();
    }

    @Override
    public boolean commitSeek() {
        // Swaps the delayed tick for a zero-delay one when an offset is pending, and reports
        // whether it did.
        this.seekSubscription.dispose();
        Long pendingOffset = (Long) getOffsetSubject().getValue();
        if (pendingOffset != null && pendingOffset.longValue() != 0) {
            scheduleTick(true);
            return true;
        }
        return false;
    }

    // Applies the pending seek once the delay has passed and a positive target is known.
    private final void scheduleTick(boolean immediate) {
        this.seekSubscription.dispose();
        // firstElement takes the replayed target after the delay; a 0 target is filtered out, and
        // the offset stays pending until another tick or reset.
        Disposable subscription = Completable.timer(immediate ? 0L : 3L, TimeUnit.SECONDS, Schedulers.getImmediate())
                .andThen(this.progressObservable.firstElement())
                .filter(value -> (Boolean) PositiveCheck.POSITIVE.invoke(value))
                .subscribe(value -> {
                    Long time = (Long) value;
                    Intrinsics.checkNotNull(time);
                    applySeek(time.longValue());
                });
        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.seekSubscription = subscription;
    }

    /**
     * The smaller of the two seekRange values, used as the offset ceiling; it is 0 without an
     * asset id or a positive position.
     */
    public final long getSeekStep() {
        Pair range = seekRange();
        return RangesKt.coerceAtMost(((Number) range.getFirst()).longValue(), ((Number) range.getSecond()).longValue());
    }

    /**
     * Lowest allowed offset, the programme start relative to position. Example: rawStartTime 1000
     * and position 1600 give -600, so the seek can reach the programme start; it is 0 without an
     * asset id or a positive position.
     */
    public final long getAvailableDuration() {
        long rawStartTime;
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) this.assetSubject.getValue();
        if (epgBaseAsset == null || !epgBaseAsset.hasId()) {
            return 0L;
        }
        Long position = (Long) this.positionSubject.getValue();
        if (position == null) {
            return 0L;
        }
        if (((Number) position).longValue() <= 0) {
            position = null;
        }
        if (position == null) {
            return 0L;
        }
        long positionValue = position.longValue();
        rawStartTime = epgBaseAsset.getRawStartTime() - positionValue;
        return rawStartTime;
    }

    /**
     * The first value is the programme end relative to position. The second is TimeSync's current
     * time minus position, archive end and one second. Both are 0 without an asset id or a
     * positive position.
     */
    private final Pair seekRange() {
        long rawEndTime;
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) this.assetSubject.getValue();
        if (epgBaseAsset != null && epgBaseAsset.hasId()) {
            Long position = (Long) this.positionSubject.getValue();
            if (position != null) {
                if (((Number) position).longValue() <= 0) {
                    position = null;
                }
                if (position != null) {
                    long positionValue = position.longValue();
                    rawEndTime = epgBaseAsset.getRawEndTime() - positionValue;
                    TimeSync timeSync = TimeSync.Companion.getInstance();
                    return TuplesKt.to(Long.valueOf(rawEndTime), Long.valueOf(timeSync.getCurrentTime() - positionValue - epgBaseAsset.getArchiveEnd() - TimeUnit.SECONDS.toMillis(1)));
                }
            }
            return TuplesKt.to(0L, 0L);
        }
        return TuplesKt.to(0L, 0L);
    }

    /**
     * Position within the programme, clamped to the range 0 to duration.
     */
    private final long offsetFor(EpgBaseAsset asset, long position) {
        return RangesKt.coerceAtMost(RangesKt.coerceAtLeast(position - asset.getRawStartTime(), 0L), asset.getDuration());
    }

    /**
     * Takes the absolute position first and the pending offset second, as wired in the
     * constructor. It returns empty until the position is positive, the info is non-empty and the
     * asset has an id.
     */
    private final SeekInfo buildState(long offset, long seek, PlaybackInfo info, EpgBaseAsset asset) {
        if (offset > 0 && info.isNonEmpty() && asset.hasId()) {
            return new SeekInfo(info.getResumed(), offsetFor(asset, offset), asset.getDuration(), seek, 0L, 0L, false, null, null, info.getPosition(), 496, null);
        }
        return SeekInfo.Companion.getEmpty();
    }

    /**
     * Called by applySeek (onSeekBy, onPositionChanged) and by seekForward (onReachEnd).
     */
    public interface SeekCallback {
        void onSeekBy(long diff);
        void onReachEnd();
        void onPositionChanged(long diff, long adjustment);

        public abstract class DefaultImpls {
            public static void ignore(SeekCallback callback) {
            }
        }
    }
}
