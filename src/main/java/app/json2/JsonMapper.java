/*
 * Singleton front end over one shared kotlinx Json instance, for turning strings and streams into
 * objects and objects into strings. The plain decode and encode methods let serialization
 * exceptions propagate. The OrFallback variants catch any Exception, log it with the serializer
 * class name and return the caller's fallback instead. Null or empty input skips decoding and goes
 * straight to the fallback without a log entry. The $default helpers fill in a missing fallback:
 * null for decoding and an empty string for encoding.
 */
package app.json2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JvmStreamsKt;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import java.io.InputStream;

import kotlinx.serialization.KSerializer;

public final class JsonMapper {
    private static final Json json;
    public static final JsonMapper INSTANCE;
    private static final TaggedLogger log;

    public final Json getJson() {
        return json;
    }

    public final Object decodeString(final String jsonString, final KSerializer serializer) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonS");
        Intrinsics.checkNotNullParameter(serializer, "serializer");

        // Throws the library's exception when the text does not fit the serializer; callers that
        // want a default should use decodeStringOrFallback.
        return JsonMapper.json.decodeFromString(serializer, jsonString);
    }

    public final Object decodeStream(final InputStream inputStream, final KSerializer serializer) {
        Intrinsics.checkNotNullParameter(inputStream, "stream");
        Intrinsics.checkNotNullParameter(serializer, "serializer");

        return JvmStreamsKt.decodeFromStream(JsonMapper.json, serializer, inputStream);
    }

    public final Object decodeStreamOrFallback(final InputStream inputStream, final KSerializer serializer, final Function0 fallback) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(fallback, "fallback");

        // A missing stream is not treated as an error, so the fallback is returned without
        // logging.
        if (inputStream == null) {
            return fallback.invoke();
        }

        Object jsonMaybe;
        try {
            jsonMaybe = this.decodeStream(inputStream, serializer);
        } catch (Exception e) {
            JsonMapper.log.errorWith(e, "Failed to deserialize stream. Type: " + serializer.getClass().getName());
            jsonMaybe = fallback.invoke();
        }

        return jsonMaybe;
    }

    public static Object decodeStringOrFallback$default(final JsonMapper mapper, final String jsonString, final KSerializer serializer, Function0 fallback, final int defaultsMask, final Object marker) {
        // Bit value 4 marks the third argument, the fallback, as omitted, so a failed decode
        // returns null.
        if ((defaultsMask & 4) != 0) {
            fallback = (Function0) NullFallback.INSTANCE;
        }

        return mapper.decodeStringOrFallback(jsonString, serializer, fallback);
    }

    public final Object decodeStringOrFallback(final String jsonString, final KSerializer serializer, final Function0 fallback) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(fallback, "fallback");

        // An empty string is handled like null and answered by the fallback directly, without
        // logging.
        if ((jsonString == null) || (jsonString.length() == 0)) {
            return fallback.invoke();
        }

        Object jsonMaybe;
        try {
            jsonMaybe = this.decodeString(jsonString, serializer);
        } catch (Exception e) {
            // The log line contains the raw input text along with the serializer type.
            JsonMapper.log.errorWith(e, "Failed to deserialize string. Type: " + serializer.getClass().getName() + "; Value: " + jsonString);
            jsonMaybe = fallback.invoke();
        }

        return jsonMaybe;
    }

    public final String encodeString(final Object instance, final KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");

        final Json jsonCodec = JsonMapper.json;

        // A null instance encodes to an empty string rather than to the JSON literal null.
        return (instance == null) ? "" : jsonCodec.encodeToString(serializer, instance);
    }

    public static String encodeOrFallback$default(final JsonMapper mapper, final Object instance, final KSerializer serializer, Function0 fallback, final int defaultsMask, final Object marker) {
        // Same mask rule as for decoding: bit value 4 means no fallback was given, so a failed
        // encode returns an empty string.
        if ((defaultsMask & 4) != 0) {
            fallback = (Function0) EmptyStringFallback.INSTANCE;
        }

        return mapper.encodeOrFallback(instance, serializer, fallback);
    }

    public final String encodeOrFallback(final Object instance, final KSerializer serializer, final Function0 fallback) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(fallback, "fallback");

        // Null goes straight to the fallback, so encodeString's empty-string branch is reached
        // only by direct callers.
        if (instance == null) {
            return (String) fallback.invoke();
        }

        String jsonMaybe;
        try {
            jsonMaybe = this.encodeString(instance, serializer);
        } catch (Exception e) {
            JsonMapper.log.errorWith(e, "Failed to serialize class. Type: " + serializer.getClass().getName() + "; Value: " + instance);
            jsonMaybe = (String) fallback.invoke();
        }

        return jsonMaybe;
    }

    private JsonMapper() {}

    static {
        INSTANCE = new JsonMapper();

        TaggedLogger logger = LoggerFactory.newLogger("JsonMapper");
        Intrinsics.checkNotNullExpressionValue(logger, "newLogger(...)");

        log = logger;
        // The mask 1 leaves the first argument at its default, so the builder starts from the
        // library's default settings and then applies JsonMapperConfig.
        json = JsonKt.Json$default(null, JsonMapperConfig.INSTANCE, 1, null);
    }
}
