/*
 * Two-argument predicate that treats pairs as the same when their first elements are equal,
 * ignoring the second. For example, (A, x) and (A, y) match while (A, x) and (B, x) do not; two
 * null first elements also match.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StateChangeMatcher extends Lambda implements Function2 {
    public static final StateChangeMatcher INSTANCE = new StateChangeMatcher();

    StateChangeMatcher() {
        super(2);
    }

    public final Boolean matchStates(Pair previous, Pair current) {
        Intrinsics.checkNotNullParameter(previous, "prev");
        Intrinsics.checkNotNullParameter(current, "new");
        return Intrinsics.areEqual(previous.getFirst(), current.getFirst());
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object first, Object second) {
        return matchStates((Pair) first, (Pair) second);
    }

}
