/*
 * Minimal cached selection identified by a string id and carrying a cache status exposed as its
 * priority. The id starts empty and the status None; equality and hashing use only the id, and
 * setPriority is a second way into setStatus.
 */
package app.epg12;

import app.asset2.Identifiable;
import app.base2.CachePriority;
import app.base2.Prioritized;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpgSelection implements Identifiable, Prioritized {

    @NotNull
    private String id;

    @NotNull
    private CachePriority status;

    public EpgSelection() {
        this.id = "";
        this.status = CachePriority.None;
    }

    public void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public void setStatus(@NotNull CachePriority status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    @NotNull
    public CachePriority getStatus() {
        return this.status;
    }

    /**
     * Writes the same field that getStatus and getPriority return.
     */
    public void setPriority(@NotNull CachePriority priority) {
        setStatus(priority);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Selections with equal ids are equal whatever their status, in line with hashCode on the
        // id.
        return other instanceof EpgSelection && Intrinsics.areEqual(this.getId(), ((EpgSelection)other).getId());
    }

    @Override
    @NotNull
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    @Override
    @NotNull
    public CachePriority getPriority() {
        return this.status;
    }
}
