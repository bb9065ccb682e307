/*
 * Connects Gson's TypeAdapter interface to Video's field-id serializers. The constructor keeps a
 * Gson instance with a FieldIdReader and FieldIdWriter, and each direction forwards them with the
 * stream to toJson$7 or fromJson$7. Nulls pass through unchanged both ways.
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

public class OptimizedVideoTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedVideoTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    /**
     * The cast accepts only Video; any other non-null object throws ClassCastException before
     * output starts.
     */
    @Override
    public void write(JsonWriter writer, Object video) throws IOException {
        if (video == null) {
            writer.nullValue();
            return;
        }
        ((Video) video).toJson$7(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }

        // A blank Video from the no-arg constructor receives the parsed fields in place, after
        // peek has confirmed the token is not null.
        Video video = new Video();
        video.fromJson$7(gson, reader, optimizedJsonReader);
        return video;
    }
}
