/*
 * Connects Gson's TypeAdapter contract to StreamStandard's own toJson and fromJson, passing them
 * the Gson instance and the field-id reader and writer given to the constructor. A Java null is
 * written as JSON null, and a JSON null reads back as null. Any other JSON value is read as an
 * object into a new StreamStandard.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedStreamStandardTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedStreamStandardTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        if (obj == null) {
            out.nullValue();
            return;
        }
        ((StreamStandard) obj).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Peeking does not consume a non-null token, so fromJson can still open the object itself;
        // a non-object token makes its beginObject throw.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        // Each read creates a fresh instance, which fromJson fills in place and then returns after
        // consuming the closing brace.
        StreamStandard obj = new StreamStandard();
        obj.fromJson(gson, in, optimizedJsonReader);
        return obj;
    }
}
