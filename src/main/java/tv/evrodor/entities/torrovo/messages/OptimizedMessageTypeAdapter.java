/*
 * Gson adapter for Message objects. It turns them to and from JSON by handing each call to the
 * entity's own toJson or fromJson, passing along the Gson instance and the field-id reader or
 * writer given at construction.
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

public class OptimizedMessageTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedMessageTypeAdapter(Gson gson, FieldIdReader reader, FieldIdWriter writer) {
        this.gson = gson;
        optimizedJsonReader = reader;
        optimizedJsonWriter = writer;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A null value becomes a JSON null. Any other value must be a Message, or the cast throws
        // ClassCastException.
        if (value == null) {
            out.nullValue();
            return;
        }
        ((Message) value).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The JSON null is consumed so the stream stays aligned, and null is returned instead of
        // an empty Message.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        Message instance = new Message();
        instance.fromJson(gson, in, optimizedJsonReader);
        return instance;
    }
}
