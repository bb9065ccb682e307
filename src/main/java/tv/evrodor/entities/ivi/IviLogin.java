/*
 * Wraps a login response whose id-58 field is a nested IviLoginResult. It is read and written
 * inside a field-id-keyed JSON object that also carries BaseEntity fields. fromJsonLogin routes id
 * 58 to Gson's IviLoginResult adapter and every other id to the inherited reader. toJsonBodyLogin
 * writes the nested result and then the BaseEntity body.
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

import tv.evrodor.entities.torrovo.BaseEntity;

public class IviLogin extends BaseEntity {
    private IviLoginResult result;

    /**
     * Returns the session string of the nested result; throws NullPointerException if no result
     * was read or the JSON held null for it.
     */
    public String getResult() {
        return this.result.getSession();
    }

    public void fromJsonLogin(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonFieldLogin(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonFieldLogin(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 58:
                if (isNotNull) {
                    // Gson's adapter for IviLoginResult builds the nested object from the current
                    // value.
                    this.result = (IviLoginResult) gson.getAdapter(IviLoginResult.class).read(reader);
                    return;
                } else {
                    this.result = null;
                    reader.nextNull();
                    return;
                }
            default:
                fromJsonField(gson, reader, fieldId);
                return;
        }
    }

    public void toJsonLogin(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBodyLogin(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBodyLogin(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // always true: the field is written even when it is null
        if ((Object) this != this.result) {
            fieldIdWriter.writeFieldId(writer, 58);
            AdapterProvider.getAdapter(gson, IviLoginResult.class, this.result).write(writer, this.result);
        }
        // BaseEntity fields follow the result in the same object.
        toJsonBody(gson, writer, fieldIdWriter);
    }
}
