/*
 * A settings-stripe row tied to one SettingsGroup. It holds a value shown as a badge and an
 * enabled state exposed as focusability. A change in the enabled state notifies a single listener
 * so the list of enabled items can be rebuilt. A change in value only invalidates the row. onBind
 * and onUnbind do nothing here and are for subclasses to override.
 */
package app.settings.items;

import kotlin.jvm.internal.Intrinsics;

import app.ext.ResourceKt;

import app.stripe2.IconItem;

public class SettingsItem extends IconItem {
    /**
     * Backs isFocusable and setFocusable, and starts as true.
     */
    private boolean enabled;
    private final SettingsGroup group;
    private Listener listener;
    private String value;

    public interface Listener {
        void onChanged();
    }

    public SettingsItem(SettingsGroup settingsGroup) {
        // The label text comes from the group's label resource and is resolved here, at
        // construction.
        super(SettingsItemFactory.Default.INSTANCE, ResourceKt.string(settingsGroup.getLabelRes()), null, null, false, false, 60, null);
        this.group = settingsGroup;
        this.enabled = true;
        // An empty value makes SettingsItemViewHolder hide the badge.
        this.value = "";
    }

    public final String getValue() {
        return this.value;
    }

    public final SettingsGroup getGroup() {
        return this.group;
    }

    @Override
    public boolean isFocusable() {
        return this.enabled;
    }

    public void onBind() {
    }

    public void onUnbind() {
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only a real change invalidates the row and notifies the listener, so setting the same
        // state twice produces no second callback.
        if (this.enabled != focusable) {
            this.enabled = focusable;
            invalidate();
            Listener listener = this.listener;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setValue(String value) {
        // The comparison is null-safe, and an unchanged value skips the redraw.
        if (!Intrinsics.areEqual(this.value, value)) {
            this.value = value;
            invalidate();
        }
    }
}
