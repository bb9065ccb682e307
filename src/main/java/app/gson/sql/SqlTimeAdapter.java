/*
 * Converts java.sql.Time values to and from JSON strings in a 12-hour "hh:mm:ss a" pattern, and
 * JSON null stays null. Gson obtains the adapter through FACTORY. read and writeTime share one
 * format instance under the adapter's lock.
 */
package app.gson.sql;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

final class SqlTimeAdapter extends TypeAdapter {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken type) {
            return type.getRawType() == Time.class ? new SqlTimeAdapter() : null;
        }
    };
    /**
     * "hh" is the 12-hour field and "a" the AM/PM marker, so 15:05:09 is written as "03:05:09 PM".
     * The marker text follows the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            synchronized (this) {
                // Only time fields appear in the pattern, so the date part comes from the format's
                // defaults. getTime() gives the millisecond value the Time is built from.
                Date date = format.parse(s);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            // The failing text and the reader's previous path go into the message, and the
            // ParseException stays as the cause.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        writeTime(out, (Time) o);
    }

    public void writeTime(JsonWriter out, Time value) throws IOException {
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
