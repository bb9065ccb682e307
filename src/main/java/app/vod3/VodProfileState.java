/*
 * Holds mutable profile state: title, plot, poster, selected and visible flags, a CachePriority
 * status and a LazyValue. toProfile copies title, plot and poster into a new VodProfile. getId and
 * isKids return the title and the selected flag under other names, so setTitle and setSelected
 * change them too. The string and status setters throw on null, and the constructor sets status to
 * None and title to empty, so no getter returns null.
 */
package app.vod3;

import com.selnolix.model.vod.VodProfile;
import app.base2.CachePriority;
import app.epg12.LazyValue;
import kotlin.jvm.internal.Intrinsics;

public final class VodProfileState {
    private LazyValue extras = new LazyValue();
    private String plot = "";
    private String poster = "";
    private boolean selected;
    private CachePriority status;
    private String title;
    private boolean visible;

    public VodProfileState() {
        this.status = CachePriority.None;
        this.title = "";
    }

    /**
     * Builds a fresh VodProfile on each call, with arguments in title, plot, poster order. Later
     * setter calls on this state don't reach a profile already built.
     */
    public final VodProfile toProfile() {
        return new VodProfile(this.title, this.plot, this.poster);
    }

    public final String getPlot() {
        return this.plot;
    }

    public final String getPoster() {
        return this.poster;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    /**
     * Returns the same value as getVisible.
     */
    public final boolean isVisible() {
        return this.visible;
    }

    // The GarneVex profile list stores the profile id as title and the child flag as selected
    // (VodProfilesApi); these are the names the favorites request reads them by.
    public final String getId() {
        return this.title;
    }

    public final boolean isKids() {
        return this.selected;
    }

    public final void setPlot(String plot) {
        Intrinsics.checkNotNullParameter(plot, "<set-?>");
        this.plot = plot;
    }

    public final void setPoster(String poster) {
        Intrinsics.checkNotNullParameter(poster, "<set-?>");
        this.poster = poster;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setStatus(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.status = cachePriority;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final CachePriority getStatus() {
        return this.status;
    }
}
