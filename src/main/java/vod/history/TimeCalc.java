/*
 * Time offsets for watch history built from VodHistoryDao's retention period: a start time is an
 * entry's duration plus retention, and elapsed time is the synced current time minus retention.
 */
package vod.history;

import app.clock.TimeSync;

import app.vod3.VodHistoryDao;
import app.vod3.WatchProgress;

public abstract class TimeCalc {
    public static final long startTimeMillis(WatchProgress watchProgress) {
        return offsetStartTime(watchProgress);
    }

    public static final long elapsedMillis(WatchProgress.Percents percents) {
        return offsetElapsed(percents);
    }

    private static final long offsetStartTime(WatchProgress watchProgress) {
        // Example: duration 1000 and retention 5000 give 6000.
        return watchProgress.getDuration() + VodHistoryDao.Companion.getRetentionMillis();
    }

    private static final long offsetElapsed(WatchProgress.Percents percents) {
        return TimeSync.getInstance().getCurrentTime() - VodHistoryDao.Companion.getRetentionMillis();
    }
}
