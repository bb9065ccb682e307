/*
 * Error categories, each paired with a fixed integer code: zero for no error and a distinct
 * negative value for each failure kind.
 */
package app.asset2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorCode {
    NoError(0),
    Internal(-1),
    General(-2),
    Authentication(-3),
    InvalidSubscription(-4),
    UnsupportedMethod(-5),
    AccessDenied(-6),
    UnauthorizedContent(-7),
    UnavailableContent(-8),
    ServiceNotAvailable(-9),
    ParentalControl(-10),
    Processing(-11),
    InternalServerError(-12),
    ConnectionFailed(-13);

    /**
     * Kotlin enum entries list, built once from values() and returned by getEntries.
     */
    private static final EnumEntries<ErrorCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public static EnumEntries<ErrorCode> getEntries() {
        return $ENTRIES;
    }

    public final int getCode() {
        return this.code;
    }
}
