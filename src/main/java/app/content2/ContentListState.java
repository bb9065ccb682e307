package app.content2;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;
import app.base2.Prioritized;

import app.clock.TimeSync;

import java.util.List;

public final class ContentListState implements Prioritized {
    /**
     * Starts empty and is never null, since setItems rejects null.
     */
    private List<ContentState> items = CollectionsKt.emptyList();
    /**
     * Read once at construction with no setter. setItems never refreshes it, so it reflects
     * creation time, not the last update.
     */
    private long cacheTime = TimeSync.Companion.getInstance().getCurrentTime();
    private CachePriority state = CachePriority.None;

    public final List<ContentState> getItems() {
        return this.items;
    }

    public final long getCacheTime() {
        return this.cacheTime;
    }

    public final void setItems(List<ContentState> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.items = list;
    }

    @Override // app.base2.Prioritized
    public CachePriority getPriority() {
        return this.state;
    }

    // The names the category stores read the priority under.
    public CachePriority getState() {
        return this.state;
    }

    public CachePriority getSource() {
        return this.state;
    }

    public void setState(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.state = cachePriority;
    }
}
