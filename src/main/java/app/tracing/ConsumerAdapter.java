package app.tracing;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets a Kotlin Function1 act as a Consumer. accept forwards to invoke and drops its result.
 */
final class ConsumerAdapter implements Consumer {
    private final Function1 function;

    ConsumerAdapter(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        function.invoke(value);
    }
}
