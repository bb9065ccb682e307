/*
 * Stores an integer setting as a Realm object with a name, an int value and a scope. The
 * constructors and final accessors go through realmGet$/realmSet$, while fromJson$0 and toJson$0
 * read and write the fields directly under integer field ids. Other ids and any trailing output
 * are passed to the $99 methods. Unlike the string-valued settings, value is read with nextInt and
 * always written.
 */
package tv.evrodor.entities.torrovo.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.TeletekaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class Teleteka extends RealmObject implements TeletekaRealmProxyInterface {

    private String name;
    /**
     * A primitive, so it defaults to 0 and cannot record a JSON null.
     */
    private int value;
    private String scope;

    public Teleteka() {
        // Mask 7 covers bits 1, 2 and 4, so name and scope become null and value becomes 0.
        this(null, 0, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Teleteka(String name, int value, String scope) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(name);
        realmSet$value(value);
        realmSet$scope(scope);
    }

    // each set bit of mask replaces the matching parameter with its default
    public Teleteka(String name, int value, String scope, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps name and scope from the caller but forces value to 0 whatever was
        // passed.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? 0 : value, (mask & 4) != 0 ? null : scope);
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

    public final int getValue() {
        return realmGet$value();
    }

    public final void setValue(int value) {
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
    public int realmGet$value() {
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
    public void realmSet$value(int value) {
        this.value = value;
    }


    /**
     * Keys missing from the input leave their fields as they were; a key that repeats is read
     * again and its last value wins.
     */
    public void fromJson$0(Gson gson, JsonReader in, FieldIdReader fieldIdReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {

            int fieldId = fieldIdReader.readFieldId(in);
            fromJsonField$0(gson, in, fieldId);

        }
        in.endObject();
    }

    protected void fromJsonField$0(Gson gson, JsonReader in, int fieldId) throws IOException {
        boolean isNotNull = in.peek() != JsonToken.NULL;
        // Ids: 128 name, 163 scope, 349 value, matching the ids TimeZone and the other settings
        // classes here use for those fields.
        if (fieldId == 128) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    // A boolean name is kept as "true" or "false" text.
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
                try {
                    // nextInt also accepts a numeric string such as "42"; 1.5, 3000000000 or "abc"
                    // throw NumberFormatException, which is rethrown as JsonSyntaxException.
                    this.value = in.nextInt();
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            else {
                // A null is consumed but leaves value at its previous number, 0 on a fresh object,
                // since an int field cannot be cleared.
                in.nextNull();
                return;
            }
        } else {
            // Other ids go to fromJsonField$99, which has to consume the value so the loop stays
            // on key boundaries.
            fromJsonField$99(gson, in, fieldId);
        }
    }

    public void toJson$0(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        out.beginObject();
        toJsonBody$0(gson, out, fieldIdWriter);
        out.endObject();
    }

    protected void toJsonBody$0(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        // a field of another type never equals this, so every field is written, null included
        if ((Object) this != this.name) {
            fieldIdWriter.writeFieldId(out, 128);
            out.value(this.name);
        }
        // value has no identity check: as an int it always has something to write, boxed by
        // Integer.valueOf so the Number overload of value is used.
        fieldIdWriter.writeFieldId(out, 349);
        out.value(Integer.valueOf(this.value));

        if ((Object) this != this.scope) {
            fieldIdWriter.writeFieldId(out, 163);
            out.value(this.scope);
        }
        // Runs after name, value and scope, inside the braces toJson$0 writes.
        toJsonBody$99(gson, out, fieldIdWriter);

    }
}
