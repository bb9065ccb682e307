/*
 * Carries a boolean result next to the BaseEntity fields in a field-id-keyed JSON object; id 58 is
 * read as a boolean and every other id goes to the inherited reader. Writing emits id 58 and then
 * the BaseEntity body in the same object.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.entities.torrovo.BaseEntity;

public class IviMessageCheck extends BaseEntity {
    private boolean result;

    public boolean getResult() {
        return this.result;
    }

    public void fromJsonMessageCheck(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonFieldMessageCheck(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonFieldMessageCheck(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 58:
                if (isNotNull) {
                    // Goes through Gson's Boolean adapter and unboxes; the null branch below keeps
                    // the unboxing away from null.
                    this.result = ((Boolean) gson.getAdapter(Boolean.class).read(reader)).booleanValue();
                    return;
                } else {
                    // A null result keeps the current value, false on a fresh instance.
                    reader.nextNull();
                    return;
                }
            default:
                fromJsonField(gson, reader, fieldId);
                return;
        }
    }

    public void toJsonMessageCheck(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBodyMessageCheck(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBodyMessageCheck(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // The primitive result is always written, including false.
        fieldIdWriter.writeFieldId(writer, 58);
        writer.value(this.result);
        toJsonBody(gson, writer, fieldIdWriter);
    }
}
