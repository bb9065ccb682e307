package app.common;

public abstract class EqualityUtils {

    /**
     * Two nulls are equal and a single null is not; otherwise obj1.equals decides.
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        }
        return (obj1 == null || obj2 == null) ? false : obj1.equals(obj2);
    }
}
