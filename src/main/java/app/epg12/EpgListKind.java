/*
 * Two kinds of EPG channel list, favourites and ordinary; getEntries exposes the constants as
 * EnumEntries built once from values().
 */
package app.epg12;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum EpgListKind {
    Favorites,
    Ordinary;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
