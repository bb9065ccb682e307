/*
 * Holds a VOD service tag together with an id and a cache priority, so shared caching code can
 * identify and rank it. Equality and hashing use only the id, so two items with the same id but
 * different tags or priorities count as one in sets and maps.
 */
package app.vod3;

import app.asset2.Identifiable;
import app.base2.CachePriority;
import app.base2.Prioritized;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VodTagItem implements Identifiable, Prioritized {
    @NotNull private String id = "";
    @NotNull private CmsVodServiceTag tag = CmsVodServiceTag.Companion.getNull();
    /**
     * Backs both the priority and the status accessors, so a write through either pair changes the
     * value both pairs read. It starts at None.
     */
    @NotNull private CachePriority status = CachePriority.None;

    public VodTagItem() {
    }

    @NotNull public String getId() {
        return this.id;
    }

    public void setId(@NotNull String id) {
        this.id = id;
    }

    @NotNull public final CmsVodServiceTag getTag() {
        return this.tag;
    }

    public final void setTag(@NotNull CmsVodServiceTag tag) {
        this.tag = tag;
    }

    @NotNull public CachePriority getPriority() {
        return this.status;
    }

    public void setPriority(@NotNull CachePriority status) {
        this.status = status;
    }

    // Kotlin callers read and write the priority as status.
    @NotNull public final CachePriority getStatus() {
        return this.status;
    }

    public final void setStatus(@NotNull CachePriority status) {
        this.status = status;
    }

    /**
     * Only ids are compared. Because the class is final, the instanceof test cannot match a
     * subclass with a different idea of equality.
     */
    public boolean equals(@Nullable Object other) {
        return other instanceof VodTagItem && Intrinsics.areEqual(this.getId(), ((VodTagItem) other).getId());
    }

    /**
     * Derived from the id alone to agree with equals. Changing the id of an item already held in a
     * hash set or map makes it unfindable there.
     */
    public int hashCode() {
        return this.getId().hashCode();
    }
}
