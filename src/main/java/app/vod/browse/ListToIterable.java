/*
 * Hands back the same list typed as an Iterable, without copying it. This lets an operator that
 * expects an Iterable-returning mapper flatten the list into its elements.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ListToIterable extends Lambda implements Function1 {
    public static final ListToIterable INSTANCE = new ListToIterable();

    ListToIterable() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return toIterable((List) obj);
    }

    public final Iterable toIterable(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
