/*
 * Base class for menu entries with a fixed id, icon resource id and optional value, plus a mutable
 * enabled flag and subtitle. One Listener, set through setListener, gets onChanged each time
 * setEnabled or setSubtitle actually changes the stored state. Writing an equal value notifies
 * nobody. onAttach and onDetach are empty hooks for subclasses.
 */
package app.base3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MenuItem {
    private final String itemId;
    private final int iconResId;
    private final Integer value;
    /**
     * Set to true in the constructor and never changed by this class.
     */
    private final boolean visible;
    private boolean enabled;
    /**
     * Only one listener is held, so setting another replaces it; null turns notifications off.
     */
    private Listener listener;
    private String subtitle;

    public interface Listener {

      /**
       * Called when the item's enabled state or subtitle changes.
       */
      public void onChanged();
    }

    public MenuItem(
            String itemId,
            int iconResId,
            Integer value
    ) {
        Intrinsics.checkNotNullParameter(itemId, "id");
        this.itemId = itemId;
        this.iconResId = iconResId;
        this.value = value;
        this.visible = true;
        this.enabled = true;
        // The subtitle starts as an empty string, never null.
        this.subtitle = "";
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasValue() {
        return this.value != null;
    }

    public final Integer getValue() {
        return this.value;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final void setSubtitle(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Compares by content, so setting "!" twice in a row notifies the listener only once.
        if (!Intrinsics.areEqual(subtitle, value)) {
            this.subtitle = value;
            Listener listener = this.listener;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            Listener listener = this.listener;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public MenuItem(
            String id,
            int iconResId,
            Integer value,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit 4 of mask drops the passed value, leaving null so hasValue() returns false.
        this(id, iconResId, (mask & 4) != 0 ? null : value);
    }
}
