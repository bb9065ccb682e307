/*
 * Turns a ParcelableInt into a boxed Integer taken from its raw value, as a one-argument Kotlin
 * function object; getCurrentAgeLimit maps its remote result through the shared instance.
 */
package app.parentalcontrol;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.ParcelableInt;

final class ParcelableIntToInteger extends Lambda implements Function1 {
    public static final ParcelableIntToInteger instance = new ParcelableIntToInteger();

    ParcelableIntToInteger() {
        // The 1 passed to Lambda is the function's arity.
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return getLimit((ParcelableInt) value);
    }

    public final Integer getLimit(ParcelableInt parcelableInt) {
        Intrinsics.checkNotNullParameter(parcelableInt, "it");
        return Integer.valueOf(parcelableInt.getRawValue());
    }
}
