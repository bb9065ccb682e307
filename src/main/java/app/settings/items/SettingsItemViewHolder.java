/*
 * View holder for settings rows. It adds a badge TextView to the icon row and shows the bound
 * item's value in it.
 */
package app.settings.items;

import paging.stripe.ItemAdapter;

import app.stripe2.IconViewHolder;

import app.ext.ViewKt;

import tv.torrovo.mobile.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.views.stripe.StripeItem;

public final class SettingsItemViewHolder extends IconViewHolder {
    private final TextView badgeView;

    public SettingsItemViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup, int layoutRes) {
        super(itemAdapter, viewGroup, layoutRes);
        // Requires the inflated layout to contain a TextView with id badge. Without one, onBind
        // fails when it writes to this field.
        this.badgeView = (TextView) getView().findViewById(R.id.badge);
    }

    public SettingsItemViewHolder(ItemAdapter itemAdapter, ViewGroup viewGroup, int layoutRes, int mask, DefaultConstructorMarker marker) {
        // When bit 4 of mask is set, layoutRes is replaced by R.layout.settings_item. For example,
        // mask 4 with layoutRes 0 inflates settings_item.
        this(itemAdapter, viewGroup, (mask & 4) != 0 ? R.layout.settings_item : layoutRes);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        super.onBind(stripeItem);
        // An item that is not a SettingsItem gets only the base binding and leaves the badge as it
        // was.
        SettingsItem settingsItem = stripeItem instanceof SettingsItem ? (SettingsItem) stripeItem : null;
        if (settingsItem == null) {
            return;
        }
        this.badgeView.setText(settingsItem.getValue());
        TextView textView = this.badgeView;
        // The badge is hidden (gone) for an empty value and visible otherwise. For example, ""
        // hides it and "HD" shows it.
        ViewKt.setVisibleOrGone(textView, settingsItem.getValue().length() > 0);
    }
}
