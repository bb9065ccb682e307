/*
 * One-argument Kotlin function, shared through POSITIVE, that reports whether a Long is strictly
 * above zero; invoke casts its argument to Long and delegates to isPositive.
 */
package playback.timeshift;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PositiveCheck extends Lambda implements Function1 {
    public static final PositiveCheck POSITIVE = new PositiveCheck();

    PositiveCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return isPositive((Long) value);
    }

    public final Boolean isPositive(Long it) {
        // Rejects a null value before it is unboxed.
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.longValue() > 0);
    }
}
