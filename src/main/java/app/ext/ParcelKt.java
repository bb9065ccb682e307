package app.ext;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;

public abstract class ParcelKt {
    /**
     * Reads one string, so reads must mirror the writeEnum order. A null or unknown name gives the
     * fallback.
     */
    public static final <T extends Enum<T>> T readEnum(Parcel parcel, T fallback) {
        T t;
        Intrinsics.checkNotNullParameter(parcel, "<this>");
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        String name = parcel.readString();
        Object[] enumConstants = (Object[]) fallback.getDeclaringClass().getEnumConstants();
        Intrinsics.checkNotNull(enumConstants);
        int i = 0;
        int count = enumConstants.length;
        while (i < count) {
            Object constant = enumConstants[i];
            i++;
            t = (T) constant;
            if (Intrinsics.areEqual(t.name(), name)) {
                return t;
            }
        }
        return fallback;
    }

    public static final Parcel writeEnum(Parcel parcel, Enum<?> enumK) {
        Intrinsics.checkNotNullParameter(parcel, "<this>");
        Intrinsics.checkNotNullParameter(enumK, "enum");
        // Writes the name, not the ordinal. Reordering constants is harmless, but renaming one
        // makes older parcels read back as the fallback.
        parcel.writeString(enumK.name());
        return parcel;
    }
}
