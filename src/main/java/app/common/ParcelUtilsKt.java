/*
 * Writes an enum to a Parcel as its name string, so reading it back has to look the constant up by
 * name.
 */
package app.common;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

public abstract class ParcelUtilsKt {
    public static final void writeEnum(Parcel parcel, Enum<?> value) {
        Intrinsics.checkNotNullParameter(parcel, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        parcel.writeString(value.name());
    }
}
