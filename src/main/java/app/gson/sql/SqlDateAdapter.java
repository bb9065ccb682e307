/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, and JSON
 * null stays null in both directions. Gson reaches the adapter through FACTORY. read and writeDate
 * share one format instance and guard it with the adapter's own lock.
 */
package app.gson.sql;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

final class SqlDateAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            // Returning null for every other raw type lets Gson try its next factory. Each match
            // gets a new adapter with its own format.
            return type.getRawType() == java.sql.Date.class ? new SqlDateAdapter() : null;
        }
    };
    /**
     * A SimpleDateFormat built from a pattern alone uses the default locale and time zone, so
     * month names and the day boundary follow the host settings.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            // SimpleDateFormat keeps mutable state while parsing and formatting, so calls on the
            // shared instance are serialized here and in writeDate.
            synchronized (this) {
                return new java.sql.Date(format.parse(s).getTime());
            }
        } catch (ParseException e) {
            // The message carries the failing text and the reader's previous path so the bad field
            // can be found, and the ParseException is kept as the cause.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        writeDate(out, (Date) obj);
    }

    public void writeDate(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = format.format(value);
        }
        out.value(formatted);
    }
}
