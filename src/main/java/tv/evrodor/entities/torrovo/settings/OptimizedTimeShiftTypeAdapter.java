/*
 * Lets Gson read and write TimeShift by delegating to TimeShift's own toJson and fromJson, handing
 * over the Gson instance and the field-id reader and writer stored here. JSON null and Java null
 * map to each other without TimeShift being involved.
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

public class OptimizedTimeShiftTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedTimeShiftTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        // A null value is written as a bare JSON null, with no object braces.
        if (obj == null) {
            out.nullValue();
            return;
        }
        ((TimeShift) obj).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Only a NULL token is handled here; every other token is left for fromJson, which expects
        // it to be the start of an object.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        // Reading never reuses an existing TimeShift: each call fills a new one through fromJson.
        TimeShift obj = new TimeShift();
        obj.fromJson(gson, in, optimizedJsonReader);
        return obj;
    }
}
