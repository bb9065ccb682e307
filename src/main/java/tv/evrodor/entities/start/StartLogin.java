/*
 * Holds a login result stored by Realm: an id, an authentication token, a profile id, a list of
 * subscriptions and a virtual flag. Public getters go through the realmGet$ accessors, which a
 * RealmObjectProxy subclass can override, while fromJson and toJsonBody read and write the fields
 * directly. JSON keys arrive as numeric ids from a FieldIdReader; fromJson loops over them and
 * fromJsonField dispatches each one. Writing emits the same ids in a fixed order and delegates
 * subscriptions to a Gson adapter for StartLoginsubscriptionsTypeToken.
 */
package tv.evrodor.entities.start;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StartLoginRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.List;

import tv.evrodor.entities.start.film.Subscription;

public class StartLogin extends RealmObject implements StartLoginRealmProxyInterface {
    private String startLoginId;
    private String authenticationToken;
    private String profileId;
    private RealmList<Subscription> subscriptions;
    /**
     * Primitive, so it defaults to false, and a JSON null for it leaves the previous value in
     * place.
     */
    private boolean virtual;

    public StartLogin() {
        // A Realm proxy subclass sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Named getId but returns startLoginId through its accessor.
     */
    public String getId() {
        return realmGet$startLoginId();
    }

    public String getAuthenticationToken() {
        return realmGet$authenticationToken();
    }

    public String getProfileId() {
        return realmGet$profileId();
    }

    /**
     * In this class the accessor returns the field, so callers get the stored RealmList itself, or
     * null when none was set.
     */
    public List<Subscription> getSubscriptions() {
        return realmGet$subscriptions();
    }

    public boolean getVirtual() {
        return realmGet$virtual();
    }

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Field ids: 35 = authenticationToken, 91 = subscriptions, 140 = virtual, 219 = profileId, 324 = startLoginId
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        int present;
        // present is taken once, before any branch reads, since each branch consumes the value and
        // a later peek would see the next token.
        if (reader.peek() != JsonToken.NULL) {
            present = 1;
        } else {
            present = 0;
        }
        if (fieldId != 35) {
            if (fieldId == 91) {
                if (present != 0) {
                    // A fresh StartLoginsubscriptionsTypeToken carries the RealmList<Subscription>
                    // type, so Gson picks the adapter for that parameterized type.
                    subscriptions = gson.getAdapter(new StartLoginsubscriptionsTypeToken()).read(reader);
                    return;
                }
                subscriptions = null;
                reader.nextNull();
                return;
            }
            if (fieldId == 140) {
                if (present != 0) {
                    // The Boolean from Gson is unboxed; the null case was already split off by
                    // present.
                    virtual = gson.getAdapter(Boolean.class).read(reader);
                    return;
                }
                // The null is consumed, but virtual keeps whatever value it had, which is false on
                // a new object.
                reader.nextNull();
                return;
            }
            if (fieldId != 219) {
                if (fieldId != 324) {
                    // Ids other than the five handled here are passed to fromJsonField$99
                    // unchanged.
                    fromJsonField$99(gson, reader, fieldId);
                } else {
                    if (present == 0) {
                        startLoginId = null;
                        reader.nextNull();
                        return;
                    }
                    // Boolean tokens are stored as "true" or "false"; strings and numbers go
                    // through nextString.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        startLoginId = Boolean.toString(reader.nextBoolean());
                        return;
                    }
                    startLoginId = reader.nextString();
                }
            } else {
                if (present == 0) {
                    profileId = null;
                    reader.nextNull();
                    return;
                }
                if (reader.peek() == JsonToken.BOOLEAN) {
                    profileId = Boolean.toString(reader.nextBoolean());
                    return;
                }
                profileId = reader.nextString();
            }
        } else {
            if (present == 0) {
                authenticationToken = null;
                reader.nextNull();
                return;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                authenticationToken = Boolean.toString(reader.nextBoolean());
                return;
            }
            authenticationToken = reader.nextString();
        }
    }

    @Override
    public String realmGet$authenticationToken() {
        return authenticationToken;
    }

    @Override
    public String realmGet$profileId() {
        return profileId;
    }

    @Override
    public String realmGet$startLoginId() {
        return startLoginId;
    }

    @Override
    public RealmList<Subscription> realmGet$subscriptions() {
        return subscriptions;
    }

    @Override
    public boolean realmGet$virtual() {
        return virtual;
    }

    @Override
    public void realmSet$authenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @Override
    public void realmSet$profileId(String profileId) {
        this.profileId = profileId;
    }

    @Override
    public void realmSet$startLoginId(String startLoginId) {
        this.startLoginId = startLoginId;
    }

    @Override
    public void realmSet$subscriptions(RealmList<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void realmSet$virtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // Comparing a field with this always passes, so every string field is written, nulls
        // included, through writer.value(null).
        if ((Object) this != startLoginId) {
            fieldIdWriter.writeFieldId(writer, 324);
            writer.value(startLoginId);
        }
        if ((Object) this != authenticationToken) {
            fieldIdWriter.writeFieldId(writer, 35);
            writer.value(authenticationToken);
        }
        if ((Object) this != profileId) {
            fieldIdWriter.writeFieldId(writer, 219);
            writer.value(profileId);
        }
        // The same identity test applies here, so a null list is still handed, with its type
        // token, to the adapter from AdapterProvider.
        if ((Object) this != this.subscriptions) {
            fieldIdWriter.writeFieldId(writer, 91);
            StartLoginsubscriptionsTypeToken token = new StartLoginsubscriptionsTypeToken();
            RealmList<Subscription> subscriptions = this.subscriptions;
            AdapterProvider.getAdapter(gson, token, subscriptions).write(writer, subscriptions);
        }
        // The primitive flag needs no null check and is always written under id 140 before control
        // passes to toJsonBody$99 with the same writer.
        fieldIdWriter.writeFieldId(writer, 140);
        writer.value(virtual);
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
