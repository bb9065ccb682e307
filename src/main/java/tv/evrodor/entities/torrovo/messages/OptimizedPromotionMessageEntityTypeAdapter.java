/*
 * Gson TypeAdapter for PromotionMessageEntity. Writing and reading are delegated to the entity's
 * toJson and fromJson, which receive the Gson instance plus the field-id writer or reader stored
 * here.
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

public class OptimizedPromotionMessageEntityTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedPromotionMessageEntityTypeAdapter(Gson gson, FieldIdReader reader, FieldIdWriter writer) {
        this.gson = gson;
        optimizedJsonReader = reader;
        optimizedJsonWriter = writer;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A null value is emitted as a JSON null. Otherwise the value is cast to
        // PromotionMessageEntity, and any other type fails with ClassCastException.
        if (value == null) {
            out.nullValue();
            return;
        }
        ((PromotionMessageEntity) value).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // A JSON null is consumed and yields null, so no empty entity is created for it.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // An empty PromotionMessageEntity is built and then filled from the JSON object at the
        // reader's position.
        PromotionMessageEntity instance = new PromotionMessageEntity();
        instance.fromJson(gson, in, optimizedJsonReader);
        return instance;
    }
}
