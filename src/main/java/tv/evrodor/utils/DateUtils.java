package tv.evrodor.utils;

import java.text.SimpleDateFormat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.EpgItem;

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

    /** The day a guide date (ddMMyy) stands for, at its midnight; today when it can't be read. */
    public static Date toDate(String date) {
        try {
            return new SimpleDateFormat(DATE, Locale.US).parse(date);
        } catch (java.text.ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /**
     * Brings the programme at position (the one on air, as the guide's adapter finds it) to the top
     * of the list; a list without it stays where it is.
     */
    public static void scrollEpg(Channel channel, List<EpgItem> programs, LinearLayoutManager layoutManager, int position) {
        if (position >= 0 && position < programs.size()) layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
