/*
 * An identity function on Boolean values, used as a filter predicate so only true passes. A null
 * argument fails the non-null check before anything is returned, and a non-Boolean argument fails
 * the cast.
 */
package app.playback23;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdentityBooleanFunctionAlt extends Lambda implements Function1 {
    public static final IdentityBooleanFunctionAlt INSTANCE = new IdentityBooleanFunctionAlt();

    IdentityBooleanFunctionAlt() {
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
