/*
 * Casts a long to a byte only when it lies in 0 to 255, so values from 128 up come back negative
 * (200 gives -56). toUnsignedInt masks a byte back to 0 to 255.
 */
package primitives;

import com.google.common.base.Preconditions;

public abstract class ByteUtil {
    public static byte checkedCast(long value) {
        Preconditions.checkArgument(
                (value >> Byte.SIZE) == 0, "out of range: %s", value);
        return (byte) value;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }
}
