package tv.evrodor.entities.ad;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedAdPolicyTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;
    public OptimizedAdPolicyTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter jw, Object d) throws IOException {
        // A null policy is written as JSON null, not as an empty object.
        if (d == null) {
            jw.nullValue();
            return;
        }
        ((AdPolicy) d).toJson$114(gson, jw, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader jr) throws IOException {
        // A JSON null is consumed and read as a null AdPolicy, not a default one.
        if (jr.peek() == JsonToken.NULL) {
            jr.skipValue();
            return null;
        }
        // Starts from defaults, so members missing from the JSON stay 0 or null.
        AdPolicy d = new AdPolicy();
        d.fromJson$114(gson, jr, optimizedJsonReader);
        return d;
    }
}
