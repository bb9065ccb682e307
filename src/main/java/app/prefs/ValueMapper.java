/*
 * Holds two one-argument functions: mapForward applies the first, which turns stored data into the
 * value, and mapBackward applies the second, which turns the value back into its stored form.
 */
package app.prefs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public class ValueMapper {
    private final Function1 forward;

    private final Function1 backward;

    public ValueMapper(Function1 from, Function1 to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        this.forward = from;
        this.backward = to;
    }

    public final Object mapForward(Object value) {
        return forward.invoke(value);
    }

    public final Object mapBackward(Object value) {
        return backward.invoke(value);
    }
}
