/*
 * Bridges TimeZone to Gson: write forwards to TimeZone.toJson and read forwards to
 * TimeZone.fromJson, both using the Gson instance and field-id reader and writer captured at
 * construction. Null handling lives here and not in TimeZone.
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

public class OptimizedTimeZoneTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedTimeZoneTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        // Writing JSON null keeps the writer's structure valid when a TimeZone field is empty.
        if (obj == null) {
            out.nullValue();
            return;
        }
        ((TimeZone) obj).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The null token is consumed here so the caller's reader stays aligned with the next key.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        // fromJson assigns the fields of this fresh TimeZone directly as it reads each key.
        TimeZone obj = new TimeZone();
        obj.fromJson(gson, in, optimizedJsonReader);
        return obj;
    }
}
