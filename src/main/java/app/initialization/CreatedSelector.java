/*
 * A two-argument function that returns its first argument as a Boolean and drops the second, so
 * combined emissions keep only the created flag while the other input merely triggers
 * re-evaluation.
 */
package app.initialization;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CreatedSelector extends Lambda implements Function2 {
    public static final CreatedSelector INSTANCE = new CreatedSelector();

    CreatedSelector() {
        super(2);
    }

    public final Boolean select(Boolean created, Object ignored) {
        Intrinsics.checkNotNullParameter(created, "created");
        Intrinsics.checkNotNullParameter(ignored, "<anonymous parameter 1>");
        return created;
    }

    @Override
    public Object invoke(Object created, Object ignored) {
        return select((Boolean) created, ignored);
    }
}
