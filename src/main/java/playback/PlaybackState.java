/*
 * Enumerates the player's five states and caches them once as a Kotlin EnumEntries list built from
 * values().
 */
package playback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackState {
    Idle,
    Preparing,
    Buffering,
    Ready,
    Completed;

    private static final EnumEntries<PlaybackState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackState> getEntries() {
        return $ENTRIES;
    }
}
