/*
 * Models a stream server setting, with a name, a value, a scope and a RealmList of Server entries,
 * as a Realm object. It reads and writes that setting as a JSON object keyed by numeric field ids.
 * fromJson walks every key and passes each id to fromJsonField: string fields are read inline with
 * booleans turned into text, and the list is read by the Gson adapter for
 * StreamServerlistTypeToken. toJsonBody writes name, value, list and scope in that order, then
 * calls toJsonBody$99. The public accessors go through the realmGet$ and realmSet$ methods, while
 * the JSON methods use the fields directly.
 */
package tv.evrodor.entities.torrovo.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StreamServerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class StreamServer extends RealmObject implements StreamServerRealmProxyInterface {

    private String name;

    public final String getName() {
        return this.realmGet$name();
    }
    public final void setName(String name) {
        realmSet$name(name);
    }

    private String value;

    public final String getValue() {
        return this.realmGet$value();
    }
    public final void setValue(String value) {
        realmSet$value(value);
    }

    /**
     * The list holds Server objects. A JSON null leaves it null rather than empty, so callers of
     * getList must handle null.
     */
    private RealmList<Server> list;

    public final RealmList<Server> getList() {
        return this.realmGet$list();
    }
    public final void setList(RealmList<Server> list) {
        realmSet$list(list);
    }

    private String scope;

    public final String getScope() {
        return this.realmGet$scope();
    }
    public final void setScope(String scope) {
        realmSet$scope(scope);
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with null
    public StreamServer(String name, String value, RealmList list, String scope, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 (bits 1 and 4) replaces name and scope with null and keeps value and
        // list as passed.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : value, (mask & 4) != 0 ? null : list, (mask & 8) != 0 ? null : scope);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public StreamServer(String name, String value, RealmList<Server> list, String scope) {
        // Context injection happens first, and only for RealmObjectProxy subclasses. The four
        // fields are then set through their realm setters.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(name);
        realmSet$value(value);
        realmSet$list(list);
        realmSet$scope(scope);
    }

    public StreamServer() {
        // 15 sets all four mask bits, so name, value, list and scope all start as null.
        this(null, null, null, null, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void fromJson(Gson gson, JsonReader in, FieldIdReader optimizedJsonReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            // Each key is turned into an id by readFieldId. fromJsonField must consume exactly one
            // value per id so the next key lines up.
            fromJsonField(gson, in, optimizedJsonReader.readFieldId(in));
        }
        in.endObject();
    }

    // Field ids: 128 = name, 349 = value, 119 = list, 163 = scope
    protected void fromJsonField(Gson gson, JsonReader in, int fieldId) throws IOException {
        // Checked once per field. A null is consumed with nextNull, and the field is set to null.
        boolean gsonCanDeserialize = in.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 128:
                if (!gsonCanDeserialize) {
                    this.name = null;
                    in.nextNull();
                    break;
                }

                // Booleans become their text, so false becomes "false". Strings and numbers go
                // through nextString, which returns a number's text as written and throws on an
                // object or array.
                if (in.peek() == JsonToken.BOOLEAN)
                {
                    this.name = Boolean.toString(in.nextBoolean());
                }
                else
                {
                    this.name = in.nextString();
                }
                break;
            case 349:
                if (!gsonCanDeserialize) {
                    this.value = null;
                    in.nextNull();
                    break;
                }

                if (in.peek() == JsonToken.BOOLEAN)
                {
                    this.value = Boolean.toString(in.nextBoolean());
                }
                else
                {
                    this.value = in.nextString();
                }
                break;
            case 119:
                if (gsonCanDeserialize) {
                    // A new TypeToken for RealmList of Server is created on each read so gson can
                    // find a list adapter. The result is cast to RealmList of Server without a
                    // runtime element check.
                    this.list = (RealmList<Server>) gson.getAdapter(new StreamServerlistTypeToken()).read(in);
                } else {
                    this.list = null;
                    in.nextNull();
                }
                break;
            case 163:
                if (!gsonCanDeserialize) {
                    this.scope = null;
                    in.nextNull();
                    break;
                }

                if (in.peek() == JsonToken.BOOLEAN)
                {
                    this.scope = Boolean.toString(in.nextBoolean());
                }
                else
                {
                    this.scope = in.nextString();
                }
                // This return ends the method just as break would, because nothing follows the
                // switch.
                return;
            default: {
                // Unrecognized ids go to fromJsonField$99 with their value still unread.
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
        if ((Object) this != this.name) {
            optimizedJsonWriter.writeFieldId(out, 128);
            out.value(this.name);
        }

        if ((Object) this != this.value) {
            optimizedJsonWriter.writeFieldId(out, 349);
            out.value(this.value);
        }

        if ((Object) this != this.list) {
            optimizedJsonWriter.writeFieldId(out, 119);
            // The token tells AdapterProvider the full generic list type, and the current list
            // (possibly null) is passed alongside it.
            StreamServerlistTypeToken token = new StreamServerlistTypeToken();
            RealmList<Server> value = this.list;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, token, value);
            // The adapter writes the whole list as one value under id 119, before scope is
            // written.
            adapter.write(out, value);
        }

        if ((Object) this != this.scope) {
            optimizedJsonWriter.writeFieldId(out, 163);
            out.value(this.scope);
        }

        // Output written here follows scope inside the same JSON object.
        toJsonBody$99(gson, out, optimizedJsonWriter);
    }

    @Override
    public RealmList realmGet$list() {
        // The raw RealmList signature comes from StreamServerRealmProxyInterface. getList returns
        // it typed as RealmList of Server.
        return this.list;
    }

    @Override
    public void realmSet$list(RealmList value) {
        this.list = value;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$scope() {
        return this.scope;
    }

    @Override
    public void realmSet$scope(String value) {
        this.scope = value;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
