/*
 * Gson TypeAdapter that hands IviCategory values to their own toJson and fromJson, together with
 * the Gson instance and the field id reader and writer given to the constructor. Null is kept as
 * null in both directions.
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

public class OptimizedIviCategoryTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedIviCategoryTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Null becomes JSON null; any other value must be an IviCategory, or the cast throws
        // ClassCastException.
        if (value == null) {
            writer.nullValue();
        } else {
            ((IviCategory) value).toJson(gson, writer, optimizedJsonWriter);
        }
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A null token is consumed and yields null; otherwise a new IviCategory reads the object.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        } else {
            IviCategory instance = new IviCategory();
            instance.fromJson(gson, reader, optimizedJsonReader);
            return instance;
        }
    }
}
