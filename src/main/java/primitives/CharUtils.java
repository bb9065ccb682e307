/*
 * Provides char helpers: a cast from long that rejects values outside 0 to 65535, a linear search
 * of a char array, and a join of two bytes into one char.
 */
package primitives;

import com.google.common.base.Preconditions;

public abstract class CharUtils {
    public static char checkedCast(long value) {
        char result = (char) value;
        Preconditions.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    public static boolean contains(char[] array, char target) {
        for (char value : array) {
            if (value == target) {
                return true;
            }
        }
        return false;
    }

    public static char makeChar(byte byte1, byte byte2) {
        // The mask keeps byte2's sign bits out of the high byte, and the char cast cuts byte1's
        // extra bits, so 1 and -1 give 0x01FF.
        return (char) ((byte1 << 8) | (byte2 & 0xFF));
    }
}
