/*
 * Stand-in for the runtime of the Gson "optimized adapter" build tool, which no registry serves.
 * Gives the Gson TypeAdapter for a field's declared type; the value is the field's current value,
 * whose own class is used when the declared type says no more than Object.
 */
package optimized.json.runtime;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class AdapterProvider {
    private AdapterProvider() {
    }

    public static TypeAdapter getAdapter(Gson gson, Class<?> type, Object value) {
        return getAdapter(gson, (Type) type, value);
    }

    public static TypeAdapter getAdapter(Gson gson, TypeToken<?> token, Object value) {
        return getAdapter(gson, token.getType(), value);
    }

    /** The name some generated writers call for getAdapter with a type token. */
    public static TypeAdapter adapterForToken(Gson gson, TypeToken<?> token, Object value) {
        return getAdapter(gson, token.getType(), value);
    }

    public static TypeAdapter getAdapter(Gson gson, Type type, Object value) {
        if (value != null && type == Object.class) {
            type = value.getClass();
        }
        return gson.getAdapter(TypeToken.get(type));
    }
}
