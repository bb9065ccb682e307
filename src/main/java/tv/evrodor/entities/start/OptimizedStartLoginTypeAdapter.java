/*
 * Gson TypeAdapter that delegates StartLogin serialization to the object's own toJson and
 * fromJson, with the Gson instance and field-id reader and writer given at construction. A null
 * StartLogin becomes JSON null, and a JSON null is consumed and read back as null.
 */
package tv.evrodor.entities.start;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedStartLoginTypeAdapter extends TypeAdapter implements OptimizedAdapter {

    private Gson gson;

    private FieldIdReader optimizedJsonReader;

    private FieldIdWriter optimizedJsonWriter;

    public OptimizedStartLoginTypeAdapter(Gson context, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = context;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        ((StartLogin) value).toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // A plain new StartLogin() is not a RealmObjectProxy, so its constructor skips context
        // injection and fromJson sets the fields directly.
        StartLogin login = new StartLogin();
        login.fromJson(gson, in, optimizedJsonReader);
        return login;
    }
}
