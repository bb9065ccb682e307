package app.ext;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public abstract class TimeKt {
    public static final long getHours(long j) {
        // The sign is dropped, so callers add it themselves. Hours do not wrap, e.g. 90,000,000 ms
        // gives 25.
        return TimeUnit.MILLISECONDS.toHours(Math.abs(j));
    }

    public static final long getMinutes(long j) {
        // Minute within the hour, 0..59, e.g. 3,723,000 ms is 62 minutes, giving 2.
        return TimeUnit.MILLISECONDS.toMinutes(Math.abs(j)) % 60;
    }

    public static final long getSeconds(long j) {
        return TimeUnit.MILLISECONDS.toSeconds(Math.abs(j)) % 60;
    }

    public static String formatDuration$default(long j, boolean z, boolean z2, int i, Object obj) {
        // Bit 1 defaults z to true (hours always shown); bit 2 defaults z2 to false (no "+").
        if ((i & 1) != 0) {
            z = true;
        }
        if ((i & 2) != 0) {
            z2 = false;
        }
        return formatDuration(j, z, z2);
    }

    /** Formats as [sign][h:]mm:ss; z forces the hours, z2 adds "+" to positive values. */
    public static final String formatDuration(long duration, boolean z, boolean z2) {
        StringBuilder sb = new StringBuilder();
        String sign = "";
        // Zero gets no sign, even with z2 set.
        if (duration < 0) {
            sign = "-";
        } else if (z2 && duration > 0) {
            sign = "+";
        }
        sb.append(sign);
        long hours = getHours(duration);
        // Hours are not zero-padded, e.g. -3,723,000 gives "-1:02:03". 65,000 gives "0:01:05" with
        // z, and "01:05" without.
        if (z || hours != 0) {
            sb.append(hours + ":");
        }
        String str = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(getMinutes(duration)), Long.valueOf(getSeconds(duration))}, 2));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        sb.append(str);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public static String formatMinutesSeconds$default(long j, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return formatMinutesSeconds(j, z);
    }

    /**
     * Hours are dropped and minutes wrap at 60, e.g. 3,723,000 ms gives "02:03". A "+" is added
     * only when z is set and the time is positive.
     */
    public static final String formatMinutesSeconds(long time, boolean z) {
        StringBuilder sb = new StringBuilder();
        String sign = "";
        if (time < 0) {
            sign = "-";
        } else if (z && time > 0) {
            sign = "+";
        }
        sb.append(sign);
        String str = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(getMinutes(time)), Long.valueOf(getSeconds(time))}, 2));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        sb.append(str);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
