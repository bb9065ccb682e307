/*
 * Predicate over strings that rejects every non-null value without reading it. A null argument
 * does not return false; it fails the parameter check with an exception.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// always false filter
final class AlwaysFalseFilter extends Lambda implements Function1 {
    /**
     * A single shared instance is enough because the predicate holds no state.
     */
    public static final AlwaysFalseFilter INSTANCE = new AlwaysFalseFilter();

    AlwaysFalseFilter() {
        super(1);
    }

    public final Boolean alwaysFalse(String value) {
        Intrinsics.checkNotNullParameter(value, "it");
        return false;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return alwaysFalse((String) obj);
    }


}
