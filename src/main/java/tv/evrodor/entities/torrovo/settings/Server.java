/*
 * Holds a server's ip and description as a Realm model object and maps them to and from a JSON
 * object whose keys are numeric ids, translated by FieldIdReader and FieldIdWriter. The public
 * getters and setters go through the realmGet$ and realmSet$ accessors, while the JSON methods
 * read and assign the fields directly. Parsing walks every key and hands each id to fromJsonField.
 * Writing emits both fields and then calls toJsonBody$99.
 */
package tv.evrodor.entities.torrovo.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.ServerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class Server extends RealmObject implements ServerRealmProxyInterface {

    private String ip;

    public final String getIp() {
        return realmGet$ip();
    }

    public final void setIp(String ip) {
        realmSet$ip(ip);
    }

    private String description;

    public final String getDescription() {
        return this.realmGet$description();
    }

    public final void setDescription(String description) {
        realmSet$description(description);
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with null
    public Server(String ip, String description, int mask, DefaultConstructorMarker marker) {
        // Example: Server("a", "b", 2, null) keeps ip as "a" and replaces description with null.
        this((mask & 1) != 0 ? null : ip, (mask & 2) != 0 ? null : description);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Server(String ip, String description) {
        // The Realm context is injected before the fields are set, and only when this object is a
        // RealmObjectProxy subclass.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$ip(ip);
        realmSet$description(description);
    }

    public Server() {
        // Mask 3 has bits 1 and 2 set, so both fields start as null.
        this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void fromJson(Gson gson, JsonReader in, FieldIdReader optimizedJsonReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            // readFieldId consumes the key and returns its id. fromJsonField must then consume
            // exactly one value, or the next hasNext or readFieldId would land on the wrong token.
            fromJsonField(gson, in, optimizedJsonReader.readFieldId(in));
        }
        in.endObject();
    }

    // Field ids: 209 = ip, 315 = description
    protected void fromJsonField(Gson gson, JsonReader in, int fieldId) throws IOException {
        // A JSON null is still consumed with nextNull, so the reader moves past it.
        boolean gsonCanDeserialize = in.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 209:
                if (!gsonCanDeserialize)
                {
                    this.ip = null;
                    in.nextNull();
                    break;
                }

                // A JSON boolean is kept as text, so true becomes "true". Strings and numbers go
                // through nextString, which returns a number's text as written and throws on an
                // object or array.
                if (in.peek() == JsonToken.BOOLEAN)
                {
                    this.ip = Boolean.toString(in.nextBoolean());
                }
                else
                {
                    this.ip = in.nextString();
                }
                break;
            case 315:
                if (!gsonCanDeserialize) {
                    this.description = null;
                    in.nextNull();
                    break;
                }

                if (in.peek() == JsonToken.BOOLEAN)
                {
                    this.description = Boolean.toString(in.nextBoolean());
                }
                else
                {
                    this.description = in.nextString();
                }
                // This uses return where the other case uses break. Nothing follows the switch, so
                // both end the method the same way.
                return;
            default: {
                // Ids not handled here go to fromJsonField$99 with their value still unread.
                fromJsonField$99(gson, in, fieldId);
            }
        }
    }

    /**
     * Serialize this object into JSON using a JsonWriter with TypeAdapter optimizations
     *
     * @param gson                Gson object, used to get other TypeAdapters
     * @param out                 JsonWriter we're writing object to, it's up to user to open/close it
     * @param optimizedJsonWriter routine writing field names for field indexes
     */
    public void toJson(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter) throws IOException {
        out.beginObject();
        toJsonBody(gson, out, optimizedJsonWriter);
        out.endObject();
    }

    // The reference checks never match, so every field is written, null or not
    protected void toJsonBody(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter) throws IOException {
        if ((Object) this != this.ip) {
            optimizedJsonWriter.writeFieldId(out, 209);
            out.value(this.ip);
        }

        if ((Object) this != this.description) {
            optimizedJsonWriter.writeFieldId(out, 315);
            out.value(this.description);
        }

        // This runs after ip and description, so anything it writes follows them inside the same
        // object.
        toJsonBody$99(gson, out, optimizedJsonWriter);
    }

    @Override
    public String realmGet$ip() {
        return this.ip;
    }

    @Override
    public void realmSet$ip(String value) {
        this.ip = value;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }
}
