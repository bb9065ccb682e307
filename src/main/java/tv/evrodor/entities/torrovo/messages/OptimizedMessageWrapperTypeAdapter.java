/*
 * Raw Gson TypeAdapter for MessageWrapper. It keeps the Gson instance and field-id reader and
 * writer it was built with, and passes them to the wrapper's own toJson and fromJson for every
 * conversion.
 */
package tv.evrodor.entities.torrovo.messages;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedMessageWrapperTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedMessageWrapperTypeAdapter(Gson gson, FieldIdReader reader, FieldIdWriter writer) {
        this.gson = gson;
        optimizedJsonReader = reader;
        optimizedJsonWriter = writer;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Null maps to a JSON null. Any non-null value is cast to MessageWrapper, so a different
        // type throws ClassCastException.
        if (value == null) {
            out.nullValue();
            return;
        }
        ((MessageWrapper) value).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The null token is consumed before returning, so the caller's reader continues at the
        // next value.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // A new MessageWrapper is populated from the current JSON object by its own fromJson.
        MessageWrapper instance = new MessageWrapper();
        instance.fromJson(gson, in, optimizedJsonReader);
        return instance;
    }
}
