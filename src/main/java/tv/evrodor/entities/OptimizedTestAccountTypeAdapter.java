/*
 * Bridges Gson's TypeAdapter contract to TestAccount's field-id serializers. write and read pass
 * the stored Gson, the stored FieldIdWriter or FieldIdReader, and the stream to toJson$42 or
 * fromJson$42 on the entity. A JSON null and a Java null map onto each other in both directions.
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

public class OptimizedTestAccountTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedTestAccountTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    /**
     * Any non-null argument that is not a TestAccount throws ClassCastException at the cast,
     * before anything reaches the writer.
     */
    @Override
    public void write(JsonWriter writer, Object testAccount) throws IOException {
        if (testAccount == null) {
            writer.nullValue();
            return;
        }
        ((TestAccount) testAccount).toJson$42(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // Peeking does not consume, so a non-null object is still whole when fromJson$42 gets the
        // reader; only a literal null is skipped here.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }

        TestAccount testAccount = new TestAccount();
        testAccount.fromJson$42(gson, reader, optimizedJsonReader);
        return testAccount;
    }
}
