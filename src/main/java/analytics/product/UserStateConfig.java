/*
 * Holds user-state settings with fixed defaults (disabled, maxRetries 9 and a 30000 ms timeout),
 * read by ProductAnalyticsTracker.setAdapter.
 */
package analytics.product;

public final class UserStateConfig {
    private boolean enabled = false;
    private int maxRetries = 9;
    private long intervalMillis = 1000L;
    private long timeoutMillis = 30000L;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final int getMaxRetries() {
        return this.maxRetries;
    }
}
