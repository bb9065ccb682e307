/*
 * Realm-backed entry with a value string and a title string, read from and written to JSON by its
 * own methods keyed on numeric field ids. fromJson loops over the object's entries and lets
 * fromJsonField assign each one by id. toJson writes both strings under those same ids, then hands
 * on to toJsonBody$99. The public accessors go through the overridable realmGet$/realmSet$ pair,
 * so a subclass can supply the storage.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmObject;
import io.realm.BitrateItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BitrateItem extends RealmObject implements BitrateItemRealmProxyInterface {

    /**
     * Backing field, reached by the public accessors only through realmGet$value and
     * realmSet$value.
     */
    private String value;

    public final String getValue() {
        return realmGet$value();
    }

    public final void setValue(String value) {
        realmSet$value(value);
    }

    private String title;

    /**
     * A Realm proxy subclass gets its object context injected before the setters store the
     * arguments.
     */
    public BitrateItem(String value, String title) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$value(value);
        this.realmSet$title(title);
    }

    public BitrateItem() {
        // Mask 3 sets bits 1 and 2, so both value and title start out null.
        this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Bit 1 of mask nulls value and bit 2 nulls title. With mask 2, for example, value is kept and
     * title becomes null; marker is not read.
     */
    public BitrateItem(String value, String title, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (String) null : value, (mask & 2) != 0 ? (String) null : title);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Must be called with the reader positioned at a JSON object. Entries may come in any order, a
     * repeated id keeps the last value, and a missing entry leaves its field as it was.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldIdReader reader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            fromJsonField(gson, jsonReader, reader.readFieldId(jsonReader));
        }
        jsonReader.endObject();
    }
    protected void fromJsonField(Gson gson, JsonReader jsonReader, int ordinal) throws IOException {
        // Peeked before the switch so every branch either reads the value or consumes the null,
        // keeping the stream aligned for the next field id.
        boolean nonnulls = jsonReader.peek() != JsonToken.NULL;
        switch (ordinal) {
            case 203:
                if (nonnulls) {
                    // Booleans are kept as text, so false becomes "false". A number is returned as
                    // its text by nextString.
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        value = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        value = jsonReader.nextString();
                    }
                } else {
                    value = null;
                    jsonReader.nextNull();
                }
                break;
            case 151:
                if (nonnulls) {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        title = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        title = jsonReader.nextString();
                    }
                } else {
                    title = null;
                    jsonReader.nextNull();
                }
                break;
            default:
                // Unknown ids are forwarded to fromJsonField$99.
                fromJsonField$99(gson, jsonReader, ordinal);
                break;
        }
    }


    /**
     * Realm accessors over the backing fields, overridable by a proxy subclass.
     */
    @Override public java.lang.String realmGet$title() {
        return this.title;
    }

    @Override public java.lang.String realmGet$value() {
        return this.value;
    }

    @Override public void realmSet$title(java.lang.String value) {
        this.title = value;
    }

    @Override public void realmSet$value(java.lang.String value) {
        this.value = value;
    }

    public void toJson(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        jsonWriter.beginObject();
        toJsonBody(gson, jsonWriter, writer);
        jsonWriter.endObject();
    }
    /**
     * Writes value, then title, each as a JSON string right after its field id, then appends
     * whatever toJsonBody$99 writes.
     */
    protected void toJsonBody(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        // The identity checks always pass, so null fields are written as well.
        if ((Object) this != this.value) {
            writer.writeFieldId(jsonWriter, 203);
            jsonWriter.value(this.value);
        }
        if ((Object) this != this.title) {
            writer.writeFieldId(jsonWriter, 151);
            jsonWriter.value(this.title);
        }
        toJsonBody$99(gson, jsonWriter, writer);
    }

}
