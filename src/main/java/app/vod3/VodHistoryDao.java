/*
 * Declares the watch-progress history queries over BaseDao. It also exposes a fixed four-day
 * retention window in milliseconds, reachable both through the Companion instance and through the
 * static getRetentionMillis.
 */
package app.vod3;

import app.database.BaseDao;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class VodHistoryDao extends BaseDao<WatchProgress> {
    public static final Companion Companion = new Companion(null);
    /**
     * TimeUnit converts 4 days to 4 × 24 × 3600 × 1000 = 345,600,000 ms.
     */
    private static final long retentionMillis = TimeUnit.DAYS.toMillis(4);

    public abstract void clearAll();

    public abstract void deleteByAssetId(String id);

    public abstract void deleteByTag(String tag);

    public abstract WatchProgress getById(String id);

    public abstract List<WatchProgress> getRecentByTag(int limit, long timestamp, String tag);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final long getRetentionMillis() {
            return VodHistoryDao.retentionMillis;
        }

        private Companion() {
        }
    }

    /**
     * A static shortcut that delegates to the Companion singleton, so both paths return the same
     * constant.
     */
    public static long getRetentionMillis() {
        return Companion.getRetentionMillis();
    }

    public VodHistoryDao() {
        super(WatchProgress.class);
    }
}
