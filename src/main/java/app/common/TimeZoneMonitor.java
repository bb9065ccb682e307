/*
 * Tracks the device's default time zone through a single shared instance. register installs a
 * receiver for the TIMEZONE_CHANGED broadcast. On each broadcast, ChangeCallback reads
 * TimeZone.getDefault again into currentZone and raises changeCount by one. Until register is
 * called, currentZone keeps the default read at construction and the count stays zero.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import app.ext.BroadcastKt;

import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimeZoneMonitor {
    public static final Companion companion = new Companion(null);
    // The name Java callers reach the companion by (TimeZoneMonitor.Companion.getInstance()).
    public static final Companion Companion = companion;
    /**
     * Created when the class loads, so currentZone starts as the default zone at that moment.
     */
    private static final TimeZoneMonitor instance = new TimeZoneMonitor();
    private int changeCount;
    private BroadcastReceiver receiver;
    private TimeZone currentZone;
    private final TimeZone utcZone;

    private TimeZoneMonitor() {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
        this.utcZone = timeZone;
        TimeZone timeZoneDefault = TimeZone.getDefault();
        Intrinsics.checkNotNullExpressionValue(timeZoneDefault, "getDefault(...)");
        this.currentZone = timeZoneDefault;
    }

    public static final TimeZoneMonitor getInstance() {
        return instance;
    }

    private final void unregister() {
        BroadcastKt.unregisterReceiverSafely(this.receiver);
    }

    public final TimeZone getCurrentZone() {
        return this.currentZone;
    }

    public final int getChangeCount() {
        return this.changeCount;
    }

    public final void register() {
        ChangeCallback cm = new ChangeCallback();
        // The returned receiver is stored so that unregister, run from finalize, can remove it.
        this.receiver = BroadcastKt.registerReceiver$default(new IntentFilter("android.intent.action.TIMEZONE_CHANGED"), null, false, cm, 1, null);
    }

    @Override
    protected final void finalize() {
        // unregister passes the stored receiver to unregisterReceiverSafely; that receiver is null
        // if register never ran.
        unregister();
    }

    public static final class Companion {
        /**
         * Public constructor through which the static companion field is created, passing null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TimeZoneMonitor getInstance() {
            return TimeZoneMonitor.getInstance();
        }

        private Companion() {
        }
    }

    /**
     * An inner class, so it can write the monitor's currentZone and changeCount.
     */
    final class ChangeCallback extends Lambda implements Function1 {
        ChangeCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object intent) {
            onTimeZoneChanged((Intent) intent);
            return Unit.INSTANCE;
        }

        /**
         * Reads TimeZone.getDefault rather than anything carried in the intent.
         */
        public final void onTimeZoneChanged(Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "it");
            TimeZoneMonitor zoneOwner = TimeZoneMonitor.this;
            TimeZone timeZoneDefault = TimeZone.getDefault();
            Intrinsics.checkNotNullExpressionValue(timeZoneDefault, "getDefault(...)");
            zoneOwner.currentZone = timeZoneDefault;
            TimeZoneMonitor counterOwner = TimeZoneMonitor.this;
            counterOwner.changeCount = counterOwner.getChangeCount() + 1;
            counterOwner.getChangeCount();
        }
    }
}
