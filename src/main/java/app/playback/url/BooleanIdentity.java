/*
 * Singleton one-argument function that returns its Boolean argument unchanged; PlaybackViewModel
 * uses it as a filter predicate so only true values pass.
 */
package app.playback.url;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BooleanIdentity extends Lambda implements Function1 {
    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    BooleanIdentity() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return identity((Boolean) obj);
    }

    public final Boolean identity(Boolean bool) {
        // A null argument throws here before anything is returned.
        Intrinsics.checkNotNullParameter(bool, "it");
        return bool;
    }
}
