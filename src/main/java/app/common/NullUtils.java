package app.common;

public abstract class NullUtils {
    /**
     * Returns fallback even when it is also null; orEmpty passes "" as the fallback.
     */
    public static Object firstNonNull(Object value, Object fallback) {
        return value != null ? value : fallback;
    }

    public static String orEmpty(String text) {
        return (String) firstNonNull(text, "");
    }

    // A null list reads as an empty one.
    public static java.util.List orEmpty(java.util.List list) {
        return list != null ? list : java.util.Collections.emptyList();
    }
}
