/*
 * Tags where a drawable passed to onDrawableChanged came from.
 */
package app.target;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadSource {
    Error,
    Target,
    Placeholder;

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    /**
     * Built once from values().
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
