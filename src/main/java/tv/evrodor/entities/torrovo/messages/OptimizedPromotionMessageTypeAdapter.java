/*
 * Gson TypeAdapter for PromotionMessage. It stores a Gson instance and a field-id reader and
 * writer, and forwards each read or write to PromotionMessage's own fromJson or toJson together
 * with them.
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

public class OptimizedPromotionMessageTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedPromotionMessageTypeAdapter(Gson gson, FieldIdReader reader, FieldIdWriter writer) {
        this.gson = gson;
        optimizedJsonReader = reader;
        optimizedJsonWriter = writer;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Null becomes a JSON null. A non-null value is cast to PromotionMessage, so a different
        // type throws ClassCastException.
        if (value == null) {
            out.nullValue();
            return;
        }
        ((PromotionMessage) value).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Skipping the null token keeps the reader aligned, and the method returns null without
        // building an instance.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // A new PromotionMessage reads its own fields from the current JSON object.
        PromotionMessage instance = new PromotionMessage();
        instance.fromJson(gson, in, optimizedJsonReader);
        return instance;
    }
}
