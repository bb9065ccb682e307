package tv.evrodor.kartinatv.util.time;

import java.time.ZoneId;

/** The time zone the programme guide's days are counted in: the device's own. */
public final class TimeZoneProvider {
    private TimeZoneProvider() {
    }

    public static ZoneId zone() {
        return ZoneId.systemDefault();
    }
}
