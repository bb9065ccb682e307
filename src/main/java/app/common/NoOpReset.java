/*
 * A singleton one-argument function that ignores its argument and returns Unit; ResettableLazyKt
 * uses it as the default reset block.
 */
package app.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpReset extends Lambda implements Function1 {
    public static final NoOpReset instance = new NoOpReset();

    NoOpReset() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        consume(value);
        return Unit.INSTANCE;
    }

    public final void consume(Object value) {
    }
}
