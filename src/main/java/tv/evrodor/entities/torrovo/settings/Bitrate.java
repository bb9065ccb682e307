/*
 * Realm-backed settings entity holding scope, name and value strings plus two lists, one of
 * RealmString and one of BitrateItem, which converts itself to and from JSON without reflection.
 * Reading walks the object's entries, asks the FieldIdReader for each entry's numeric id and
 * dispatches on it in fromJsonField. Writing emits each field under the same id through the
 * FieldIdWriter. The two lists are handled by Gson adapters found through the BitratelistTypeToken
 * and BitrateitemsTypeToken types. The public accessors all go through the overridable
 * realmGet$/realmSet$ methods.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.BitrateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import tv.evrodor.entities.RealmString;

public class Bitrate extends RealmObject implements BitrateRealmProxyInterface {

    /**
     * Backing fields. The public getters and setters reach them only through realmGet$/realmSet$,
     * so an overriding subclass decides where values live.
     */
    private String scope;
    private String name;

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

    public final RealmList<RealmString> getList() {
        return realmGet$list();
    }

    public final void setList(RealmList<RealmString> realmList) {
        realmSet$list(realmList);
    }

    private String value;
    private RealmList<RealmString> list;

    public final RealmList<BitrateItem> getItems() {
        return realmGet$items();
    }

    public final void setItems(RealmList<BitrateItem> realmList) {
        realmSet$items(realmList);
    }

    private RealmList<BitrateItem> items;

    /**
     * Main constructor. A Realm proxy subclass first gets its object context injected, then every
     * argument is stored through the realmSet$ setters rather than the fields.
     */
    public Bitrate(String scope, String name, String value, RealmList<RealmString> list, RealmList<BitrateItem> items) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$scope(scope);
        this.realmSet$name(name);
        this.realmSet$value(value);
        this.realmSet$list(list);
        this.realmSet$items(items);
    }

    /**
     * Each set bit in mask replaces the matching argument with null: 1 for scope, 2 for name, 4
     * for value, 8 for list and 0x10 for items. For example, mask 6 keeps scope, list and items
     * but nulls name and value; marker is not read.
     */
    public Bitrate(String scope, String name, String value, RealmList list, RealmList items, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : scope, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : value,
                (mask & 8) != 0 ? null : list, (mask & 0x10) != 0 ? null : items);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Bitrate() {
        // Mask 31 is 1+2+4+8+0x10, so all five fields start out null.
        this(null, null, null, null, null, 31, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Expects the reader to sit on a JSON object and loops until it has no more entries. Fields
     * may therefore arrive in any order, a repeated id overwrites the earlier value, and absent
     * fields keep their current value.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldIdReader reader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            fromJsonField(gson, jsonReader, reader.readFieldId(jsonReader));
        }
        jsonReader.endObject();
    }
    /**
     * ordinal is the id the FieldIdReader resolved for the current entry. Every branch consumes
     * the entry's value, so the next readFieldId starts at the following entry.
     */
    protected void fromJsonField(Gson gson, JsonReader jsonReader, int ordinal) throws IOException {
        // Peeked once up front so each branch can choose between reading a value and consuming a
        // JSON null.
        boolean nonnulls = jsonReader.peek() != JsonToken.NULL;
        switch (ordinal) {
            case 119:
                if (nonnulls) {
                    // Gson's adapter for RealmList<RealmString> reads the whole array; the cast to
                    // the list type is unchecked.
                    list = (RealmList<RealmString>) gson.getAdapter(new BitratelistTypeToken()).read(jsonReader);
                } else {
                    list = null;
                    jsonReader.nextNull();
                }
                break;
            case 265:
                if (nonnulls) {
                    items = (RealmList<BitrateItem>) gson.getAdapter(new BitrateitemsTypeToken()).read(jsonReader);
                } else {
                    items = null;
                    jsonReader.nextNull();
                }
                break;
            case 163:
                if (nonnulls) {
                    // A JSON boolean is stored as its text, so true becomes the string "true".
                    // Strings and numbers are taken as text by nextString.
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        scope = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        scope = jsonReader.nextString();
                    }
                } else {
                    scope = null;
                    jsonReader.nextNull();
                }
                break;
            case 128:
                if (nonnulls) {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        name = Boolean.toString(jsonReader.nextBoolean());
                    } else {
                        name = jsonReader.nextString();
                    }
                } else {
                    name = null;
                    jsonReader.nextNull();
                }
                break;
            case 349:
                if (nonnulls) {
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
            default:
                // Ids not handled by this class go to fromJsonField$99.
                fromJsonField$99(gson, jsonReader, ordinal);
                break;
        }
    }

    /**
     * Realm accessor pairs that read and write the backing fields directly. The public getters and
     * setters call only these.
     */
    @Override
    public io.realm.RealmList realmGet$items() {
        return this.items;
    }

    @Override public io.realm.RealmList realmGet$list() {
        return this.list;
    }

    @Override public java.lang.String realmGet$name() {
        return this.name;
    }

    @Override public java.lang.String realmGet$scope() {
        return this.scope;
    }

    @Override public java.lang.String realmGet$value() {
        return this.value;
    }

    @Override public void realmSet$items(io.realm.RealmList value) {
        this.items = value;
    }

    @Override public void realmSet$list(io.realm.RealmList value) {
        this.list = value;
    }

    @Override public void realmSet$name(java.lang.String value) {
        this.name = value;
    }

    @Override public void realmSet$scope(java.lang.String value) {
        this.scope = value;
    }

    @Override public void realmSet$value(java.lang.String value) {
        this.value = value;
    }

    /**
     * Writes one complete JSON object whose entries use the same field ids fromJson dispatches on,
     * so the output can be read back by it.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        jsonWriter.beginObject();
        toJsonBody(gson, jsonWriter, writer);
        jsonWriter.endObject();
    }
    /**
     * Writes scope, name and value as strings, then the two lists, each preceded by its field id.
     * Reading does not depend on this order.
     */
    protected void toJsonBody(Gson gson, JsonWriter jsonWriter, FieldIdWriter writer) throws IOException {
        // The identity checks always pass, so null fields are written as well.
        if ((Object) this != this.scope) {
            writer.writeFieldId(jsonWriter, 163);
            jsonWriter.value(this.scope);
        }
        if ((Object) this != this.name) {
            writer.writeFieldId(jsonWriter, 128);
            jsonWriter.value(this.name);
        }
        if ((Object) this != this.value) {
            writer.writeFieldId(jsonWriter, 349);
            jsonWriter.value(this.value);
        }
        if ((Object) this != this.list) {
            writer.writeFieldId(jsonWriter, 119);
            BitratelistTypeToken typeToken = new BitratelistTypeToken();
            // The list is written by whichever adapter AdapterProvider returns for the token and
            // the current value.
            AdapterProvider.getAdapter(gson, typeToken, this.list).write(jsonWriter, this.list);
        }
        if ((Object) this != this.items) {
            writer.writeFieldId(jsonWriter, 265);
            BitrateitemsTypeToken itemsTypeToken = new BitrateitemsTypeToken();
            AdapterProvider.getAdapter(gson, itemsTypeToken, this.items).write(jsonWriter, this.items);
        }
        // Entries from toJsonBody$99 follow this class's own fields inside the same object.
        toJsonBody$99(gson, jsonWriter, writer);
    }

}
