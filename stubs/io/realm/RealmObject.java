/*
 * Stand-in for Realm (io.realm): the base class of stored objects in the in-memory store (see Realm).
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import optimized.json.runtime.FieldIdWriter;

public abstract class RealmObject implements RealmModel {

    /** Removes this object from the store it was copied into, if any. */
    public final void deleteFromRealm() {
        Realm.removeObject(this);
    }

    /**
     * The Gson optimizer's numbered methods for this superclass, which the entities' generated
     * readers and writers call for ids they do not own: RealmObject has no JSON fields, so an
     * unknown field is skipped and nothing is written.
     */
    protected void fromJsonField$99(Gson gson, JsonReader reader, int fieldId) throws IOException {
        reader.skipValue();
    }

    protected void toJsonBody$99(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
    }
}
