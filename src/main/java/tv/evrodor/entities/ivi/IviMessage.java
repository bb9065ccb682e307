/*
 * Carries a single string result next to the BaseEntity fields in a field-id-keyed JSON object.
 * fromJsonMessage sends id 58 to fromJsonFieldMessage, which stores it as text, and every other id
 * to the inherited reader. toJsonBodyMessage writes id 58 first and the BaseEntity body after it.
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

public class IviMessage extends BaseEntity {
    private String result;

    public String getResult() {
        return this.result;
    }

    public void fromJsonMessage(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonFieldMessage(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonFieldMessage(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Peeking does not consume the token, so the same value is still there for either branch
        // or for the inherited reader.
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 58:
                if (isNotNull) {
                    // A boolean result is stored as the string true or false, so the field accepts
                    // either token type.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.result = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.result = reader.nextString();
                        return;
                    }
                } else {
                    // A JSON null clears result instead of keeping an earlier value.
                    this.result = null;
                    reader.nextNull();
                    return;
                }
            default:
                fromJsonField(gson, reader, fieldId);
                return;
        }
    }

    public void toJsonMessage(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBodyMessage(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBodyMessage(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // always true: the field is written even when it is null
        if ((Object) this != this.result) {
            fieldIdWriter.writeFieldId(writer, 58);
            writer.value(this.result);
        }
        // BaseEntity fields are appended inside the same object.
        toJsonBody(gson, writer, fieldIdWriter);
    }
}
