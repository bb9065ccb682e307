/*
 * Returns the second element of a Pair as a List, the slot where StateCombiner puts its list;
 * another type there throws ClassCastException.
 */
package app.epg3;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class StateListExtractor extends Lambda implements Function1 {
    public static final StateListExtractor INSTANCE = new StateListExtractor();

    StateListExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return extractStateList((Pair) p1);
    }

    public final List extractStateList(Pair it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (List) it.getSecond();
    }
}
