/*
 * Gson TypeAdapter that serializes AdPolicy through the object's own toJson$114 and fromJson$114
 * methods, passing along the Gson instance and the field-id reader and writer it was built with.
 * Being raw-typed, it receives values as Object and casts them to AdPolicy.
 */
package tv.evrodor.entities.ad;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedAdPolicyTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;
    public OptimizedAdPolicyTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // A null value becomes JSON null before the cast is reached; a non-AdPolicy value would
        // throw ClassCastException.
        if (value == null) {
            writer.nullValue();
            return;
        }
        ((AdPolicy) value).toJson$114(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A JSON null token is consumed and yields null; any other token must start an object.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        // Starting from the no-argument constructor means fields absent from the JSON stay 0 or
        // null.
        AdPolicy policy = new AdPolicy();
        policy.fromJson$114(gson, reader, optimizedJsonReader);
        return policy;
    }
}
