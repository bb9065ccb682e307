package app.rx2;

public abstract class NullableValues {
    /**
     * Wraps any value, null included, in a new NullableValue.
     */
    public static final NullableValue of(Object value) {
        return new NullableValue(value);
    }
}
