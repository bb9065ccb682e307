/*
 * Provides long helpers: concatenating arrays, folding a long into an int hash, taking a maximum,
 * and parsing text in a given radix. The parser returns null instead of throwing on bad or
 * overflowing text.
 */
package primitives;

import java.util.Arrays;

import com.google.common.base.Preconditions;

public abstract class LongUtil {

    private static int checkedCast(long value) {
        int result = (int) value;
        Preconditions.checkArgument(value == result, "the total number of elements (%s) in the arrays must fit in an int", value);
        return result;
    }

    public static long[] concat(long[]... arrays) {
        long length = 0;
        for (long[] array : arrays) {
            length += array.length;
        }
        // Summing in a long lets checkedCast reject a total above Integer.MAX_VALUE instead of
        // letting it wrap.
        long[] result = new long[checkedCast(length)];
        int offset = 0;
        for (long[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    public static int hash(long v) {
        // XOR-folds the high 32 bits into the low 32, the same result as Long.hashCode.
        return (int) (v ^ (v >>> 32));
    }

    public static long max(long... values) {
        // Throws when called with no values.
        Preconditions.checkArgument(values.length > 0);
        long max = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max;
    }

    /**
     * Returns null for empty text, a lone minus sign, any character that is not a digit in the
     * radix (a leading plus included), or a value outside the long range. Only a radix outside 2
     * to 36 throws.
     */
    public static Long parse(String str, int radix) {
        Preconditions.checkNotNull(str);
        if (str.isEmpty()) {
            return null;
        }
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("radix must be between MIN_RADIX and MAX_RADIX but was " + radix);
        }
        int i = 0;
        boolean negative = str.charAt(i) == '-';
        if (negative && ++i == str.length()) {
            return null;
        }
        int digit = DigitDecoder.digitOf(str.charAt(i++));
        if (digit < 0 || digit >= radix) {
            return null;
        }
        // Accumulates negatively so that Long.MIN_VALUE can be represented.
        long accum = -digit;
        // cap is the lowest value that can be multiplied by radix without passing Long.MIN_VALUE.
        // The check after multiplying leaves room to subtract the digit.
        long cap = Long.MIN_VALUE / radix;
        // For example, "-12" in radix 10 gives accum -1 after the first digit, then -10, then -12,
        // which the negative flag returns unchanged.
        while (i < str.length()) {
            digit = DigitDecoder.digitOf(str.charAt(i++));
            if (digit < 0 || digit >= radix) {
                return null;
            }
            if (accum < cap) {
                return null;
            }
            accum *= radix;
            if (accum < Long.MIN_VALUE + digit) {
                return null;
            }
            accum -= digit;
        }
        // Negating Long.MIN_VALUE would overflow, so "9223372036854775808" is rejected while
        // "-9223372036854775808" is accepted.
        if (negative) {
            return accum;
        } else if (accum == Long.MIN_VALUE) {
            return null;
        } else {
            return -accum;
        }
    }

    abstract static class DigitDecoder {

        private static final byte[] DIGITS;

        static {
            // The table is indexed by ASCII code. '0' to '9' map to 0 to 9, letters of either case
            // map to 10 to 35, and everything else maps to -1.
            byte[] result = new byte[128];
            Arrays.fill(result, (byte) -1);
            for (int i = 0; i < 10; i++) {
                result[i + '0'] = (byte) i;
            }
            for (int i = 0; i < 26; i++) {
                result[i + 'A'] = (byte) (10 + i);
                result[i + 'a'] = (byte) (10 + i);
            }
            DIGITS = result;
        }

        static int digitOf(char c) {
            // Chars of 128 or above would index past the table, so they get -1 directly.
            return (c < 128) ? DIGITS[c] : -1;
        }
    }
}
