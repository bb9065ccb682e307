package app.mode;

import Ib.EnumEntries;
import Ib.EnumEntriesKt;

public enum DisplayMode {
    Compact,
    Extended,
    Gone;
    
    /**
     * Computed once from values() and shared by every getEntries call.
     */
    private static final EnumEntries entries = EnumEntriesKt.a(values());

    public static EnumEntries<DisplayMode> getEntries() {
        return entries;
    }
}
