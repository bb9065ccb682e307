/*
 * Realm entity for a group list with an id, an added timestamp and an optional error, also
 * readable and writable through the field-id JSON scheme. Reading maps ids 199, 360, 97 and 335 to
 * id, groups, dateAdded and error, and hands any other id to fromJsonField$99. Writing emits the
 * same four ids in that order before toJsonBody$99. The constructors fill id, groups and dateAdded
 * through realmSet$ accessors, while error has no realm accessor and is read only through
 * getError.
 */
package tv.evrodor.entities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.heinrichreimersoftware.materialintro.a_2;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.TVItemRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class TVItemRealm extends RealmObject implements TVItemRealmRealmProxyInterface {
    private long id;
    private RealmList<Group> groups;
    private long dateAdded;
    /**
     * Set only by the constructor and by JSON reading; getError exposes it and no setter exists.
     */
    private Error error;

    public final RealmList<Group> getGroups() {
        return realmGet$groups();
    }

    /**
     * Rejects null by throwing before the store, so this setter cannot clear the list.
     */
    public final void setGroups( RealmList<Group> groups) {
        Intrinsics.checkParameterIsNotNull(groups, "<set-?>");
        realmSet$groups(groups);
    }

    public final long getDateAdded() {
        return realmGet$dateAdded();
    }

    public final void setDateAdded(long dateAdded) {
        realmSet$dateAdded(dateAdded);
    }

    public TVItemRealm() {
        // Mask 15 is binary 1111, so all four defaults apply: id 0, a new empty RealmList,
        // dateAdded from a_2.a(), and a null error.
        this(0L, null, 0L, (Error)null, 15, (DefaultConstructorMarker)null);
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    public TVItemRealm(long id, RealmList<Group> groups, long dateAdded, Error error) {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Throws on null groups before any field has been set.
        Intrinsics.checkParameterIsNotNull(groups, "groups");
        this.realmSet$id(id);
        this.realmSet$groups(groups);
        this.realmSet$dateAdded(dateAdded);
        this.error = error;
    }

    public final Error getError() {
        return this.error;
    }

    public void fromJson$167(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField$167(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField$167(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // For id and dateAdded a JSON null only consumes the token and keeps the current value,
        // while a null groups or error clears that field.
        boolean isValuePresent = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 199:
                if (isValuePresent) {
                    // Gson's Long adapter returns a boxed Long that is unboxed into the long
                    // field; a null token was ruled out above.
                    id = gson.getAdapter(Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 360:
                if (isValuePresent) {
                    // The TypeToken subclass carries the generic RealmList<Group> type for Gson's
                    // adapter lookup.
                    groups = gson.getAdapter(new TVItemRealmgroupsTypeToken()).read(reader);
                } else {
                    groups = null;
                    reader.nextNull();
                }
                break;
            case 97:
                if (isValuePresent) {
                    dateAdded = gson.getAdapter(Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 335:
                if (isValuePresent) {
                    error = gson.getAdapter(Error.class).read(reader);
                } else {
                    error = null;
                    reader.nextNull();
                }
                break;
            default:
                fromJsonField$99(gson, reader, fieldId);
                break;
        }
    }

    @Override
    public long realmGet$dateAdded() {
        return dateAdded;
    }

    @Override
    public RealmList realmGet$groups() {
        return groups;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$dateAdded(long value) {
        this.dateAdded = value;
    }

    @Override
    public void realmSet$groups(RealmList value) {
        this.groups = value;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }


    public void toJson$167(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter)
            throws IOException {
        writer.beginObject();
        toJsonBody$167(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    protected void toJsonBody$167(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter)
            throws IOException {
        optimizedJsonWriter.writeFieldId(writer, 199);
        // id and dateAdded are boxed to Long and written unconditionally; groups and error are
        // written through adapters looked up with their own TypeToken or class.
        AdapterProvider.getAdapter(gson, long.class, id).write(writer, id);
        // reference checks against this are always true, so these fields are always written
        if ((Object) this != groups) {
            optimizedJsonWriter.writeFieldId(writer, 360);
            AdapterProvider.getAdapter(gson, new TVItemRealmgroupsTypeToken(), groups).write(writer, groups);
        }
        optimizedJsonWriter.writeFieldId(writer, 97);
        AdapterProvider.getAdapter(gson, long.class, dateAdded).write(writer, dateAdded);
        if ((Object) this != error) {
            optimizedJsonWriter.writeFieldId(writer, 335);
            AdapterProvider.getAdapter(gson, Error.class, error).write(writer, error);
        }
        toJsonBody$99(gson, writer, optimizedJsonWriter);
    }

    // Default-argument constructor: a set bit in mask replaces the matching argument with its default
    public TVItemRealm(long id, RealmList<Group> groups, long dateAdded, Error error, int mask, DefaultConstructorMarker marker) {
        // For example mask 6, binary 0110, keeps id and error as passed but uses a new empty
        // RealmList for groups and a_2.a() for dateAdded.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? new RealmList() : groups, (mask & 4) != 0 ? a_2.a() : dateAdded, (mask & 8) != 0 ? (Error)null : error);
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
