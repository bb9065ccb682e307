/*
 * Holds cached poster data for one id: a primary poster string, a fallback poster string, a long
 * timestamp and a CachePriority sync state. getPriority and getSyncState read the same field, so
 * the sync state is also the priority the Prioritized contract sees. The strings and state start
 * non-null, and each of their setters throws on null.
 */
package app.vod3;

import app.asset2.Identifiable;
import app.base2.CachePriority;
import app.base2.Prioritized;
import kotlin.jvm.internal.Intrinsics;

public final class VodPosters implements Identifiable, Prioritized {
    private String id = "";
    private CachePriority syncState = CachePriority.None;
    private String poster = "";
    private String posterFallback = "";
    private long timestamp;

    public final CachePriority getSyncState() {
        return this.syncState;
    }

    public final String getPoster() {
        return this.poster;
    }

    public final String getPosterFallback() {
        return this.posterFallback;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Returns syncState; there is no separate priority field.
     */
    @Override
    public CachePriority getPriority() {
        return this.syncState;
    }

    public void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setPoster(String poster) {
        Intrinsics.checkNotNullParameter(poster, "<set-?>");
        this.poster = poster;
    }

    public final void setPosterFallback(String posterFallback) {
        Intrinsics.checkNotNullParameter(posterFallback, "<set-?>");
        this.posterFallback = posterFallback;
    }

    public void setSyncState(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.syncState = cachePriority;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
