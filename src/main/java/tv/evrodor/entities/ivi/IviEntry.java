/*
 * Holds a url, a status code and an id string, and converts them to and from a field-id-keyed JSON
 * object on top of the BaseEntity fields. fromJsonEntry loops over the object and routes each id
 * to fromJsonFieldEntry. That method stores ids 90, 227 and 254 and passes any other id to the
 * inherited fromJsonField. toJsonBodyEntry writes url, status and id under 254, 227 and 90, then
 * appends the BaseEntity body into the same object.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.entities.torrovo.BaseEntity;

public class IviEntry extends BaseEntity {
    private String url;
    private String iviId;
    private int status;

    /**
     * The argument order is url, status, id, which is not the order the fields are declared in.
     */
    public IviEntry(String url, int status, String iviId) {
        this.url = url;
        this.status = status;
        this.iviId = iviId;
    }

    public String getUrl() {
        return this.url;
    }

    public int getStatus() {
        return this.status;
    }

    public String getIviId() {
        return this.iviId;
    }

    /**
     * Empty instance for the JSON reader; both strings start null and status starts at 0.
     */
    public IviEntry() {
    }

    public void fromJsonEntry(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonFieldEntry(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonFieldEntry(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Peeked once so each case can tell a JSON null from a value before consuming it.
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 90:
                if (isNotNull) {
                    // The tokens true and false become the strings true and false.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.iviId = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.iviId = reader.nextString();
                        return;
                    }
                } else {
                    this.iviId = null;
                    reader.nextNull();
                    return;
                }
            case 227:
                if (isNotNull) {
                    try {
                        this.status = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null status keeps whatever value it held before, 0 on an empty instance.
                    reader.nextNull();
                    return;
                }
            case 254:
                if (isNotNull) {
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
            default:
                // Ids not owned here go to the inherited reader, so BaseEntity fields in the same
                // object are still read.
                fromJsonField(gson, reader, fieldId);
                return;
        }
    }

    public void toJsonEntry(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBodyEntry(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBodyEntry(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // always true: the field is written even when it is null
        if ((Object) this != this.url) {
            fieldIdWriter.writeFieldId(writer, 254);
            writer.value(this.url);
        }
        fieldIdWriter.writeFieldId(writer, 227);
        // status is written even when it is 0, so a round trip through this writer keeps it.
        writer.value(Integer.valueOf(this.status));
        if ((Object) this != this.iviId) {
            fieldIdWriter.writeFieldId(writer, 90);
            writer.value(this.iviId);
        }
        // BaseEntity fields close out the same object after the three entry fields.
        toJsonBody(gson, writer, fieldIdWriter);
    }
}
