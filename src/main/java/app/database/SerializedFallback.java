/*
 * Converts values to and from JSON with one kotlinx serializer, handing JsonMapper a preset
 * fallback value to use when decoding.
 */
package app.database;

import app.json2.JsonMapper;

import java.util.Objects;

import kotlinx.serialization.KSerializer;

public abstract class SerializedFallback {
    private final KSerializer serializer;
    private final Object fallback;

    public SerializedFallback(KSerializer serializer, Object fallback) {
        this.serializer = serializer;
        this.fallback = fallback;
    }

    /**
     * A null input is decoded as an empty string, and the fallback is passed lazily as a supplier;
     * requireNonNull throws if the mapper still returns null, for example when it returns a null
     * fallback.
     */
    public final Object decode(String json) {
        Object value = JsonMapper.INSTANCE.decodeStringOrFallback(json == null ? "" : json, this.serializer, () -> fallback);
        return Objects.requireNonNull(value);
    }

    public final String encode(Object value) {
        return JsonMapper.INSTANCE.encodeString(value, this.serializer);
    }
}
