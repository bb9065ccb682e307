package app.common;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileSizeFormat {
    /**
     * Binary megabytes: 2 becomes 2097152.
     */
    public static final long megabytesToBytes(long megabytes) {
        return megabytes * 1048576;
    }

    public static final float bytesToMegabytes(long bytes) {
        return (float) bytes / 1048576;
    }

    /**
     * Default-argument bridge: bit 1 of defaultsMask selects 2 decimal places.
     */
    public static String formatBytes$default(long bytes, int decimals, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            decimals = 2;
        }
        return formatBytes(bytes, decimals);
    }

    public static final String formatBytes(long bytes) {
        return formatBytes(bytes, 2);
    }

    /**
     * Thresholds are 1024-based, and 1.073741824E9 is 1024^3. GB and MB use that many decimals and kB uses
     * none, so 1536 gives "2 kB". Below 1024 the double is printed, so 512 gives "512.0 bytes".
     * The decimal separator follows the default locale.
     */
    public static final String formatBytes(long bytes, int decimals) {
        double size = bytes;
        if (size >= 1.073741824E9d) {
            String pattern = "%." + decimals + "f GB";
            Object[] args = {Double.valueOf(size / 1.073741824E9d)};
            String formatted = String.format(pattern, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
            return formatted;
        }
        if (size >= 1048576.0d) {
            String pattern = "%." + decimals + "f MB";
            Object[] args = {Double.valueOf(size / 1048576.0d)};
            String formatted = String.format(pattern, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
            return formatted;
        }
        if (size < 1024.0d) {
            return size + " bytes";
        }
        String pattern = "%.0f kB";
        Object[] args = {Double.valueOf(size / 1024.0d)};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }
}
