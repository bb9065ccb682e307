/*
 * Wraps plain boolean, int, long and String values in their Parcelable wrapper types, so they can
 * be passed wherever a Parcelable is required.
 */
package app.asset2;

import com.selnolix.model.ParcelableBoolean;
import com.selnolix.model.ParcelableInt;
import com.selnolix.model.ParcelableLong;
import com.selnolix.model.ParcelableString;

import kotlin.jvm.internal.Intrinsics;

public abstract class ParcelableKt {
    public static final ParcelableBoolean toParcelableBoolean(boolean value) {
        return new ParcelableBoolean(value);
    }

    public static final ParcelableInt toParcelableInt(int value) {
        return new ParcelableInt(value);
    }

    public static final ParcelableLong toParcelableLong(long value) {
        return new ParcelableLong(value);
    }

    public static final ParcelableString toParcelableString(String value) {
        // A null string fails here with Kotlin's null-check exception, before any wrapper is
        // built.
        Intrinsics.checkNotNullParameter(value, "<this>");
        return new ParcelableString(value);
    }
}
