/*
 * Returns its Boolean argument unchanged as a shared one-argument Kotlin function; a null argument
 * fails the parameter check.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BooleanIdentity extends Lambda implements Function1 {
    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    BooleanIdentity() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return identity((Boolean) o);
    }

    public final Boolean identity(Boolean it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
