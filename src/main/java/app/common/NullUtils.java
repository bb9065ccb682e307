package app.common;

public abstract class NullUtils {
    /**
     * Returns obj2 even when it is also null; orEmpty passes "" as the fallback.
     */
    public static Object firstNonNull(Object obj, Object obj2) {
        return obj != null ? obj : obj2;
    }

    public static String orEmpty(String str) {
        return (String) firstNonNull(str, "");
    }

    // A null list reads as an empty one.
    public static java.util.List orEmpty(java.util.List list) {
        return list != null ? list : java.util.Collections.emptyList();
    }
}
