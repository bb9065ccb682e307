/*
 * Combines two Boolean values with logical AND as a shared two-argument Kotlin function; a null
 * argument fails its parameter check instead of being treated as false.
 */
package app.epg3;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BooleanAndCombiner extends Lambda implements Function2 {
    public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

    BooleanAndCombiner() {
        super(2);
    }

    public final Boolean and(Boolean t1, Boolean t2) {
        Intrinsics.checkNotNullParameter(t1, "t1");
        Intrinsics.checkNotNullParameter(t2, "t2");
        return t1 && t2;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return and((Boolean) o, (Boolean) o1);
    }
}
