/*
 * Adapts StreamStandardItem for Gson by handing writes to StreamStandardItem.toJson$90 and reads
 * to fromJson$90 on a fresh instance, with the stored Gson and field-id reader or writer.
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

public class OptimizedStreamStandardItemTypeAdapter extends TypeAdapter implements OptimizedAdapter {
    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    /**
     * The Gson instance and the field-id reader and writer are kept as given for all later calls,
     * with no null checks.
     */
    public OptimizedStreamStandardItemTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader,
                                                  FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // A null value is written as JSON null; any other value is cast to StreamStandardItem, so
        // another type throws ClassCastException.
        if (value == null) {
            writer.nullValue();
            return;
        }
        ((StreamStandardItem) value).toJson$90(gson, writer, optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // JSON null is skipped and returns null; otherwise a StreamStandardItem from the
        // no-argument constructor is filled by fromJson$90 from the current object.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        StreamStandardItem item = new StreamStandardItem();
        item.fromJson$90(gson, reader, optimizedJsonReader);
        return item;
    }
}
