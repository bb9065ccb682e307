package app.common;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileSizeFormat {
    /**
     * Binary megabytes: 2 becomes 2097152.
     */
    public static final long megabytesToBytes(long j) {
        return j * 1048576;
    }

    public static final float bytesToMegabytes(long j) {
        return (float) j / 1048576;
    }

    /**
     * Default-argument bridge: bit 1 of i2 selects 2 decimal places.
     */
    public static String formatBytes$default(long j, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 2;
        }
        return formatBytes(j, i);
    }

    public static final String formatBytes(long j) {
        return formatBytes(j, 2);
    }

    /**
     * Thresholds are 1024-based, and 1.073741824E9 is 1024^3. GB and MB use i decimals and kB uses
     * none, so 1536 gives "2 kB". Below 1024 the double is printed, so 512 gives "512.0 bytes".
     * The decimal separator follows the default locale.
     */
    public static final String formatBytes(long j, int i) {
        double dD = j;
        if (dD >= 1.073741824E9d) {
            String str = "%." + i + "f GB";
            Object[] objArr = {Double.valueOf(dD / 1.073741824E9d)};
            String str2 = String.format(str, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(str2, "format(...)");
            return str2;
        }
        if (dD >= 1048576.0d) {
            String str3 = "%." + i + "f MB";
            Object[] objArr2 = {Double.valueOf(dD / 1048576.0d)};
            String str4 = String.format(str3, Arrays.copyOf(objArr2, objArr2.length));
            Intrinsics.checkNotNullExpressionValue(str4, "format(...)");
            return str4;
        }
        if (dD < 1024.0d) {
            return dD + " bytes";
        }
        String str5 = "%.0f kB";
        Object[] objArr3 = {Double.valueOf(dD / 1024.0d)};
        String str6 = String.format(str5, Arrays.copyOf(objArr3, objArr3.length));
        Intrinsics.checkNotNullExpressionValue(str6, "format(...)");
        return str6;
    }
}
