/*
 * Adapts EpgCatchup for Gson by delegating writes to EpgCatchup.toJson$131 and reads to
 * fromJson$131 on a fresh instance, with the stored Gson and field-id reader or writer.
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

public class OptimizedEpgCatchupTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    /**
     * All three collaborators are kept as given and reused on each call, without null checks.
     */
    public OptimizedEpgCatchupTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader,
                                          FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // A null value becomes JSON null; anything else must be an EpgCatchup, or the cast throws
        // ClassCastException.
        if (value == null) {
            writer.nullValue();
            return;
        }
        ((EpgCatchup) value).toJson$131(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // JSON null is skipped and yields null; otherwise fields absent from the JSON, and numeric
        // fields sent as null, keep the 0 or null defaults of EpgCatchup's no-argument
        // constructor.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        EpgCatchup catchup = new EpgCatchup();
        catchup.fromJson$131(gson, reader, optimizedJsonReader);
        return catchup;
    }
}
