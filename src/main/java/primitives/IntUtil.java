/*
 * Accepts only longs from 0 to 2^32 - 1, and 4294967295 casts to -1.
 */
package primitives;

import com.google.common.base.Preconditions;

public abstract class IntUtil {
    public static int checkedCast(long value) {
        Preconditions.checkArgument((value >> Integer.SIZE) == 0, "out of range: %s", value);
        return (int) value;
    }
}
