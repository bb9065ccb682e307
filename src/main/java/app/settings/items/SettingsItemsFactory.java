/*
 * Builds the ordered list of settings items and wires every item to one EnabledItemsCollector.
 * That way the callback receives the focusable items right away and again after every focus
 * change.
 */
package app.settings.items;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SettingsItemsFactory {
    public static final SettingsItemsFactory INSTANCE = new SettingsItemsFactory();

    private SettingsItemsFactory() {
    }

    public final List<SettingsItem> createSettingsItems(Function1 enabledItemsCallback) {
        // listOfNotNull drops the nulls left when the feature flag is off. With the flag off, five
        // items remain: subscription info, update state, seek step, parental control and other.
        // With the flag on there are ten.
        List<SettingsItem> items = CollectionsKt.listOfNotNull(new SettingsItem[]{new SettingsItem(SettingsGroup.SubscriptionInfo.INSTANCE), new UpdateStateViewModel(), FeatureFlags.isEnabled() ? new SettingsItem(SettingsGroup.StreamStandard.INSTANCE) : null, FeatureFlags.isEnabled() ? new SettingsItem(SettingsGroup.StreamServer.INSTANCE) : null, FeatureFlags.isEnabled() ? new SubscriptionSettingsItem() : null, FeatureFlags.isEnabled() ? new HlsAvailabilityViewModel() : null, FeatureFlags.isEnabled() ? new SettingsItem(SettingsGroup.Timeshift.INSTANCE) : null, new SettingsItem(SettingsGroup.SeekStep.INSTANCE), new SettingsItem(SettingsGroup.ParentalControl.INSTANCE), new SettingsItem(SettingsGroup.Other.INSTANCE)});
        EnabledItemsCollector enabledItemsCollector = new EnabledItemsCollector(enabledItemsCallback, items);
        // The callback receives a first list before any listener is attached.
        // SubscriptionSettingsItem disabled itself in its constructor while it had no listener, so
        // its absence appears only through this first call.
        enabledItemsCollector.onChanged();
        Iterator<SettingsItem> it = items.iterator();
        while (it.hasNext()) {
            it.next().setListener(enabledItemsCollector);
        }
        return items;
    }
}
