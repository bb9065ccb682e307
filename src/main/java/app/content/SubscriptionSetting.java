/*
 * Lists the kinds of subscription setting, each owning one bit of a long mask, so that several
 * settings can be marked in one value.
 */
package app.content;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionSetting {
    Unknown,
    Password,
    CatchupEnabled,
    TeletekaEnabled,
    HttpCaching,
    StreamServer,
    StreamStandard,
    Bitrate,
    TimeShift;

    private static final EnumEntries<SubscriptionSetting> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SubscriptionSetting> getEntries() {
        return $ENTRIES;
    }

    public final boolean check(long flags) {
        return (flags & flag) == flag;
    }

    /**
     * The bit position is the ordinal, so Password is 2 and TimeShift is 256; reordering the
     * constants changes every mask.
     */
    private final long flag = 1L << ordinal();

    public final long getFlag() {
        return flag;
    }

    public final long set(long flags) {
        return flags | flag;
    }
}
