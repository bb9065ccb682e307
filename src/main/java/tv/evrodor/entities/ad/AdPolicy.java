/*
 * Holds an ad policy record (a cache time, a server time and a list of ChannelPolicy entries) as a
 * Realm object and converts it to and from JSON whose keys are numeric field ids. Public getters
 * and setters go through the realmGet$/realmSet$ accessors, which here read and write the plain
 * fields. fromJson$114 opens an object, reads each field id through the FieldIdReader and hands it
 * to fromJsonField$114 to parse the value. toJson$114 wraps toJsonBody$114, which writes the
 * fields in a fixed order. Ids not matched on read go to fromJsonField$99, and toJsonBody$99
 * writes its output after this class's fields.
 */
package tv.evrodor.entities.ad;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.AdPolicyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

public class AdPolicy extends RealmObject implements AdPolicyRealmProxyInterface {

    private int cacheTime;

    public final int getCacheTime() {
        return realmGet$cacheTime();
    }

    public final void setCacheTime(int cacheTime) {
        realmSet$cacheTime(cacheTime);
    }

    private RealmList<ChannelPolicy> channels;

    public final RealmList<ChannelPolicy> getChannels() {
        return realmGet$channels();
    }

    public final void setChannels(RealmList<ChannelPolicy> channels) {
        realmSet$channels(channels);
    }

    private int servertime;

    public final int getServertime() {
        return realmGet$servertime();
    }

    public final void setServertime(int servertime) {
        realmSet$servertime(servertime);
    }

    // Default-argument constructor: each set bit in mask selects the default value
    public AdPolicy(int cacheTime, RealmList channels, int servertime, int mask, DefaultConstructorMarker marker) {
        // With mask 7 (binary 111), as the no-argument constructor passes, cacheTime becomes 0,
        // channels null and servertime 0; mask 2 would replace only channels with null and keep
        // the given ints.
        this((mask & 1) != 0 ? 0 : cacheTime, (mask & 2) != 0 ? null : channels, (mask & 4) != 0 ? 0 : servertime);
        // Only Realm-generated proxy subclasses pass this check; plain instances skip the context
        // injection.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public AdPolicy(int cacheTime, RealmList<ChannelPolicy> channels, int servertime) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the realmSet$ accessors rather than the fields, so a subclass
        // overriding those accessors receives them.
        realmSet$cacheTime(cacheTime);
        realmSet$channels(channels);
        realmSet$servertime(servertime);
    }

    public AdPolicy() {
        // Mask 7 replaces all three arguments with their defaults, so the literal values passed
        // here are ignored.
        this(0, null, 0, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$cacheTime() {
        return cacheTime;
    }

    @Override
    public void realmSet$cacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public RealmList realmGet$channels() {
        return channels;
    }

    @Override
    public void realmSet$channels(RealmList realmList) {
        this.channels = realmList;
    }

    @Override
    public int realmGet$servertime() {
        return servertime;
    }

    @Override
    public void realmSet$servertime(int servertime) {
        this.servertime = servertime;
    }

    public void fromJson$114(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        // beginObject fails unless the reader is at a JSON object. Each loop pass consumes one
        // name via readFieldId and one value via fromJsonField$114, so fields may come in any
        // order and a repeated id overwrites the earlier value.
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$114(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Dispatches on the numeric field id; unknown ids go to the superclass handler
    protected void fromJsonField$114(Gson gson, JsonReader reader, int fieldId) throws IOException {
        int hasValue;
        // The null test happens before dispatch so the branches below can consume a JSON null with
        // nextNull instead of parsing it.
        if (reader.peek() != JsonToken.NULL) {
            hasValue = 1;
        } else {
            hasValue = 0;
        }
        // Id 126 maps to channels, 157 to cacheTime and 307 to servertime; any other id, for
        // example 200, falls through to fromJsonField$99 with its value still unread.
        if (fieldId != 126) {
            if (fieldId != 157) {
                if (fieldId != 307) {
                    fromJsonField$99(gson, reader, fieldId);
                } else {
                    if (hasValue == 0) {
                        // A null servertime is consumed but the field keeps its current value,
                        // which is 0 for a fresh instance.
                        reader.nextNull();
                        return;
                    }
                    try {
                        // nextInt throws NumberFormatException for a value that is not a whole
                        // number in int range, such as 1.5, and it is rethrown as Gson's
                        // JsonSyntaxException.
                        servertime = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
            } else {
                if (hasValue == 0) {
                    // Same null rule as servertime: cacheTime keeps its prior value.
                    reader.nextNull();
                    return;
                }
                try {
                    cacheTime = reader.nextInt();
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
            return;
        }
        if (hasValue != 0) {
            // The list is read with the Gson adapter for RealmList<ChannelPolicy>, looked up
            // through the AdPolicychannelsTypeToken subclass so the element type is not erased.
            channels = (RealmList) gson.getAdapter(new AdPolicychannelsTypeToken()).read(reader);
            return;
        }
        // Unlike the int fields, a null channels value clears the list.
        channels = null;
        reader.nextNull();
    }

    public void toJson$114(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // toJsonBody$114 writes only name/value pairs, so the enclosing object must be opened and
        // closed around it.
        writer.beginObject();
        toJsonBody$114(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * Writes cacheTime, channels and servertime in that order under ids 157, 126 and 307, then
     * lets toJsonBody$99 add its pairs inside the same object.
     */
    protected void toJsonBody$114(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 157);
        writer.value(Integer.valueOf(cacheTime));
        if ((Object) this != this.channels) {
            fieldIdWriter.writeFieldId(writer, 126);
            AdPolicychannelsTypeToken token = new AdPolicychannelsTypeToken();
            RealmList<ChannelPolicy> channels = this.channels;
            AdapterProvider.getAdapter(gson, token, channels).write(writer, channels);
        }
        fieldIdWriter.writeFieldId(writer, 307);
        writer.value(Integer.valueOf(servertime));
        // Runs last, so anything it writes follows this class's three fields.
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
