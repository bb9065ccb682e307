package app.asset2;

import com.selnolix.model.ParcelableBoolean;
import com.selnolix.model.ParcelableInt;
import com.selnolix.model.ParcelableLong;
import com.selnolix.model.ParcelableString;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps primitives and strings in the model's parcelable holders. toParcelableString fails at once
 * on a null argument instead of wrapping it.
 */
public abstract class ParcelableKt {
    public static final ParcelableBoolean toParcelableBoolean(boolean z) {
        return new ParcelableBoolean(z);
    }

    public static final ParcelableInt toParcelableInt(int i) {
        return new ParcelableInt(i);
    }

    public static final ParcelableLong toParcelableLong(long j) {
        return new ParcelableLong(j);
    }

    public static final ParcelableString toParcelableString(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return new ParcelableString(str);
    }
}
