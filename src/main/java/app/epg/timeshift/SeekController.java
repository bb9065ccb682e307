/*
 * Tracks a timeshift seek over EPG programmes: a playback position and a pending seek offset drive
 * reactive pipelines that find the asset at position plus offset and derive a SeekInfo state for
 * display. The position is rebuilt from the latest PlaybackInfo and the offset passed to
 * setSeekOffset. seekForward and seekBackward move the offset subject within bounds computed from
 * the current asset and the synced clock. Each step schedules a reload that looks the target up
 * again, three seconds later or at once on commitSeek, clears the offset and reports to the
 * SeekCallback. Lookups only find assets added through updateAsset, and applyInfo starts the
 * seek-step preference subscription that reset tears down.
 */
package app.epg.timeshift;

import app.catchup.OffsetPositionBase;
import app.clock.TimeSync;
import app.epg.cache.EpgAssetCache;
import app.playback.action.SeekEvaluator;
import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;
import app.seek.SeekInfo;
import app.streamsettings.SubscriptionSettingsCache;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;
import handler.scheduler.Schedulers;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import playback.PlaybackInfo;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

public final class SeekController extends OffsetPositionBase {

    public static final SeekControllerCompanion companion = new SeekControllerCompanion(null);
    private final SeekCallback callback;
    /**
     * Searched by target time; updateAsset adds each asset it receives and sets the channel.
     */
    private final EpgAssetCache epgHolder;
    /**
     * Turns a step count into a millisecond offset change; replaced whenever the seek-step
     * preference emits while subscription is live.
     */
    private SeekEvaluator evaluator;
    /**
     * Pending reload; disposed before each new one, so only the latest scheduled reload reaches
     * onTargetChanged.
     */
    private Disposable loadSubscription;
    private Disposable subscription;
    /**
     * Shared TargetEpgData stream for position plus offset; replays its last value to late
     * subscribers such as getAssetStream.
     */
    private final Observable targetStream;
    private final Function1 targetLookup;
    private final Observable stateStream;

    /**
     * Offset given to setSeekOffset; applyPosition only yields a nonzero position when this is
     * positive.
     */
    private final BehaviorSubject seekOffset = BehaviorSubject.createDefault(0L);

    /**
     * Receives results from onTargetChanged: onAssetChanged when the offset went more than a
     * second past the first seek bound, onProgress while isAvailable is true and an adjusted
     * position exists, otherwise onSeek for a seekable target.
     */
    public interface SeekCallback {
        void onAssetChanged(EpgAsset asset);

        boolean isAvailable();

        void onProgress(EpgAsset asset, long target, long live);

        void onSeek(EpgAsset asset, long target);

        public abstract class SeekCallbackDefaults {
            /**
             * Default onProgress does nothing beyond rejecting a null asset.
             */
            public static void onProgress(SeekCallback seekCallback, EpgAsset epgAsset, long target, long live) {
                Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
            }
        }
    }

    /**
     * Absolute lookup position; 0 means none, which makes the lookup, bounds, live offset and
     * state fall back to empty or zero.
     */
    private final BehaviorSubject position = BehaviorSubject.createDefault(0L);

    /**
     * Starts as the empty asset with no id, which keeps getSeekBounds at (0, 0) and buildState
     * empty until updateAsset is called.
     */
    private final BehaviorSubject asset = BehaviorSubject.createDefault(EpgAsset.Companion.getEmpty());

    /**
     * 1000 ms margin used by getSeekBounds and the asset-change test in onTargetChanged.
     */
    private static final long oneSecondMillis = TimeUnit.SECONDS.toMillis(1L);

    public SeekController(SeekCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.epgHolder = new EpgAssetCache();
        this.evaluator = (SeekEvaluator) PreferenceHelper.instance.getValue(AppSettings.instance.getSeekStepPref());
        // Starts disposed so the isDisposed check in applyInfo subscribes to the preference on the
        // first call.
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        this.subscription = disposable;
        Function2 boundsFactory = SeekBoundsFactory.INSTANCE;
        // Pairs every position or offset change and waits for 40 ms of quiet, so a burst of seek
        // steps triggers one lookup for the final pair.
        Observable observableDebounce = Observable.combineLatest(this.position, getOffsetSubject(), (first, second) -> combineLatestPair(boundsFactory, first, second)).debounce(40L, TimeUnit.MILLISECONDS);
        // Resolves the EPG asset playing at the current position plus the seek offset
        final class TargetLookup extends Lambda implements Function1 {
            TargetLookup() {
                super(1);
            }

            private static final TargetEpgData mapTarget(Function1 function, Object value) {
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (TargetEpgData) function.invoke(value);
            }

            @Override
            public Object invoke(Object value) {
                return lookup((Pair) value);
            }

            /**
             * A non-positive position yields the empty, non-seekable target without touching the
             * cache. Otherwise the target time is position plus offset, e.g. 5,000,000 and -60,000
             * look up 4,940,000, and a found asset is paired with that time's offset inside it. If
             * the cache's Maybe completes empty, this pair emits no target.
             */
            public final MaybeSource lookup(Pair pair) {
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                long positionValue = ((Number) pair.component1()).longValue();
                long offsetValue = ((Number) pair.component2()).longValue();
                Number number = positionValue;
                if (number.longValue() <= 0L) {
                    number = null;
                }
                if (number != null) {
                    long targetTime = number.longValue() + offsetValue;
                    Maybe assetLookup = SeekController.this.epgHolder.findAsset(targetTime);
                    Function1 mapper = new TargetDataMapper(targetTime);
                    return assetLookup.map(value -> mapTarget(mapper, value));
                }
                return Maybe.just(TargetEpgData.companion.getEmpty());
            }
        }
        Function1 targetLookup = new TargetLookup();
        this.targetLookup = targetLookup;
        // concatMapMaybeDelayError runs lookups one at a time in order; throttleLatest on the
        // immediate scheduler then emits at most once per 40 ms, keeping the latest.
        Observable observableThrottleLatest = observableDebounce.concatMapMaybeDelayError(value -> flattenTarget(targetLookup, value)).throttleLatest(40L, TimeUnit.MILLISECONDS, Schedulers.getImmediate());
        // One target stream is reused by the seek state and getAssetStream, so the lookup is not
        // repeated per consumer.
        Observable observableRefCount = observableThrottleLatest.replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(observableRefCount, "refCount(...)");
        this.targetStream = observableRefCount;
        // Emits nothing until every source, including the target stream and the playback info
        // subject, has produced a value; after that any change rebuilds the state.
        Observable observableCombineLatest = Observable.combineLatest(this.position, getOffsetSubject(), getPlaybackInfoSubject(), this.asset, observableRefCount,
                (positionValue, offsetValue, info, epgAsset, target) -> buildState((Long) positionValue, (Long) offsetValue,
                        (PlaybackInfo) info, (EpgAsset) epgAsset, (TargetEpgData) target));
        Observable observableRefCount2 = observableCombineLatest.replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(observableRefCount2, "refCount(...)");
        this.stateStream = observableRefCount2;
        Disposable disposable2 = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable2, "disposed(...)");
        this.loadSubscription = disposable2;
    }

    /**
     * Cancels any pending reload, then waits 3 s (0 when immediately) and reads position and
     * offset only then through defer. Repeated seek steps therefore keep pushing the reload back
     * and it uses the final offset. Targets that are not seekable are dropped; the rest go to
     * onTargetChanged.
     */
    private final void scheduleReload(boolean immediately) {
        this.loadSubscription.dispose();
        Maybe delayedTarget = Completable.timer(immediately ? 0L : 3L, TimeUnit.SECONDS, Schedulers.getImmediate()).andThen(Maybe.defer(() -> flattenTarget(this.targetLookup, TuplesKt.to(this.position.getValue(), getOffsetSubject().getValue()))));
        Function1 seekableFilter = SeekableTargetFilter.INSTANCE;
        Maybe maybeFilter = delayedTarget.filter(value -> accepts(seekableFilter, value));
        final class TargetNotifier extends Lambda implements Function1 {
            TargetNotifier() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                notifyTarget((TargetEpgData) value);
                return Unit.INSTANCE;
            }

            public final void notifyTarget(TargetEpgData target) {
                SeekController controller = SeekController.this;
                Intrinsics.checkNotNull(target);
                controller.onTargetChanged(target);
            }
        }
        Function1 targetNotifier = new TargetNotifier();
        Disposable consumerSubscribe = maybeFilter.subscribe(value -> emitTarget(targetNotifier, value));
        Intrinsics.checkNotNullExpressionValue(consumerSubscribe, "subscribe(...)");
        this.loadSubscription = consumerSubscribe;
    }

    /**
     * Adapts a Function1 to a callback that discards the result; accepts below does the same but
     * unboxes a Boolean for filter.
     */
    private static final void emitTarget(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final boolean accepts(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return ((Boolean) function.invoke(value)).booleanValue();
    }

    /**
     * Does nothing once the offset is already 0, e.g. after reset or an earlier commit. The offset
     * is cleared before any callback, so isSeeking is false inside them. Example: with a first
     * bound of 599,000, an offset above 600,000 reports an asset change instead of a seek.
     */
    private final void onTargetChanged(TargetEpgData target) {
        Object value = getOffsetSubject().getValue();
        Long offset = (Long) value;
        Number number = offset != null && offset.longValue() == 0 ? null : offset;
        if (number == null) {
            return;
        }
        long offsetValue = number.longValue();
        getOffsetSubject().onNext(0L);
        if (offsetValue > ((Number) getSeekBounds().getFirst()).longValue() + oneSecondMillis) {
            this.callback.onAssetChanged(target.getAsset());
            return;
        }
        SeekCallback seekCallback = this.callback;
        Number adjustedPosition;
        // When available, progress uses computeAdjustedPosition; onSeek is reached only when the
        // callback is unavailable or that value is null.
        if (seekCallback.isAvailable()) {
            adjustedPosition = computeAdjustedPosition(offsetValue);
        } else {
            adjustedPosition = null;
        }
        if (adjustedPosition != null) {
            seekCallback.onProgress(target.getAsset(), target.getPosition(), adjustedPosition.longValue());
        } else if (target.getSeekable()) {
            seekCallback.onSeek(target.getAsset(), target.getPosition());
        }
    }

    private static final void emitSnapshot(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static final Pair combineLatestPair(Function2 function, Object first, Object second) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(first, "p0");
        Intrinsics.checkNotNullParameter(second, "p1");
        return (Pair) function.invoke(first, second);
    }

    private static final MaybeSource flattenTarget(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) function.invoke(value);
    }

    private static final EpgAsset mapToAsset(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (EpgAsset) function.invoke(value);
    }

    /**
     * Position is the player position shifted by a positive offset, e.g. 1,200,000 plus 3,600,000
     * gives 4,800,000. A zero or negative offset sets 0, which turns lookup and state off.
     */
    private final void applyPosition(long offset, PlaybackInfo playbackInfo) {
        PlaybackInfo playbackInfo2;
        BehaviorSubject playback = this.position;
        long newPosition = 0;
        if (offset > 0) {
            playbackInfo2 = playbackInfo;
        } else {
            playbackInfo2 = null;
        }
        if (playbackInfo2 != null) {
            newPosition = playbackInfo2.getPosition() + offset;
        }
        playback.onNext(Long.valueOf(newPosition));
    }

    /**
     * Returns the empty SeekInfo unless the position is positive, playback info is non-empty, the
     * current asset has an id and the target is seekable. Otherwise it combines the clamped
     * position in the current asset, the offset, the target's position and duration, whether the
     * target is the same asset by id, and the raw player position.
     */
    private final SeekInfo buildState(long positionValue, long offsetValue, PlaybackInfo playbackInfo, EpgAsset epgAsset, TargetEpgData target) {
        if (positionValue <= 0 || !playbackInfo.isNonEmpty() || !epgAsset.hasId() || !target.getSeekable()) {
            return SeekInfo.Companion.getEmpty();
        }
        return new SeekInfo(playbackInfo.getResumed(), EpgPositionUtils.toAssetPosition(epgAsset, positionValue), epgAsset.getDuration(), offsetValue, target.getPosition(), target.getDuration(), Intrinsics.areEqual(target.getAsset().getId(), epgAsset.getId()), null, null, playbackInfo.getPosition(), 384, null);
    }

    /**
     * Both bounds are measured from currentTime = synced now minus position. Example: now
     * 10,000,000 and position 9,000,000 give 1,000,000; with archiveEnd 400,000 the first bound is
     * 599,000, and with referenceOffset 200,000 the second is 800,000. Without an asset id or
     * positive position the result is (0, 0).
     */
    public final Pair getSeekBounds() {
        EpgBaseAsset epgBaseAsset = (EpgAsset) this.asset.getValue();
        if (epgBaseAsset != null) {
            EpgBaseAsset epgAsset = epgBaseAsset.hasId() ? epgBaseAsset : null;
            if (epgAsset != null) {
                Long positionObject = (Long) this.position.getValue();
                if (positionObject != null) {
                    long positionValue = positionObject.longValue();
                    if (positionValue <= 0) {
                        positionValue = 0;
                    }
                    Number number = positionValue != 0 ? Long.valueOf(positionValue) : null;
                    if (number != null) {
                        long positionMillis = number.longValue();
                        long currentTime = TimeSync.Companion.getInstance().getCurrentTime() - positionMillis;
                        return TuplesKt.to(Long.valueOf((currentTime - epgAsset.getArchiveEnd()) - oneSecondMillis), Long.valueOf(currentTime - epgAsset.getReferenceOffset()));
                    }
                }
            }
        }
        return TuplesKt.to(0L, 0L);
    }

    /**
     * Hour limit minus the positive position, e.g. 10,000,000 - 4,000,000 = 6,000,000; 0 when
     * there is no position. Both seek methods use it as the offset's floor.
     */
    public final long getLiveOffset() {
        Long positionObject = (Long) this.position.getValue();
        if (positionObject == null) {
            return 0L;
        }
        long positionValue = positionObject.longValue();
        if (!(positionValue > 0)) {
            positionValue = 0;
        }
        Long l = null;
        if (positionValue != 0) {
            l = Long.valueOf(positionValue);
        }
        if (l == null) {
            return 0L;
        }
        return SubscriptionSettingsCache.companion.getInstance().getHourLimit() - l.longValue();
    }

    /**
     * Each call builds a new mapping over the shared target stream; distinctUntilChanged passes on
     * only consecutive asset changes, compared with EpgAsset equals.
     */
    public final Observable getAssetStream() {
        Observable observable = this.targetStream;
        final Function1 targetAssetMapper = TargetAssetMapper.INSTANCE;
        Observable map = observable.map(value -> mapToAsset(targetAssetMapper, value));
        Observable observableDistinctUntilChanged = map.distinctUntilChanged();
        Intrinsics.checkNotNullExpressionValue(observableDistinctUntilChanged, "distinctUntilChanged(...)");
        return observableDistinctUntilChanged;
    }

    /**
     * The channel is set before the asset is added; emitting the asset then feeds getSeekBounds
     * and the state stream.
     */
    public final void updateAsset(EpgAsset epgAsset) {
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        EpgAssetCache epgAssetCache = this.epgHolder;
        epgAssetCache.setChannelId(epgAsset.getChannelId());
        epgAssetCache.addAsset(epgAsset);
        this.asset.onNext(epgAsset);
    }

    /**
     * Recomputes the position from the stored seek offset, with null treated as 0. The preference
     * subscription is created only while the previous one is disposed, so it happens once per
     * reset.
     */
    @Override
    public void applyInfo(PlaybackInfo playbackInfo) {
        Intrinsics.checkNotNullParameter(playbackInfo, "info");
        getPlaybackInfoSubject().onNext(playbackInfo);
        Long offset = (Long) this.seekOffset.getValue();
        if (offset == null) {
            offset = 0L;
        }
        applyPosition(offset.longValue(), playbackInfo);
        if (this.subscription.isDisposed()) {
            Observable observable = PreferenceHelper.instance.observeValue(AppSettings.instance.getSeekStepPref());
            final class SnapshotEmitter extends Lambda implements Function1 {
                SnapshotEmitter() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    updateEvaluator((SeekEvaluator) value);
                    return Unit.INSTANCE;
                }

                public final void updateEvaluator(SeekEvaluator seekEvaluator) {
                    SeekController controller = SeekController.this;
                    Intrinsics.checkNotNull(seekEvaluator);
                    controller.evaluator = seekEvaluator;
                }
            }
            final Function1 snapshotEmitter = new SnapshotEmitter();
            Disposable disposableSubscribe = observable.subscribe(value -> emitSnapshot(snapshotEmitter, value));
            Intrinsics.checkNotNullExpressionValue(disposableSubscribe, "subscribe(...)");
            this.subscription = disposableSubscribe;
        }
    }

    /**
     * Recomputes the position against the latest playback info, or the empty info when none has
     * arrived yet.
     */
    public final void setSeekOffset(long offset) {
        this.seekOffset.onNext(Long.valueOf(offset));
        PlaybackInfo playbackInfo = (PlaybackInfo) getPlaybackInfoSubject().getValue();
        if (playbackInfo == null) {
            playbackInfo = PlaybackInfo.companion.getEmpty();
        }
        applyPosition(offset, playbackInfo);
    }

    /**
     * Clamps below by the live offset and then above by the first bound, so the upper clamp wins
     * when they conflict. Example: offset 0, step 30,000, live offset -100,000 and first bound
     * 599,000 give -30,000.
     */
    @Override
    public void seekBackward(int steps) {
        long step = this.evaluator.evaluate(steps);
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        long currentOffset = ((Number) value).longValue();
        long liveOffset = getLiveOffset();
        long lowerBound = ((Number) getSeekBounds().getFirst()).longValue();
        getOffsetSubject().onNext(Long.valueOf(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(currentOffset - step, liveOffset), lowerBound)));
        scheduleReload(false);
    }

    @Override
    public Observable getSeekStream() {
        return this.stateStream;
    }

    /**
     * The offset moves only while it is at or below the first bound. A step that would pass that
     * bound jumps to the larger of the two bounds; otherwise the live offset is the floor.
     * Example: bounds 599,000 and 800,000, offset 590,000 and step 30,000 give 800,000. A reload
     * is scheduled even if nothing changed.
     */
    @Override
    public void seekForward(int steps) {
        long step = this.evaluator.evaluate(steps);
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        long currentOffset = ((Number) value).longValue();
        long liveOffset = getLiveOffset();
        Pair seekBounds = getSeekBounds();
        long firstBound = ((Number) seekBounds.getFirst()).longValue();
        long secondBound = ((Number) seekBounds.getSecond()).longValue();
        long newOffset = currentOffset + step;
        if (currentOffset <= firstBound) {
            if (newOffset <= firstBound) {
                getOffsetSubject().onNext(Long.valueOf(RangesKt.coerceAtLeast(newOffset, liveOffset)));
            } else {
                getOffsetSubject().onNext(Long.valueOf(RangesKt.coerceAtLeast(secondBound, firstBound)));
            }
        }
        scheduleReload(false);
    }

    @Override
    public boolean isSeeking() {
        Object value = getOffsetSubject().getValue();
        Intrinsics.checkNotNull(value);
        return ((Number) value).longValue() != 0;
    }

    /**
     * Also stops preference tracking, so the next applyInfo subscribes again, and cancels any
     * pending reload.
     */
    @Override
    public void reset() {
        getOffsetSubject().onNext(0L);
        this.subscription.dispose();
        this.loadSubscription.dispose();
    }

    /**
     * Replaces a pending delayed reload with an immediate one and returns true while an offset is
     * set. The result reaches the callback later through onTargetChanged; false means no seek was
     * pending.
     */
    @Override
    public boolean commitSeek() {
        this.loadSubscription.dispose();
        Object value = getOffsetSubject().getValue();
        Long l = (Long) value;
        if (l == null || l.longValue() != 0) {
            if (value == null) {
                return false;
            }
            scheduleReload(true);
            return true;
        }
        return false;
    }

    public static final class SeekControllerCompanion {
        private SeekControllerCompanion() {
        }

        public SeekControllerCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * The asset at the seek target and the target's offset into it; seekable needs an asset id and
     * a non-negative position. Equality and hash use only asset and position, from which duration
     * and seekable both follow.
     */
    public static final class TargetEpgData {

        public static final TargetEpgDataCompanion companion = new TargetEpgDataCompanion(null);
        /**
         * Mask 3 selects both defaults, the empty asset and position -1, so EMPTY is never
         * seekable.
         */
        private static final TargetEpgData EMPTY = new TargetEpgData(null, 0, 3, null);
        private final EpgAsset asset;
        private final long duration;
        private final long position;
        private final boolean seekable;

        public static final class TargetEpgDataCompanion {
            private TargetEpgDataCompanion() {
            }

            public TargetEpgDataCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final TargetEpgData getEmpty() {
                return TargetEpgData.empty();
            }
        }

        /**
         * Mask bit 1 swaps in the empty asset and bit 2 swaps in position -1; other bits are
         * ignored.
         */
        public TargetEpgData(EpgAsset epgAsset, long position, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? EpgAsset.Companion.getEmpty() : epgAsset, (mask & 2) != 0 ? -1L : position);
        }

        public TargetEpgData(EpgAsset epgAsset, long position) {
            Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
            this.asset = epgAsset;
            this.position = position;
            this.seekable = epgAsset.hasId() && position >= 0;
            this.duration = epgAsset.getDuration();
        }

        public final EpgAsset getAsset() {
            return this.asset;
        }

        public final long getDuration() {
            return this.duration;
        }

        public final long getPosition() {
            return this.position;
        }

        public final boolean getSeekable() {
            return this.seekable;
        }

        public static final TargetEpgData empty() {
            return EMPTY;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TargetEpgData)) {
                return false;
            }
            TargetEpgData targetEpgData = (TargetEpgData) obj;
            return Intrinsics.areEqual(this.asset, targetEpgData.asset) && this.position == targetEpgData.position;
        }

        public int hashCode() {
            return (this.asset.hashCode() * 31) + Long.hashCode(this.position);
        }

        public String toString() {
            return "TargetEpgData(epgAsset=" + this.asset + ", position=" + this.position + ")";
        }
    }
}
