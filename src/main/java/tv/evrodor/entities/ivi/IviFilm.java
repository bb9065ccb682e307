/*
 * Holds a film's url, content format and long id as read from a field-id-keyed JSON object.
 * fromJson passes each field id to fromJsonField, which fills ids 199, 254 and 323 and skips any
 * other value, so unknown fields never fail the read. toJson writes the url and the content
 * format, then the id through the adapter Gson returns for long.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

public class IviFilm {
    private String url;
    private String content_format;
    /**
     * Stays 0 until a non-null value arrives under id 199.
     */
    private long id;

    public String getUrl() {
        return this.url;
    }

    public String getContentFormat() {
        return this.content_format;
    }

    public long getId() {
        return this.id;
    }

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 199:
                if (isNotNull) {
                    // Read through Gson's Long adapter rather than nextLong, then unboxed; the
                    // isNotNull check keeps the unboxing away from null.
                    this.id = ((Long) gson.getAdapter(Long.class).read(reader)).longValue();
                    return;
                } else {
                    reader.nextNull();
                    return;
                }
            case 254:
                if (isNotNull) {
                    // A boolean token is stored as the string true or false.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.url = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.url = reader.nextString();
                        return;
                    }
                } else {
                    this.url = null;
                    reader.nextNull();
                    return;
                }
            case 323:
                if (isNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.content_format = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.content_format = reader.nextString();
                        return;
                    }
                } else {
                    this.content_format = null;
                    reader.nextNull();
                    return;
                }
            default:
                // Unknown ids are skipped whole, including nested objects and arrays.
                reader.skipValue();
                return;
        }
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // always true: the field is written even when it is null
        if ((Object) this != this.url) {
            fieldIdWriter.writeFieldId(writer, 254);
            writer.value(this.url);
        }
        if ((Object) this != this.content_format) {
            fieldIdWriter.writeFieldId(writer, 323);
            writer.value(this.content_format);
        }
        // The id goes last and is always written, 0 included.
        fieldIdWriter.writeFieldId(writer, 199);
        // Long.TYPE names the primitive long type; the value is boxed for the adapter call.
        AdapterProvider.getAdapter(gson, Long.TYPE, Long.valueOf(this.id)).write(writer, Long.valueOf(this.id));
    }
}
