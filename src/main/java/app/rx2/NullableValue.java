/*
 * Immutable holder for a value that may be null, compared and hashed by the held value alone, so
 * two empty holders are equal and both hash to 0.
 */
package app.rx2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NullableValue<T> {
    private final T value;

    public NullableValue(T value) {
        this.value = value;
    }

    public NullableValue() {
        this(null);
    }

    public final T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NullableValue))
            return false;
        NullableValue other = (NullableValue) o;
        if (!Intrinsics.areEqual(value, other.value))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (value == null) ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return "NullableValue(value=" + value + ')';
    }

    /**
     * Default-argument constructor: when bit 0 of mask is set the value counts as omitted and the
     * holder is empty.
     */
    public NullableValue(T value, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : value);
    }
}
