/*
 * Keeps an app-wide clock that a server time broadcast can correct. A TimeParams snapshot pairs a
 * wall-clock start time with the elapsedRealtime reading taken alongside it, and the current time
 * is that start plus the elapsed time since then. The snapshot is swapped whole in an
 * AtomicReference, so readers never see a mixed pair. registerReceivers listens for device clock
 * changes and server time broadcasts and sends both into applyServerTime. getTicks gives one
 * shared stream that merges per-minute TIME_TICK broadcasts with the events applyServerTime pushes
 * when it replaces the snapshot.
 */
package app.clock;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import app.ext.BroadcastKt;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.subjects.PublishSubject;

public final class TimeSync {

    public static final Companion Companion = new Companion(null);
    private static final TimeSync INSTANCE = new TimeSync();
    /**
     * This is 3,600,000 ms. A valid snapshot is replaced only when a new time differs from it by
     * at least this much.
     */
    private static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1L);
    private final PublishSubject timeChangedSubject = PublishSubject.create();
    /**
     * publish().refCount() runs the create block once, for the first subscriber, and shares it
     * with later subscribers. When the last subscriber leaves, the tick receiver is unregistered,
     * and the next subscriber registers a fresh one.
     */
    private final Observable timeFlow = Observable
            .create(emitter -> registerTickEmitter(emitter))
            .mergeWith(timeChangedSubject)
            .publish()
            .refCount();
    /**
     * Starts from the device clock. It counts as synchronized only if that clock is already past
     * the cutoff in TimeParams.
     */
    private final AtomicReference<TimeParams> timeParams = new AtomicReference<>(
            new TimeParams(System.currentTimeMillis(), SystemClock.elapsedRealtime())
    );
    private BroadcastReceiver timeSetReceiver;
    private BroadcastReceiver serverTimeReceiver;

    /**
     * Registers a TIME_TICK receiver for one subscription of the tick stream. Each broadcast
     * becomes one empty-string item through TimeTickObserver.
     */
    private static final void registerTickEmitter(ObservableEmitter emitter) {
            Intrinsics.checkNotNullParameter(emitter, "emitter");
            IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
            BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(filter, null, false, new TimeTickObserver(emitter), 1, null);
            // The lambda handed to emitter.setCancellable unregisters this receiver.
            emitter.setCancellable(() -> unregisterReceiver(receiver));

    }

    private static final void unregisterReceiver(BroadcastReceiver receiver) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            BroadcastKt.unregisterReceiverSafely(receiver);

    }

    private TimeSync() {
    }

    // The static forms that Kotlin callers use for the one clock.
    public static final TimeSync instance = INSTANCE;

    public static TimeSync getInstance() {
        return INSTANCE;
    }

    public static TimeSync instance() {
        return INSTANCE;
    }

    /**
     * currentTime, now and getCurrent all return the same value as getCurrentTime.
     */
    public final long currentTime() {
        return getCurrentTime();
    }

    public final long now() {
        return getCurrentTime();
    }

    public final long getCurrent() {
        return getCurrentTime();
    }

    protected final void finalize() {
        unregisterReceivers();
    }

    /**
     * Either field is still null if registerReceivers was never called, which is why each one is
     * checked.
     */
    private final void unregisterReceivers() {
        BroadcastReceiver broadcastReceiver = serverTimeReceiver;
        if (broadcastReceiver != null) {
            BroadcastKt.unregisterReceiverSafely(broadcastReceiver);
        }
        BroadcastReceiver broadcastReceiver2 = timeSetReceiver;
        if (broadcastReceiver2 != null) {
            BroadcastKt.unregisterReceiverSafely(broadcastReceiver2);
        }
    }

    /**
     * Example: a snapshot with start 1,800,000,000,000 taken at elapsed 5,000 gives
     * 1,800,000,060,000 when elapsedRealtime reads 65,000. Changing the device clock does not move
     * this value, because only elapsedRealtime is read here.
     */
    public final long getCurrentTime() {
        return ((TimeParams) this.timeParams.get()).getCurrentTime();
    }

    /**
     * Null, the -1 sent when the extra is missing, and any time not past the cutoff are all
     * ignored.
     */
    private final void applyServerTime(Long millis) {
        if (millis == null || millis.longValue() <= 1732492800000L) {
            return;
        }
        TimeParams params = this.timeParams.get();
        TimeParams timeParams2 = params.isValid() ? params : null;
        // With a valid snapshot at 10:00:00, a time of 10:30:00 differs by 30 minutes and is
        // dropped. A time of 11:00:00 differs by exactly one hour and replaces it. An invalid
        // snapshot is always replaced.
        if (timeParams2 == null || Math.abs(timeParams2.getCurrentTime() - millis.longValue()) >= ONE_HOUR_MILLIS) {
            // Leaving out the elapsed argument anchors the new start time to the elapsedRealtime
            // value read at this moment.
            this.timeParams.set(new TimeParams(millis.longValue(), 0L, 2, null));
            // The empty string only signals a change. A PublishSubject delivers it only to
            // subscribers present at this moment, so later subscribers never see it.
            this.timeChangedSubject.onNext("");
        }
    }

    public final Observable getTicks() {
        return this.timeFlow;
    }

    /**
     * True once the snapshot's start time is past the cutoff, which the initial device-clock
     * snapshot may already meet.
     */
    public final boolean isTimeSynced() {
        return this.timeParams.get().isValid();
    }

    public final void registerReceivers() {
            final Function1 handleTimeSet = new Function1() {
                @Override
                public Object invoke(Object o) {
                    handleTimeSet((Intent) o);
                    return Unit.INSTANCE;
                }

                public final void handleTimeSet(Intent it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // A device clock change is used only while no valid snapshot exists. The
                    // device time then goes through applyServerTime and is still ignored if it is
                    // before the cutoff.
                    if (!((TimeParams) TimeSync.this.timeParams.get()).isValid()) {
                        TimeSync.this.applyServerTime(Long.valueOf(System.currentTimeMillis()));
                    }
                }
            };

            this.timeSetReceiver = BroadcastKt.registerReceiver$default(new IntentFilter("android.intent.action.TIME_SET"), null, false, handleTimeSet, 1, null);

            final Function1 handleServerTime = new Function1() {
                @Override
                public Object invoke(Object o) {
                    handleServerTime((Intent) o);
                    return Unit.INSTANCE;
                }

                public final void handleServerTime(Intent it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // An Intent with no extras gives null, and one with extras but no such key
                    // gives -1; applyServerTime rejects both.
                    TimeSync.this.applyServerTime(it.getExtras() != null ? it.getExtras().getLong("com.torrovo.intent.time.EXTRA_SERVER_TIME", -1L) : null);
                }
            };

            this.serverTimeReceiver = BroadcastKt.registerReceiver$default(new IntentFilter("com.torrovo.intent.time.ACTION_SERVER_TIME"), null, false, handleServerTime, 3, null);

    }

    /** The clock as the statistics code reaches it. */
    public static final class AppConfig {
        private AppConfig() {
        }

        public static TimeSync timeSync() {
            return INSTANCE;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

      private Companion() {}

        public final TimeSync getInstance() {
            return INSTANCE;
        }
    }

    private static final class TimeParams {
        private final boolean isValid;
        private final long startTime;
        private final long startElapsedTime;

        public TimeParams(long startTime, long startElapsedTime) {
            this.startTime = startTime;
            this.startElapsedTime = startElapsedTime;
            // Wall-clock times before 2024-11-25 UTC are taken as an unsynchronized clock.
            this.isValid = startTime > 1732492800000L;
        }

        /**
         * Bit 2 of defaultsMask means the second argument was omitted. Elapsed time is then read
         * now and startElapsedTime is dropped.
         */
        public /* synthetic */ TimeParams(long startTime, long startElapsedTime, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
            this(startTime, (defaultsMask & 2) != 0 ? SystemClock.elapsedRealtime() : startElapsedTime);
        }

        public final long getCurrentTime() {
            return this.startTime + SystemClock.elapsedRealtime() - this.startElapsedTime;
        }

        public final boolean isValid() {
            return this.isValid;
        }

        /**
         * Compares only the two stored times. isValid is derived from startTime, so it needs no
         * separate check.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TimeParams)) {
                return false;
            }
            TimeParams timeParams = (TimeParams) other;
            return this.startTime == timeParams.startTime && this.startElapsedTime == timeParams.startElapsedTime;
        }

        public int hashCode() {
            return (Long.hashCode(this.startTime) * 31) + Long.hashCode(this.startElapsedTime);
        }

        public String toString() {
            return "TimeParams(startTime=" + this.startTime + ", startElapsedTime=" + this.startElapsedTime + ")";
        }
    }

    /**
     * Static bridges for code outside the instance: the first exposes the snapshot reference, and
     * the second feeds a time through applyServerTime's checks.
     */
    public static final /* synthetic */ AtomicReference access$getTimeParams$p(TimeSync sync) {
        return sync.timeParams;
    }

    public static final /* synthetic */ void access$onTimeReceived(TimeSync sync, Long millis) {
        sync.applyServerTime(millis);
    }

}
