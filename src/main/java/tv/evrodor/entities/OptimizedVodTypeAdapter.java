/*
 * Routes Gson's TypeAdapter calls to Vod's field-id serializers. The stored Gson, FieldIdReader
 * and FieldIdWriter are forwarded with the stream to toJson$58 or fromJson$58. A null object
 * writes JSON null, and a JSON null reads back as null.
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

public class OptimizedVodTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedVodTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    /**
     * Only a Vod survives the cast; any other non-null object throws ClassCastException before
     * output begins.
     */
    @Override
    public void write(JsonWriter writer, Object vod) throws IOException {
        if (vod == null) {
            writer.nullValue();
            return;
        }
        ((Vod) vod).toJson$58(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }

        // The no-arg constructor supplies an empty Vod, and fromJson$58 then fills it in place
        // from the unconsumed object.
        Vod vod = new Vod();
        vod.fromJson$58(gson, reader, optimizedJsonReader);
        return vod;
    }
}
