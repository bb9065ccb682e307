/*
 * Passes a Boolean through unchanged and rejects null. The view model uses it as the filter
 * predicate that keeps only true connectivity values while it waits for the first one.
 */
package app.pellelix;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BooleanIdentityMapper extends Lambda implements Function1 {
    public static final BooleanIdentityMapper instance = new BooleanIdentityMapper();

    BooleanIdentityMapper() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return invoke((Boolean) obj);
    }

    public final Boolean invoke(Boolean it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
