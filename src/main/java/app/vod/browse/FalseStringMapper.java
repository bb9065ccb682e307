/*
 * Maps any non-null string to false without reading it, behaving the same as AlwaysFalseFilter. A
 * null argument throws from the parameter check.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// maps string to false
final class FalseStringMapper extends Lambda implements Function1 {
    public static final FalseStringMapper INSTANCE = new FalseStringMapper();

    FalseStringMapper() {
        super(1);
    }

    public final Boolean alwaysFalseString(String value) {
        Intrinsics.checkNotNullParameter(value, "it");
        return false;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return alwaysFalseString((String) obj);
    }
}
