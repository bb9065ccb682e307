package app.util.core;

import io.reactivex.functions.BiPredicate;

/**
 * Helpers for comparing values and checking arguments.
 */
public abstract class ObjectUtils {
    public static int compareInts(int a, int b) {
        // No subtraction, so no overflow. compareInts(Integer.MIN_VALUE, 1) returns -1, while
        // MIN_VALUE - 1 would wrap to a positive value.
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compareLongs(long a, long b) {
        //noinspection UseCompareMethod
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * Behavior Equivalent to Objects.equals() from Java 7.
     *
     * @param a the object to check
     * @param b the object to compare
     * @return true if a equals b
     */
    public static boolean equalObjects(Object a, Object b) {
        // a == b covers two nulls and the same instance. A null a with a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns the predicate that compares two objects with {@link #equalObjects(Object, Object)}.
     *
     * @return the shared equality predicate.
     */
    public static BiPredicate getEquivalence() {
        return EQUIVALENCE;
    }

    /**
     * A simple predicate that delegates to {@link #equalObjects(Object, Object)}.
     */
    static final BiPredicate EQUIVALENCE = new EqualsEquivalence();

    /**
     * Stateless, so the single EQUIVALENCE instance is shared.
     */
    static final class EqualsEquivalence implements BiPredicate {

        @Override
        public boolean a(Object a, Object b) {
            return equalObjects(a, b);
        }
    }

    /**
     * Returns the reference so that the check can be used inline.
     */
    public static Object checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    public static int checkPositive(int value, String message) {
        // Zero is rejected as well: checkPositive(0, "count") throws "count > 0 required but it
        // was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(
                    message + " > 0 required but it was " + value);
        } else {
            return value;
        }
    }
}
