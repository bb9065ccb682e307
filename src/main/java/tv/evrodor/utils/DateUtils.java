package tv.evrodor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The dates and times the older players show and ask the guide for (times are in seconds). */
public final class DateUtils {
    private static final String DATE = "ddMMyy";

    private DateUtils() {
    }

    /** The date of a time in seconds, as the guide's date parameter. */
    public static String formatDate(long seconds) {
        return formatDate(new Date(seconds * 1000L));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.US).format(date);
    }

    public static String today() {
        return formatDate(new Date());
    }

    /** The clock time (HH:mm) of a programme start in seconds, in the channel's time zone (hours). */
    public static String formatTime(long seconds, int timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date((seconds + timeZone * 3600L) * 1000L));
    }
}
