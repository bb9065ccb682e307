package app.common;

import java.util.concurrent.TimeUnit;

public abstract class TimeRoundingKt {
    /**
     * Rounds j down to a multiple of j2, or up when z is set and j is not already one. For
     * example, 25 and 10 give 20, or 30 with z set.
     */
    public static final long roundToMultiple(long j, boolean z, long j2) {
        long mod = j % j2;
        long diff = j - mod;
        return (!z || mod == 0) ? diff : diff + j2;
    }

    public static final long roundToDay(long j, boolean z) {
        return roundToMultiple(j, z, TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Always moves past j: 20 and 10 give 30.
     */
    public static final long nextMultiple(long j, long j2) {
        long mod = j % j2;
        return (j - mod) + j2;
    }
}
