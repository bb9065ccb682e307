/*
 * Pairs an integer index with a list of items and gives the pair value semantics, so two instances
 * are equal exactly when their indices match and their lists are equal.
 */
package app.vod.playlist;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EpisodeList {
    private final int index;
    private final List items;

    public EpisodeList(int index, List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.index = index;
        this.items = items;
    }

    public final int getIndex() {
        return this.index;
    }

    public final List getItems() {
        return this.items;
    }

    /** The items are the play targets of one season. */
    @SuppressWarnings("unchecked")
    public final List<PlayTarget> getTargets() {
        // Returns the same list object as getItems, viewed as List<PlayTarget>; no element is
        // checked when this view is made.
        return this.items;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeList)) {
            return false;
        }
        EpisodeList episodeList = (EpisodeList) obj;
        if (this.index != episodeList.index || !Intrinsics.areEqual(this.items, episodeList.items)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, so equal instances hash alike.
        return (this.index * 31) + this.items.hashCode();
    }

    public String toString() {
        return "EpisodeList(index=" + this.index + ", items=" + this.items + ')';
    }
}
