/*
 * One shared instance, created when the class loads, is reached through the static getInstance or
 * through Companion.getInstance, and both return the same object.
 */
package app.clock;

import app.common.TimeZoneMonitor;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CalendarHolder {

    public static final Companion Companion = new Companion(null);
    private static final CalendarHolder INSTANCE = new CalendarHolder();
    private final Calendar calendar = Calendar.getInstance();
    private final Calendar utcCalendar = Calendar.getInstance();
    private int lastOffset = -1;

    private CalendarHolder() {
    }

    // Static form for Kotlin callers, which see Companion as the nested class.
    public static CalendarHolder getInstance() {
        return INSTANCE;
    }

    protected final void finalize() {
        release();
    }

    private final void release() {
    }

    /**
     * Each call builds a new Calendar at the current moment and sets it to the zone
     * TimeZoneMonitor reports now. Callers can therefore change the result freely, and a later
     * zone change applies to later calls.
     */
    public final Calendar newCalendar() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZoneMonitor.getInstance().getCurrentZone());
        return instance;
    }

    public final void reset() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

            private Companion() {}

        public final CalendarHolder getInstance() {
            return INSTANCE;

        }
    }
}
