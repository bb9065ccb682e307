package app.common;

public abstract class EqualityUtils {

    /**
     * Two nulls are equal and a single null is not; otherwise first.equals decides.
     */
    public static boolean equalsSafe(Object first, Object second) {
        if (first == second) {
            return true;
        }
        return (first == null || second == null) ? false : first.equals(second);
    }
}
