/*
 * Bridges Gson's TypeAdapter contract to StartEntry's own field-id based serialization. Write and
 * read handle JSON null here. Any other value is passed to StartEntry.toJson or fromJson, together
 * with the Gson instance and the field-id reader or writer supplied at construction.
 */
package tv.evrodor.entities.start.film;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedStartEntryTypeAdapter extends TypeAdapter
        implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedStartEntryTypeAdapter(
            Gson gson,
            FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A null value becomes JSON null. Any other value must be a StartEntry, or the cast throws
        // ClassCastException.
        if (value == null) {
            out.nullValue();
        } else {
            StartEntry entity =
                    (StartEntry) value;
            entity.toJson(gson, out, optimizedJsonWriter);
        }
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // A JSON null token is consumed so the reader moves past it, and read returns null instead
        // of an empty entry.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        StartEntry entity = new StartEntry();
        entity.fromJson(gson, in, optimizedJsonReader);
        return entity;
    }
}
