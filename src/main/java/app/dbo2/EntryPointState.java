/*
 * Holds a mutable name, link and active flag, and builds an EntryPoint from them on demand through
 * toEntryPoint. Name and link start as empty strings and active as false, so calling toEntryPoint
 * before any setter yields those defaults.
 */
package app.dbo2;

import com.selnolix.model.subscriptions.EntryPoint;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EntryPointState {
    public static final PrivateConstructorToken Companion = new PrivateConstructorToken(null);
    private static final EntryPointState instance = new EntryPointState();

    private String name = "";
    private String link = "";
    private boolean active;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLink() {
        return this.link;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final EntryPoint toEntryPoint() {
        // Reads the three fields at call time; setters called afterwards change this holder but
        // not the EntryPoint already returned.
        return new EntryPoint(this.name, this.link, this.active);
    }

    public static final class PrivateConstructorToken {
        public PrivateConstructorToken(DefaultConstructorMarker marker) {
            this();
        }

        private PrivateConstructorToken() {
        }
    }
}
