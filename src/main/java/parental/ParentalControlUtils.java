/*
 * Treats any int of 0 or more as set, so -1 and other negatives count as unset.
 */
package parental;

public abstract class ParentalControlUtils {
    public static final boolean isSet(int value) {
        return value >= 0;
    }
}
