/*
 * Maps stored integer ordinals back to list kinds, caching the values array so each lookup avoids
 * a fresh copy.
 */
package app.vod3;

public enum VodListType {
    Ordinary,
    Favorites,
    Recommendations;

    private static final VodListType[] sValues = values();

    // Out-of-range values fall back to Ordinary
    public static VodListType fromOrdinal(int index) {
        return index >= 0 && index < sValues.length ? sValues[index] : Ordinary;
    }
}
