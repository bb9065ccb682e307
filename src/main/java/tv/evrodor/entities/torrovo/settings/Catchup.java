/*
 * Realm-backed pair of int settings, delay and length, whose JSON conversion is done by its own
 * methods keyed on numeric field ids. fromJson walks the object, and fromJsonField parses each
 * known id with nextInt. toJson always writes both numbers, then the toJsonBody$99 entries. The
 * public accessors use the overridable realmGet$/realmSet$ methods.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmObject;
import io.realm.CatchupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Catchup extends RealmObject implements CatchupRealmProxyInterface {

    /**
     * Backing field, read and written by the public accessors only through realmGet$delay and
     * realmSet$delay.
     */
    private int delay;

    public final int getDelay() {
        return realmGet$delay();
    }

    public final void setDelay(int delay) {
        realmSet$delay(delay);
    }

    private int length;

    public final int getLength() {
        return realmGet$length();
    }

    public final void setLength(int length) {
        realmSet$length(length);
    }

    /**
     * A Realm proxy subclass gets its object context injected before the values are stored through
     * the setters.
     */
    public Catchup(int delay, int length) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$delay(delay);
        this.realmSet$length(length);
    }

    public Catchup() {
        // Mask 3 sets both bits, so delay and length start at 0.
        this(0, 0, 3, (DefaultConstructorMarker) null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Catchup(int delay, int length, int mask, DefaultConstructorMarker marker) {
        // Bit 1 zeroes delay and bit 2 zeroes length. For example, mask 1 with arguments 5 and 30
        // yields delay 0 and length 30; marker is not read.
        this((mask & 1) != 0 ? 0 : delay, (mask & 2) != 0 ? 0 : length);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Expects a JSON object at the reader. Entries may arrive in any order, and an id that never
     * appears leaves its field unchanged.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldIdReader reader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            fromJsonField(gson, jsonReader, reader.readFieldId(jsonReader));
        }
        jsonReader.endObject();
    }
    protected void fromJsonField(Gson gson, JsonReader jsonReader, int ordinal) throws IOException {
        boolean nonnulls = jsonReader.peek() != JsonToken.NULL;
        switch (ordinal) {
            case 45:
                // A JSON null is consumed without assigning, so the int keeps its previous value,
                // which is 0 after the default constructor.
                if (!nonnulls) {
                    jsonReader.nextNull();
                } else {
                    // nextInt accepts an integer number or a numeric string such as "12". A value
                    // like 1.5 or "abc" raises NumberFormatException, which is rethrown wrapped in
                    // Gson's JsonSyntaxException.
                    try {
                        delay = jsonReader.nextInt();
                    } catch(NumberFormatException ex) {
                        throw new JsonSyntaxException(ex);
                    }
                }
                break;
            case 176:
                if (!nonnulls) {
                    jsonReader.nextNull();
                } else {
                    try {
                        length = jsonReader.nextInt();
                    } catch(NumberFormatException ex) {
                        throw new JsonSyntaxException(ex);
                    }
                }
                break;
            default:
                // Ids other than the two handled here go to fromJsonField$99.
                fromJsonField$99(gson, jsonReader, ordinal);
                break;
        }
    }

    /**
     * Realm accessors over the int fields, overridable by a proxy subclass.
     */
    @Override public int realmGet$delay() {
        return this.delay;
    }

    @Override public int realmGet$length() {
        return this.length;
    }

    @Override public void realmSet$delay(int value) {
        this.delay = value;
    }

    @Override public void realmSet$length(int value) {
        this.length = value;
    }

    public void toJson(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        jsonWriter.beginObject();
        toJsonBody(gson, jsonWriter, writer);
        jsonWriter.endObject();
    }
    /**
     * Both ints are always written, zero included, boxed so JsonWriter emits them as JSON numbers.
     * delay comes first, then length, each after its field id.
     */
    protected void toJsonBody(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        writer.writeFieldId(jsonWriter, 45);
        jsonWriter.value(Integer.valueOf(this.delay));
        writer.writeFieldId(jsonWriter, 176);
        jsonWriter.value(Integer.valueOf(this.length));
        toJsonBody$99(gson, jsonWriter, writer);
    }

}
