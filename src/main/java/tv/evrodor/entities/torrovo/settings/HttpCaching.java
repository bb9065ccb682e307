/*
 * Stores three strings and a list of RealmString as a Realm model object, and converts it to and
 * from a JSON object keyed by numeric field ids. fromJson$170 turns each key into an id through a
 * FieldIdReader and hands it to fromJsonField$170, which sets the matching field and passes any
 * other id to fromJsonField$99. toJson$170 wraps toJsonBody$170, which writes scope, name, value
 * and list in that order and then calls toJsonBody$99. Public accessors go through
 * realmGet$/realmSet$, while the JSON code uses the fields directly.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.HttpCachingRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

import tv.evrodor.entities.RealmString;

public class HttpCaching extends RealmObject implements HttpCachingRealmProxyInterface {
    private RealmList<RealmString> list;
    private String name;
    private String scope;
    private String value;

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

    // Default-argument constructor: each bit of the mask selects the default for one parameter
    public HttpCaching(String scope, String name, String value, RealmList list, int mask,
                       DefaultConstructorMarker marker) {
        // Mask 15 (binary 1111) sets all four arguments to null; mask 8 alone keeps the three
        // strings and drops only the list.
        this((mask & 1) != 0 ? null : scope, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : value,
                (mask & 8) != 0 ? null : list);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final RealmList<RealmString> getList() {
        return realmGet$list();
    }

    public final void setList(RealmList<RealmString> list) {
        realmSet$list(list);
    }

    public HttpCaching(String scope, String name, String value, RealmList<RealmString> list) {
        // The context goes into a proxy before the realmSet$ calls, so an overriding proxy setter
        // already has it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$scope(scope);
        realmSet$name(name);
        realmSet$value(value);
        realmSet$list(list);
    }

    public HttpCaching() {
        // Mask 15 discards every argument, so a new object starts with all four fields null.
        this(null, null, null, null, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void fromJson$170(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$170(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Field ids: 119 list, 128 name, 163 scope, 349 value
    protected void fromJsonField$170(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Each branch that handles its id consumes the value, null included, so the next
        // readFieldId starts on a key.
        int hasValue;
        if (reader.peek() != JsonToken.NULL) {
            hasValue = 1;
        } else {
            hasValue = 0;
        }
        if (fieldId != 119) {
            if (fieldId != 128) {
                if (fieldId != 163) {
                    if (fieldId != 349) {
                        fromJsonField$99(gson, reader, fieldId);
                    } else {
                        // For each string field, JSON null clears it, a boolean is stored as
                        // "true" or "false", and a number comes back as its text from nextString;
                        // an object or array makes nextString throw.
                        if (hasValue == 0) {
                            value = null;
                            reader.nextNull();
                            return;
                        }
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            value = Boolean.toString(reader.nextBoolean());
                            return;
                        }
                        value = reader.nextString();
                    }
                } else {
                    if (hasValue == 0) {
                        scope = null;
                        reader.nextNull();
                        return;
                    }
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        scope = Boolean.toString(reader.nextBoolean());
                        return;
                    }
                    scope = reader.nextString();
                }
            } else {
                if (hasValue == 0) {
                    name = null;
                    reader.nextNull();
                    return;
                }
                if (reader.peek() == JsonToken.BOOLEAN) {
                    name = Boolean.toString(reader.nextBoolean());
                    return;
                }
                name = reader.nextString();
            }
            // Only the list id, 119, gets past this return.
            return;
        }
        if (hasValue != 0) {
            // The token carries the element type RealmString, so Gson builds an adapter for that
            // list type instead of a raw list; the result replaces any earlier list, and a JSON
            // null sets the list to null.
            list = (RealmList) gson.getAdapter(new HttpCachinglistTypeToken()).read(reader);
            return;
        }
        list = null;
        reader.nextNull();
    }

    @Override
    public RealmList realmGet$list() {
        return list;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$scope() {
        return scope;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$list(RealmList list) {
        this.list = list;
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

    public void toJson$170(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$170(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody$170(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // Reference checks that never fail, so every field is always written
        if ((Object) this != scope) {
            // The write order is scope, name, value, list, each after its id from fieldIdWriter; a
            // null string goes through JsonWriter.value(String) as JSON null.
            fieldIdWriter.writeFieldId(writer, 163);
            writer.value(scope);
        }
        if ((Object) this != name) {
            fieldIdWriter.writeFieldId(writer, 128);
            writer.value(name);
        }
        if ((Object) this != value) {
            fieldIdWriter.writeFieldId(writer, 349);
            writer.value(value);
        }
        if ((Object) this != this.list) {
            fieldIdWriter.writeFieldId(writer, 119);
            // The list is written by the adapter that AdapterProvider returns for a fresh list
            // token and the current list.
            HttpCachinglistTypeToken token = new HttpCachinglistTypeToken();
            RealmList<RealmString> list = this.list;
            AdapterProvider.adapterForToken(gson, token, list).write(writer, list);
        }
        // The toJsonBody$99 fields follow, inside the same object.
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
