/*
 * Splits the config's start-to-end span into the start times of the days it touches, using one
 * calendar taken from CalendarHolder.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.clock.CalendarHolder;
import app.ext.CalendarExt;

import com.selnolix.model.epg.EpgConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class DayStartsList extends Lambda implements Function1 {
    public static final DayStartsList INSTANCE = new DayStartsList();

    DayStartsList() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return daysInRange((EpgConfig) p1);
    }

    public final List daysInRange(EpgConfig it) {
        Intrinsics.checkNotNullParameter(it, "it");
        long current = it.startTime;
        List out = new ArrayList<>();
        Calendar calendar = CalendarHolder.Companion.a().b();
        // An end at or before the start returns an empty list. Each step records current's day
        // start, then moves one millisecond past the end-of-day value; noon to noon two days later
        // gives three day starts, the first before startTime.
        while (current < it.endTime) {
            calendar.setTimeInMillis(current);
            CalendarExt.resetToStartOfDay(calendar);
            out.add(Long.valueOf(calendar.getTimeInMillis()));
            CalendarExt.resetToEndOfDay(calendar);
            current = calendar.getTimeInMillis() + 1;
        }
        return out;
    }
}
