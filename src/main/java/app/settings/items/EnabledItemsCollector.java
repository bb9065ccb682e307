/*
 * Listener shared by all settings items. On each change it builds a new list of the items whose
 * isFocusable is true and passes that list to the callback.
 */
package app.settings.items;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class EnabledItemsCollector implements SettingsItem.Listener {
    private final Function1 callback;
    private final List<SettingsItem> items;

    EnabledItemsCollector(Function1 callback, List<SettingsItem> list) {
        this.callback = callback;
        this.items = list;
    }

    @Override
    public void onChanged() {
        Function1 function = this.callback;
        List<SettingsItem> list = this.items;
        ArrayList arrayList = new ArrayList();
        // Keeps the original order and leaves out items that are not focusable. An empty list is
        // still passed on to the callback.
        for (SettingsItem item : list) {
            if (item.isFocusable()) {
                arrayList.add(item);
            }
        }
        function.invoke(arrayList);
    }
}
