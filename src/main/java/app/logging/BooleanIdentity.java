/*
 * A single shared Kotlin one-argument lambda that hands back the Boolean it is given, so a stream
 * filter built on it keeps only the true values. DebugFlagPoller reaches it through its isSet
 * adapter.
 */
package app.logging;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Returns its Boolean argument unchanged; used as a filter predicate.
final class BooleanIdentity extends Lambda
        implements Function1 {
    public static final BooleanIdentity instance;

    BooleanIdentity() {
        super(1);
    }

    static {
        instance = new BooleanIdentity();
    }

    public final Boolean identity(Boolean value) {
        // A null argument throws here instead of being returned, so the filter never receives
        // null.
        Intrinsics.checkNotNullParameter(value, "it");
        return value;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return identity((Boolean) p1);
    }
}
