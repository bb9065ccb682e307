/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date. Reads turn the delegate's Date into a Timestamp. Writes pass the Timestamp
 * straight through, which works because Timestamp is a Date subclass.
 */
package app.gson.sql;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

class SqlTimestampAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            if (type.getRawType() != Timestamp.class) {
                return null;
            }

            // The delegate is looked up when the adapter is created, so any Date adapter
            // registered on this Gson also decides the Timestamp text.
            TypeAdapter dateAdapter = gson.getAdapter(Date.class);
            return new SqlTimestampAdapter(dateAdapter);
        }
    };
    private final TypeAdapter delegate;

    private SqlTimestampAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = (Date) delegate.read(in);
        // new Timestamp(long) keeps only millisecond precision. A null from the delegate stays
        // null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        writeTimestamp(out, (Timestamp) o);
    }

    public void writeTimestamp(JsonWriter out, Timestamp value) throws IOException {
        delegate.write(out, value);
    }

}
