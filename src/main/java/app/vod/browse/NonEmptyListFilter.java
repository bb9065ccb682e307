/*
 * Predicate that passes a list only when it has at least one element. An empty list returns false,
 * and a null list fails the parameter check.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class NonEmptyListFilter extends Lambda implements Function1 {
    public static final NonEmptyListFilter INSTANCE = new NonEmptyListFilter();

    NonEmptyListFilter() {
        super(1);
    }

    public final Boolean hasItems(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.isEmpty();
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return hasItems((List) obj);
    }
}
