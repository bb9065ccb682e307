/*
 * Enumerates detail levels and resolves one from text, ignoring case and falling back to BASIC, or
 * from an ordinal index.
 */
package app.epg.model;

public enum DetailsLevel {
    BASIC,
    FULL,
    EPISODES;

    /**
     * Cached once so lookups skip the array copy that values() makes on each call.
     */
    private static DetailsLevel[] sValues = values();

    public static DetailsLevel fromName(String name) {
        for (DetailsLevel value : sValues) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return BASIC;
    }

    public static DetailsLevel fromOrdinal(int ordinal) {
        return sValues[ordinal];
    }
}
