/*
 * A stateless one-argument Kotlin lambda kept as one shared instance. Its body matches
 * NonEmptyCheck's, including the cast to List in invoke.
 */
package app.vod.browse;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// True when the list has items.
final class NonEmptyListCheck extends Lambda implements Function1 {
    public static final NonEmptyListCheck instance;

    NonEmptyListCheck() {
        super(1);
    }

    static {
        instance = new NonEmptyListCheck();
    }

    public final Boolean hasItems(List list) {
        // A null input throws before isEmpty is reached, so only an actual list decides the
        // answer.
        Intrinsics.checkNotNullParameter(list, "it");
        return !list.isEmpty();
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return hasItems((List) p1);
    }
}
