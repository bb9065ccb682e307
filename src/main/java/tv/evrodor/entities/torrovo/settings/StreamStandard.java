/*
 * Stores one stream-standard setting as a Realm object: a scope, a name, a chosen value and a list
 * of StreamStandardItem options. Constructors and the final getters and setters all go through the
 * overridable realmGet$/realmSet$ methods, while the JSON methods read and assign the fields
 * directly. fromJson$55 and toJson$55 map the fields to integer field ids and send the list
 * through StreamStandardlistTypeToken. They hand unmatched ids and the end of the body to
 * fromJsonField$99 and toJsonBody$99.
 */
package tv.evrodor.entities.torrovo.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.ListSettingRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

/**
 * Shares ListSettingRealmProxyInterface with TimeShift; its proxy list accessors use a raw
 * RealmList, and only getList and setList carry the item type.
 */
public class StreamStandard extends RealmObject implements ListSettingRealmProxyInterface {

    private String scope;
    private String name;
    private String value;
    /**
     * Starts as null and is set back to null, not emptied, when the JSON value is null.
     */
    private RealmList<StreamStandardItem> list;

    /**
     * Mask 15 is bits 1, 2, 4 and 8, so all four arguments default to null; the marker is passed
     * as null and never read.
     */
    public StreamStandard() {
        this(null, null, null, null, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Assigns through realmSet$ rather than the fields, so a proxy that overrides those setters
     * receives every value.
     */
    public StreamStandard(String scope, String name, String value, RealmList<StreamStandardItem> list) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$scope(scope);
        realmSet$name(name);
        realmSet$value(value);
        realmSet$list(list);
    }

    // each set bit of mask replaces the matching parameter with its default
    public StreamStandard(String scope, String name, String value, RealmList list, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 is bits 2 and 4, so name and value become null while scope and list keep
        // the caller's arguments.
        this((mask & 1) != 0 ? null : scope, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : value, (mask & 8) != 0 ? null : list);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getScope() {
        return realmGet$scope();
    }

    public final void setScope(String scope) {
        realmSet$scope(scope);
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

    public final RealmList<StreamStandardItem> getList() {
        return realmGet$list();
    }

    public final void setList(RealmList<StreamStandardItem> realmList) {
        realmSet$list(realmList);
    }

    @Override
    public RealmList realmGet$list() {
        return this.list;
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
    public void realmSet$list(RealmList realmList) {
        this.list = realmList;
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
     * Fields whose keys are absent keep their current values, and a key seen twice leaves the
     * later value.
     */
    public void fromJson$55(Gson gson, JsonReader in, FieldIdReader fieldIdReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {

            int fieldId = fieldIdReader.readFieldId(in);
            fromJsonField$55(gson, in, fieldId);

        }
        in.endObject();
    }

    /**
     * Ids map 119 to list, 128 to name, 163 to scope and 349 to value; every branch has to consume
     * exactly one JSON value, or the loop in fromJson$55 would misread the next key.
     */
    protected void fromJsonField$55(Gson gson, JsonReader in, int fieldId) throws IOException {
        boolean isNotNull = in.peek() != JsonToken.NULL;
        if (fieldId == 119) {
            if (isNotNull) {
                // A fresh StreamStandardlistTypeToken keeps the generic element type, so Gson
                // supplies an adapter for RealmList<StreamStandardItem>.
                this.list = (RealmList) gson.getAdapter(new StreamStandardlistTypeToken()).read(in);
                return;
            }
            // On a JSON null the list is cleared, and nextNull still has to consume the token.
            this.list = null;
            in.nextNull();
        } else if (fieldId == 128) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    // Booleans are kept as text, so true is stored as "true"; a number falls to
                    // nextString, so 5 is stored as "5".
                    this.name = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.name = in.nextString();
                    return;
                }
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
            // Unknown ids go to fromJsonField$99, which then has to consume that value.
            fromJsonField$99(gson, in, fieldId);
        }
    }

    public void toJson$55(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        out.beginObject();
        toJsonBody$55(gson, out, fieldIdWriter);
        out.endObject();
    }

    protected void toJsonBody$55(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        // a field of another type never equals this, so every field is written, null included
        if ((Object) this != this.scope) {
            // Written as scope, name, value, list; the reader dispatches by id, so this order need
            // not match the id order.
            fieldIdWriter.writeFieldId(out, 163);
            out.value(this.scope);
        }
        if ((Object) this != this.name) {
            fieldIdWriter.writeFieldId(out, 128);
            out.value(this.name);
        }
        if ((Object) this != this.value) {
            fieldIdWriter.writeFieldId(out, 349);
            out.value(this.value);
        }
        if ((Object) this != this.list) {
            fieldIdWriter.writeFieldId(out, 119);
            // AdapterProvider picks the adapter from the type token and the list being written.
            AdapterProvider.getAdapter(gson, new StreamStandardlistTypeToken(), this.list).write(out, this.list);
        }
        // Called last, so anything toJsonBody$99 writes lands after the four fields inside the
        // same object.
        toJsonBody$99(gson, out, fieldIdWriter);

    }
}
