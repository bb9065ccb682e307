/*
 * Adapts Server for Gson by passing writes to Server.toJson$80 and reads to fromJson$80 on a new
 * instance, together with the stored Gson and field-id reader or writer.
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

public class OptimizedServerTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    /**
     * The three collaborators are stored as given and reused for each read and write; none is
     * checked for null.
     */
    public OptimizedServerTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader,
                                      FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object o) throws IOException {
        // Null is written as JSON null; any other value must be a Server, or the cast throws
        // ClassCastException.
        if (o == null) {
            writer.nullValue();
            return;
        }
        ((Server) o).toJson$80(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A JSON null is skipped and gives null; otherwise a Server from the no-argument
        // constructor is filled by fromJson$80 from the object at the reader.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        Server server = new Server();
        server.fromJson$80(gson, reader, optimizedJsonReader);
        return server;
    }
}
