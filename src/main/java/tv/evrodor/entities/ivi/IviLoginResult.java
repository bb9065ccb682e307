/*
 * Holds the session string from a login response, read from and written to a field-id-keyed JSON
 * object. fromJson passes each id to fromJsonField, which keeps only id 143 and skips any other
 * value. toJson writes that single field back under 143, even when it is null.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

public class IviLoginResult {
    /**
     * Null until a non-null value under id 143 is read.
     */
    private String session;

    public String getSession() {
        return this.session;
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
            case 143:
                if (isNotNull) {
                    // A boolean token is kept as the string true or false rather than failing.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.session = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.session = reader.nextString();
                        return;
                    }
                } else {
                    this.session = null;
                    reader.nextNull();
                    return;
                }
            default:
                // All other fields are skipped, so extra keys in the object do not break the read.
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
        if ((Object) this != this.session) {
            fieldIdWriter.writeFieldId(writer, 143);
            writer.value(this.session);
        }
    }
}
