/*
 * Adapts Gson's TypeAdapter calls to VodImage's field-id serializers. It holds the Gson instance
 * and the field-id reader and writer given at construction, and passes them with the stream to
 * toJson$88 or fromJson$88. A JSON null reads as null, and a null object writes as JSON null.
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

public class OptimizedVodImageTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedVodImageTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    /**
     * Passing a non-null object of any type other than VodImage fails with ClassCastException at
     * the cast.
     */
    @Override
    public void write(JsonWriter writer, Object vodImage) throws IOException {
        if (vodImage == null) {
            writer.nullValue();
            return;
        }
        ((VodImage) vodImage).toJson$88(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // peek leaves the token in place, so only a null is consumed here and any other value is
        // left for fromJson$88.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }

        VodImage vodImage = new VodImage();
        vodImage.fromJson$88(gson, reader, optimizedJsonReader);
        return vodImage;
    }
}
