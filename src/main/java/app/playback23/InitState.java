/*
 * Three initialization states, Initial, Ready and Error; getEntries returns the cached list of
 * them in declaration order.
 */
package app.playback23;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitState {
    Initial,
    Ready,
    Error
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
