/*
 * Holds one extra-data record: an id, a free-form extra string, a long timestamp and a
 * CachePriority sync state. The string and state fields start non-null, and every setter for them
 * throws on null, so their getters never return null.
 */
package app.vod3;

import app.asset2.Identifiable;
import app.base2.CachePriority;
import app.base2.Prioritized;
import kotlin.jvm.internal.Intrinsics;

public final class VodExtra implements Identifiable, Prioritized {
    private String extra = "";
    private String id = "";
    private CachePriority syncState = CachePriority.None;
    private long timestamp;

    public final String getExtra() {
        return this.extra;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Returns the same field as getSyncState, so setting the sync state also changes the priority
     * the Prioritized contract sees.
     */
    @Override
    public CachePriority getPriority() {
        return this.syncState;
    }

    public final CachePriority getSyncState() {
        return this.syncState;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setExtra(String extra) {
        Intrinsics.checkNotNullParameter(extra, "<set-?>");
        this.extra = extra;
    }

    public void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public void setSyncState(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.syncState = cachePriority;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
