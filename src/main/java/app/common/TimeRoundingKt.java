package app.common;

import java.util.concurrent.TimeUnit;

public abstract class TimeRoundingKt {
    /**
     * Rounds value down to a multiple of step, or up when roundUp is set and value is not already one. For
     * example, 25 and 10 give 20, or 30 with roundUp set.
     */
    public static final long roundToMultiple(long value, boolean roundUp, long step) {
        long mod = value % step;
        long diff = value - mod;
        return (!roundUp || mod == 0) ? diff : diff + step;
    }

    public static final long roundToDay(long value, boolean roundUp) {
        return roundToMultiple(value, roundUp, TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Always moves past value: 20 and 10 give 30.
     */
    public static final long nextMultiple(long value, long step) {
        long mod = value % step;
        return (value - mod) + step;
    }
}
