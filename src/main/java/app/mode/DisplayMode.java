/*
 * Three display modes. getEntries returns a list of them built once from values().
 */
package app.mode;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayMode {
    Compact,
    Extended,
    Gone;
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DisplayMode> getEntries() {
        return entries;
    }
}
