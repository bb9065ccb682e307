/*
 * Adapts Catchup for Gson by delegating writes to Catchup.toJson$47 and reads to fromJson$47 on a
 * fresh instance, passing along the stored Gson and field-id reader or writer.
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

public class OptimizedCatchupTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    /**
     * The three arguments are stored unchanged and shared by every read and write; none is checked
     * for null.
     */
    public OptimizedCatchupTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader,
                                       FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object o) throws IOException {
        // A null value becomes JSON null; any other value is cast to Catchup, so a different type
        // throws ClassCastException.
        if (o == null) {
            writer.nullValue();
            return;
        }
        ((Catchup) o).toJson$47(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A JSON null is consumed and gives null; otherwise a no-argument Catchup is filled by
        // fromJson$47 from the current object.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        Catchup catchup = new Catchup();
        catchup.fromJson$47(gson, reader, optimizedJsonReader);
        return catchup;
    }
}
