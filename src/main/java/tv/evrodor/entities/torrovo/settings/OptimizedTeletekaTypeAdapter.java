/*
 * Adapts Teleteka to Gson by forwarding to the object's own toJson and fromJson with the stored
 * Gson instance and field-id reader and writer. Nulls are handled here, so Teleteka's methods only
 * ever see a real object or a JSON object.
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

public class OptimizedTeletekaTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedTeletekaTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        // The adapter is raw, so write takes Object; any value that is not a Teleteka fails at the
        // cast below with ClassCastException.
        if (obj == null) {
            out.nullValue();
            return;
        }
        ((Teleteka) obj).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // skipValue consumes the JSON null so the enclosing reader moves on to the next key or the
        // closing brace.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        // A new Teleteka is built for each read and filled by fromJson, which reads from the
        // opening brace to the closing brace.
        Teleteka obj = new Teleteka();
        obj.fromJson(gson, in, optimizedJsonReader);
        return obj;
    }
}
