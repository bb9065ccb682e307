/*
 * Wires Gson's TypeAdapter to VodItem's field-id serializers. The Gson instance and the
 * FieldIdReader and FieldIdWriter stored at construction are handed, with the stream, to toJson$37
 * or fromJson$37. Null objects become JSON null, and JSON null becomes a null result.
 */
package tv.evrodor.entities;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedVodItemTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedVodItemTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    /**
     * A non-null value that is not a VodItem throws ClassCastException at the cast, so nothing is
     * written for it.
     */
    @Override
    public void write(JsonWriter writer, Object vodItem) throws IOException {
        if (vodItem == null) {
            writer.nullValue();
            return;
        }
        ((VodItem) vodItem).toJson$37(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }

        // fromJson$37 fills the fresh instance in place; it is reached only after peek has ruled
        // out a null token.
        VodItem vodItem = new VodItem();
        vodItem.fromJson$37(gson, reader, optimizedJsonReader);
        return vodItem;
    }
}
