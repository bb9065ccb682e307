/*
 * Adapts StreamServer for Gson by delegating writes to StreamServer.toJson$160 and reads to
 * fromJson$160 on a new instance, passing along the stored Gson and field-id reader or writer.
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

public class OptimizedStreamServerTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    /**
     * All three arguments are stored unchanged and reused on every read and write; none of them is
     * checked for null.
     */
    public OptimizedStreamServerTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader,
                                            FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object o) throws IOException {
        // A null value becomes JSON null; anything else must be a StreamServer, or the cast throws
        // ClassCastException.
        if (o == null) {
            writer.nullValue();
            return;
        }
        ((StreamServer) o).toJson$160(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A JSON null is consumed and yields null; otherwise a no-argument StreamServer is filled
        // by fromJson$160 from the object at the reader.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        StreamServer server = new StreamServer();
        server.fromJson$160(gson, reader, optimizedJsonReader);
        return server;
    }
}
