/*
 * Factory that wraps any value, null included, in a new NullableValue.
 */
package app.rx2;

public abstract class NullableValues {
    public static final <T> NullableValue<T> of(T value) {
        return new NullableValue<>(value);
    }
}
