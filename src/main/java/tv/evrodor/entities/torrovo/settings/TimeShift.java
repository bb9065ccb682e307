/*
 * Stores a time-shift setting as a Realm object: a name, a chosen value, a scope and a list of
 * RealmString entries. Construction and the final getters and setters pass through
 * realmGet$/realmSet$, while fromJson$4 and toJson$4 work on the fields directly. JSON keys are
 * integer ids resolved by FieldIdReader and FieldIdWriter. The list goes through the Gson adapter
 * for TimeShiftlistTypeToken, and leftover ids and trailing output go to the $99 methods.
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

import tv.evrodor.entities.RealmString;

/**
 * Like StreamStandard it implements ListSettingRealmProxyInterface, and its proxy list accessors
 * use a raw RealmList; getList and setList restore the RealmString element type.
 */
public class TimeShift extends RealmObject implements ListSettingRealmProxyInterface {

    private String name;
    private String value;
    /**
     * Null until set, and set back to null rather than emptied when the JSON holds null.
     */
    private RealmList<RealmString> list;
    private String scope;

    public TimeShift() {
        // All four bits of mask 15 are set, so every field starts null.
        this(null, null, null, null, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Parameter order is name, value, list, scope, which differs from StreamStandard's scope-first
     * order despite the shared interface.
     */
    public TimeShift(String name, String value, RealmList<RealmString> list, String scope) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(name);
        realmSet$value(value);
        realmSet$list(list);
        realmSet$scope(scope);
    }

    // each set bit of mask replaces the matching parameter with its default
    public TimeShift(String name, String value, RealmList list, String scope, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 is bits 4 and 8, so list and scope are dropped to null while name and
        // value are kept.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : value, (mask & 4) != 0 ? null : list, (mask & 8) != 0 ? null : scope);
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

    public final RealmList<RealmString> getList() {
        return realmGet$list();
    }

    public final void setList(RealmList<RealmString> realmList) {
        realmSet$list(realmList);
    }

    public final String getScope() {
        return realmGet$scope();
    }

    public final void setScope(String scope) {
        realmSet$scope(scope);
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
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public String realmGet$scope() {
        return this.scope;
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
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public void realmSet$scope(String scope) {
        this.scope = scope;
    }


    public void fromJson$4(Gson gson, JsonReader in, FieldIdReader fieldIdReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {

            int fieldId = fieldIdReader.readFieldId(in);
            fromJsonField$4(gson, in, fieldId);

        }
        in.endObject();
    }

    protected void fromJsonField$4(Gson gson, JsonReader in, int fieldId) throws IOException {
        boolean isNotNull = in.peek() != JsonToken.NULL;
        // Ids: 119 list, 128 name, 163 scope, 349 value, the same pairing StreamStandard uses.
        if (fieldId == 119) {
            if (isNotNull) {
                // Gson resolves an adapter for RealmList<RealmString> from the token; its result
                // is cast to the raw field type.
                this.list = (RealmList) gson.getAdapter(new TimeShiftlistTypeToken()).read(in);
                return;
            }
            this.list = null;
            in.nextNull();
        } else if (fieldId == 128) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    // Boolean input becomes "true" or "false"; numbers go through nextString and
                    // are kept as the number's text.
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
            // On null the field is cleared first, then nextNull consumes the token so the next key
            // is read correctly.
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
            // fromJsonField$99 receives any other id and is left to consume its value.
            fromJsonField$99(gson, in, fieldId);
        }

    }

    /**
     * Opens and closes the object around toJsonBody$4.
     */
    public void toJson$4(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        out.beginObject();
        toJsonBody$4(gson, out, fieldIdWriter);
        out.endObject();
    }

    protected void toJsonBody$4(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        // a field of another type never equals this, so every field is written, null included
        if ((Object) this != this.name) {
            // Output order is name, value, list, scope; any order is accepted on read because
            // fields are matched by id.
            fieldIdWriter.writeFieldId(out, 128);
            out.value(this.name);
        }
        if ((Object) this != this.value) {
            fieldIdWriter.writeFieldId(out, 349);
            out.value(this.value);
        }
        if ((Object) this != this.list) {
            fieldIdWriter.writeFieldId(out, 119);
            // AdapterProvider chooses the adapter from the token and the list instance, and that
            // adapter then serializes the list.
            AdapterProvider.getAdapter(gson, new TimeShiftlistTypeToken(), this.list).write(out, this.list);
        }
        if ((Object) this != this.scope) {
            fieldIdWriter.writeFieldId(out, 163);
            out.value(this.scope);
        }
        // Called last, so its output follows scope inside the same object.
        toJsonBody$99(gson, out, fieldIdWriter);

    }
}
