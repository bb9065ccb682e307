/*
 * Gson TypeAdapter that routes IviCategoriesItem values through their own fromJson and toJson,
 * passing them the Gson instance and the field id reader and writer stored at construction. A JSON
 * null maps to a Java null in both directions, and any other value is read into a new instance.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedIviCategoriesItemTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedIviCategoriesItemTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Null is written as JSON null before any cast; a non-null value of another class fails
        // the cast with ClassCastException.
        if (value == null) {
            writer.nullValue();
        } else {
            ((IviCategoriesItem) value).toJson(gson, writer, optimizedJsonWriter);
        }
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // The null token is consumed with skipValue so the reader moves past it, and no instance
        // is created.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        } else {
            IviCategoriesItem instance = new IviCategoriesItem();
            instance.fromJson(gson, reader, optimizedJsonReader);
            return instance;
        }
    }
}
