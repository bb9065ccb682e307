/*
 * Realm-stored wrapper around one nullable String that can also round-trip through the field-id
 * JSON scheme. Reading loops over members, sending id 142 to the string and any other id to
 * fromJsonField$99. Writing emits id 142 and then appends toJsonBody$99. getValue and the
 * one-argument constructor go through the realmGet$/realmSet$ accessors, whereas the JSON code
 * reads and writes the field directly.
 */
package tv.evrodor.entities;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {
    public RealmString()
    {
        // Only an instance that is a RealmObjectProxy gets its object context injected; a plain
        // RealmString skips this step.
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    public RealmString(String string) {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$string(string);
    }

    private String string;

    public String getValue() {
        return realmGet$string();
    }


    public void fromJson$100(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader) throws IOException {
        reader.beginObject();
        // Runs until the current object has no more members; each pass reads one field id, and
        // fromJsonField$100 must consume exactly that member's value so the next id read lines up.
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField$100(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField$100(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isValuePresent = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 142:
                if (isValuePresent) {
                    JsonToken token = reader.peek();
                    // A boolean is kept as its text, so true becomes "true"; a number also comes
                    // back through nextString as text, for example 42 becomes "42".
                    if(token == JsonToken.BOOLEAN)
                        string = Boolean.toString(reader.nextBoolean());
                    else
                        string = reader.nextString();
                } else {
                    // An explicit JSON null clears the value, and nextNull is still needed to move
                    // the reader past the null token.
                    string = null;
                    reader.nextNull();
                }
                break;
            default:
                fromJsonField$99(gson, reader, fieldId);
                break;
        }
    }

    @Override
    public String realmGet$string() {
        return string;
    }

    @Override
    public void realmSet$string(String value) {
        this.string = value;
    }


    public void toJson$100(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        writer.beginObject();
        toJsonBody$100(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    protected void toJsonBody$100(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        // reference check against this is always true, so the field is always written
        if ((Object) this != string) {
            optimizedJsonWriter.writeFieldId(writer, 142);
            writer.value(string);
        }
        toJsonBody$99(gson, writer, optimizedJsonWriter);
    }
}
