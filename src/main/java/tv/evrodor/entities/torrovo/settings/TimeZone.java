/*
 * Stores a time-zone setting as a Realm object of three strings: name, value and scope.
 * Constructors and the final accessors route through realmGet$/realmSet$, while fromJson$71 and
 * toJson$71 read and write the fields directly under integer field ids. Reading dispatches each id
 * in fromJsonField$71 and defers unknown ones to fromJsonField$99. Writing emits all three fields
 * and then toJsonBody$99 inside one object.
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
import io.realm.TimeZoneRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class TimeZone extends RealmObject implements TimeZoneRealmProxyInterface {

    private String name;
    /**
     * Kept as a string; JSON booleans and numbers arriving here are stored as their text.
     */
    private String value;
    private String scope;

    public TimeZone() {
        // Mask 7 sets bits 1, 2 and 4, leaving all three fields null.
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each argument is stored via its realmSet$ method so an overriding proxy sees it.
     */
    public TimeZone(String name, String value, String scope) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(name);
        realmSet$value(value);
        realmSet$scope(scope);
    }

    // each set bit of mask replaces the matching parameter with its default
    public TimeZone(String name, String value, String scope, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 is bits 1 and 4, so name and scope become null and only value is kept.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : value, (mask & 4) != 0 ? null : scope);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getName() {
        return realmGet$name();
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public final String getValue() {
        return realmGet$value();
    }

    public final void setValue(String value) {
        realmSet$value(value);
    }

    public final String getScope() {
        return realmGet$scope();
    }

    public final void setScope(String scope) {
        realmSet$scope(scope);
    }


    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$scope() {
        return this.scope;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$scope(String scope) {
        this.scope = scope;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    /**
     * Loops over every key; an id that appears twice is read twice and the later value stays.
     */
    public void fromJson$71(Gson gson, JsonReader in, FieldIdReader fieldIdReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {

            int fieldId = fieldIdReader.readFieldId(in);
            fromJsonField$71(gson, in, fieldId);

        }
        in.endObject();
    }

    protected void fromJsonField$71(Gson gson, JsonReader in, int fieldId) throws IOException {
        boolean isNotNull = in.peek() != JsonToken.NULL;
        // Ids: 128 name, 163 scope, 349 value, the same ids Teleteka uses for its fields.
        if (fieldId == 128) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    // A boolean is saved as "true" or "false"; other non-null tokens go through
                    // nextString.
                    this.name = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.name = in.nextString();
                    return;
                }
            // JSON null clears the field, and nextNull then consumes the token so the reader stays
            // aligned.
            this.name = null;
            in.nextNull();
        } else if (fieldId == 163) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    this.scope = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.scope = in.nextString();
                    return;
                }
            this.scope = null;
            in.nextNull();
        } else if (fieldId == 349) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    this.value = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.value = in.nextString();
                    return;
                }
            this.value = null;
            in.nextNull();
        } else {
            // fromJsonField$99 gets any id not matched here and has to consume its value.
            fromJsonField$99(gson, in, fieldId);
        }

    }

    /**
     * Wraps the pairs from toJsonBody$71 in an object.
     */
    public void toJson$71(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        out.beginObject();
        toJsonBody$71(gson, out, fieldIdWriter);
        out.endObject();
    }

    protected void toJsonBody$71(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        // a field of another type never equals this, so every field is written, null included
        if ((Object) this != this.name) {
            // Keys go out as name, value, scope; the reader matches by id, so this order is free
            // to change.
            fieldIdWriter.writeFieldId(out, 128);
            out.value(this.name);
        }
        if ((Object) this != this.value) {
            fieldIdWriter.writeFieldId(out, 349);
            out.value(this.value);
        }
        if ((Object) this != this.scope) {
            fieldIdWriter.writeFieldId(out, 163);
            out.value(this.scope);
        }
        // Comes after the three fields, so its output lands inside the same object.
        toJsonBody$99(gson, out, fieldIdWriter);

    }
}
