/*
 * Returns its Boolean argument unchanged, so as a filter predicate it lets only true values
 * through. A null argument fails the non-null check, and any non-Boolean argument fails the cast.
 */
package app.playback23;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdentityBooleanFunction extends Lambda implements Function1 {
    public static final IdentityBooleanFunction INSTANCE = new IdentityBooleanFunction();

    IdentityBooleanFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return identity((Boolean) value);
    }

    public final Boolean identity(Boolean value) {
        Intrinsics.checkNotNullParameter(value, "it");
        return value;
    }
}
