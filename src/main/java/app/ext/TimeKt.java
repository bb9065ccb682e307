package app.ext;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public abstract class TimeKt {
    public static final long getHours(long millis) {
        // The sign is dropped, so callers add it themselves. Hours do not wrap, e.g. 90,000,000 ms
        // gives 25.
        return TimeUnit.MILLISECONDS.toHours(Math.abs(millis));
    }

    public static final long getMinutes(long millis) {
        // Minute within the hour, 0..59, e.g. 3,723,000 ms is 62 minutes, giving 2.
        return TimeUnit.MILLISECONDS.toMinutes(Math.abs(millis)) % 60;
    }

    public static final long getSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(Math.abs(millis)) % 60;
    }

    public static String formatDuration$default(long duration, boolean alwaysShowHours, boolean showPlusSign, int defaultsMask, Object marker) {
        // Bit 1 defaults alwaysShowHours to true (hours always shown); bit 2 defaults showPlusSign to false (no "+").
        if ((defaultsMask & 1) != 0) {
            alwaysShowHours = true;
        }
        if ((defaultsMask & 2) != 0) {
            showPlusSign = false;
        }
        return formatDuration(duration, alwaysShowHours, showPlusSign);
    }

    /** Formats as [sign][h:]mm:ss; alwaysShowHours forces the hours, showPlusSign adds "+" to positive values. */
    public static final String formatDuration(long duration, boolean alwaysShowHours, boolean showPlusSign) {
        StringBuilder sb = new StringBuilder();
        String sign = "";
        // Zero gets no sign, even with showPlusSign set.
        if (duration < 0) {
            sign = "-";
        } else if (showPlusSign && duration > 0) {
            sign = "+";
        }
        sb.append(sign);
        long hours = getHours(duration);
        // Hours are not zero-padded, e.g. -3,723,000 gives "-1:02:03". 65,000 gives "0:01:05" with
        // alwaysShowHours, and "01:05" without.
        if (alwaysShowHours || hours != 0) {
            sb.append(hours + ":");
        }
        String minutesSeconds = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(getMinutes(duration)), Long.valueOf(getSeconds(duration))}, 2));
        Intrinsics.checkNotNullExpressionValue(minutesSeconds, "format(...)");
        sb.append(minutesSeconds);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public static String formatMinutesSeconds$default(long time, boolean showPlusSign, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            showPlusSign = false;
        }
        return formatMinutesSeconds(time, showPlusSign);
    }

    /**
     * Hours are dropped and minutes wrap at 60, e.g. 3,723,000 ms gives "02:03". A "+" is added
     * only when showPlusSign is set and the time is positive.
     */
    public static final String formatMinutesSeconds(long time, boolean showPlusSign) {
        StringBuilder sb = new StringBuilder();
        String sign = "";
        if (time < 0) {
            sign = "-";
        } else if (showPlusSign && time > 0) {
            sign = "+";
        }
        sb.append(sign);
        String minutesSeconds = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(getMinutes(time)), Long.valueOf(getSeconds(time))}, 2));
        Intrinsics.checkNotNullExpressionValue(minutesSeconds, "format(...)");
        sb.append(minutesSeconds);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
