/*
 * Gathers the settings sections (time shift, time zone, HTTP caching, stream server, bitrate,
 * stream standard, catchup, teleteka) and an error into one Realm model object. It maps them to
 * and from a JSON object keyed by numeric field ids. fromJson accepts keys in any order and
 * dispatches each one to fromJsonField, which reads every non-null section through the adapter
 * gson returns for that class. toJsonBody writes all nine fields in a fixed order through adapters
 * from AdapterProvider, then calls toJsonBody$99.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.SettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class Settings extends RealmObject implements SettingsRealmProxyInterface {

    /**
     * The full package name is required because java.lang.Error is imported implicitly. This field
     * has only a getter and no realm accessor pair, so it is set only by fromJsonField.
     */
    private tv.evrodor.entities.Error error;

    /**
     * Every section starts as null until a setter or fromJson assigns it.
     */
    public Settings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final tv.evrodor.entities.Error getError() {
        return this.error;
    }

    private TimeShift timeShift;

    public final TimeShift getTimeShift() {
        return this.realmGet$timeShift();
    }
    public final void setTimeShift(TimeShift timeShift) {
        realmSet$timeShift(timeShift);
    }

    private TimeZone timeZone;

    public final TimeZone getTimeZone() {
        return this.realmGet$timeZone();
    }
    public final void setTimeZone(TimeZone timeZone) {
        realmSet$timeZone(timeZone);
    }

    private HttpCaching httpCaching;

    public final HttpCaching getHttpCaching() {
        return this.realmGet$httpCaching();
    }
    public final void setHttpCaching(HttpCaching value) {
        realmSet$httpCaching(value);
    }

    private StreamServer streamServer;

    public final StreamServer getStreamServer() {
        return this.realmGet$streamServer();
    }
    public final void setStreamServer(StreamServer value) {
        realmSet$streamServer(value);
    }

    private Bitrate bitrate;

    public final Bitrate getBitrate() {
        return this.realmGet$bitrate();
    }
    public final void setBitrate(Bitrate bitrate) {
        realmSet$bitrate(bitrate);
    }

    private StreamStandard streamStandard;

    public final StreamStandard getStreamStandard() {
        return this.realmGet$streamStandard();
    }
    public final void setStreamStandard(StreamStandard streamStandard) {
        realmSet$streamStandard(streamStandard);
    }

    private EpgCatchup catchup;

    public final EpgCatchup getCatchup() {
        return this.realmGet$catchup();
    }
    public final void setCatchup(EpgCatchup catchup) {
        realmSet$catchup(catchup);
    }

    private Teleteka teleteka;

    public final Teleteka getTeleteka() {
        return this.realmGet$teleteka();
    }
    public final void setTeleteka(Teleteka teleteka) {
        realmSet$teleteka(teleteka);
    }

    /**
     * The outer braces are consumed here. Each iteration reads one key as an id, and fromJsonField
     * must consume its value before the loop checks hasNext again.
     */
    public void fromJson(Gson gson, JsonReader in, FieldIdReader optimizedJsonReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            fromJsonField(gson, in, optimizedJsonReader.readFieldId(in));
        }
        in.endObject();
    }

    // Field ids: 105 = timeShift, 330 = timeZone, 152 = httpCaching, 98 = streamServer, 95 = bitrate,
    // 290 = streamStandard, 321 = catchup, 171 = teleteka, 335 = error
    protected void fromJsonField(Gson gson, JsonReader in, int fieldId) throws IOException {
        // Unlike Server and StreamServer, no boolean-to-string coercion happens here: every field
        // is an object type, read by an adapter or cleared on null.
        boolean gsonCanDeserialize = in.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 105:
                if (gsonCanDeserialize) {
                    // The value goes to whatever adapter gson returns for TimeShift.class. If that
                    // is OptimizedTimeShiftTypeAdapter, it builds a fresh TimeShift through
                    // TimeShift.fromJson, so the existing timeShift object is replaced, not
                    // updated.
                    this.timeShift = gson.getAdapter(TimeShift.class).read(in);
                } else {
                    this.timeShift = null;
                    // nextNull consumes the null token. Without it, the next readFieldId call
                    // would see a value where it expects a key.
                    in.nextNull();
                }
            break;
            case 330:
                if (gsonCanDeserialize) {
                    // The time zone section is replaced wholesale by a new instance read from the
                    // nested object.
                    this.timeZone = gson.getAdapter(TimeZone.class).read(in);
                } else {
                    this.timeZone = null;
                    in.nextNull();
                }
            break;
            case 152:
                if (gsonCanDeserialize) {
                    this.httpCaching = gson.getAdapter(HttpCaching.class).read(in);
                } else {
                    this.httpCaching = null;
                    in.nextNull();
                }
            break;
            case 98:
                if (gsonCanDeserialize) {
                    // The StreamServer adapter reads the nested object, including its server list,
                    // before the loop returns for the next key.
                    this.streamServer = gson.getAdapter(StreamServer.class).read(in);
                } else {
                    this.streamServer = null;
                    in.nextNull();
                }
            break;
            case 95:
                if (gsonCanDeserialize) {
                    this.bitrate = gson.getAdapter(Bitrate.class).read(in);
                } else {
                    this.bitrate = null;
                    in.nextNull();
                }
            break;
            case 290:
                if (gsonCanDeserialize) {
                    // Any non-null token goes to the adapter, so a value that is not an object
                    // fails inside that adapter, not here.
                    this.streamStandard = gson.getAdapter(StreamStandard.class).read(in);
                } else {
                    this.streamStandard = null;
                    in.nextNull();
                }
            break;
            case 321:
                if (gsonCanDeserialize) {
                    this.catchup = gson.getAdapter(EpgCatchup.class).read(in);
                } else {
                    this.catchup = null;
                    in.nextNull();
                }
            break;
            case 171:
                if (gsonCanDeserialize) {
                    // As with the other sections, a repeated key overwrites the value read
                    // earlier, because the last assignment wins.
                    this.teleteka = gson.getAdapter(Teleteka.class).read(in);
                } else {
                    this.teleteka = null;
                    in.nextNull();
                }
            break;
            case 335:
                if (gsonCanDeserialize) {
                    // The error is read with the adapter for the entity class
                    // tv.evrodor.entities.Error, not java.lang.Error.
                    this.error = gson.getAdapter(tv.evrodor.entities.Error.class).read(in);
                } else {
                    this.error = null;
                    in.nextNull();
                }
            break;
            default:
                // Ids not listed above go to fromJsonField$99, which receives the unread value.
                fromJsonField$99(gson, in, fieldId);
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
        // The braces are written here so that toJsonBody emits only key and value pairs; fromJson
        // expects the same shape when it reads back.
        out.beginObject();
        toJsonBody(gson, out, optimizedJsonWriter);
        out.endObject();
    }

    // The reference checks never match, so every field is written, null or not
    protected void toJsonBody(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter) throws IOException {
        // Output order is fixed: 105, 330, 152, 98, 95, 290, 321, 171, 335, then whatever
        // toJsonBody$99 adds. fromJson does not depend on this order.
        if ((Object) this != this.timeShift) {
            optimizedJsonWriter.writeFieldId(out, 105);
            Class clazz = TimeShift.class;
            TimeShift value = this.timeShift;
            // Both the declared class and the current value go to AdapterProvider.getAdapter. When
            // the value is null, only clazz carries the type.
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            // The adapter writes the value itself, null included. If the adapter is
            // OptimizedTimeShiftTypeAdapter, a null becomes a JSON null after the id.
            adapter.write(out, value);
        }

        if ((Object) this != this.timeZone) {
            optimizedJsonWriter.writeFieldId(out, 330);
            Class clazz = TimeZone.class;
            TimeZone value = this.timeZone;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            // Writes the time zone section under id 330, through the adapter chosen for TimeZone
            // and the current value.
            adapter.write(out, value);
        }

        if ((Object) this != this.httpCaching) {
            optimizedJsonWriter.writeFieldId(out, 152);
            Class clazz = HttpCaching.class;
            HttpCaching value = this.httpCaching;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            adapter.write(out, value);
        }

        if ((Object) this != this.streamServer) {
            optimizedJsonWriter.writeFieldId(out, 98);
            Class clazz = StreamServer.class;
            StreamServer value = this.streamServer;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            // The stream server section is written as a nested object, including its server list,
            // before bitrate starts.
            adapter.write(out, value);
        }

        if ((Object) this != this.bitrate) {
            optimizedJsonWriter.writeFieldId(out, 95);
            Class clazz = Bitrate.class;
            Bitrate value = this.bitrate;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            adapter.write(out, value);
        }

        if ((Object) this != this.streamStandard) {
            optimizedJsonWriter.writeFieldId(out, 290);
            Class clazz = StreamStandard.class;
            StreamStandard value = this.streamStandard;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            // The same pattern holds for each section: the field id first, then exactly one value,
            // so the object stays a sequence of key and value pairs.
            adapter.write(out, value);
        }

        if ((Object) this != this.catchup) {
            optimizedJsonWriter.writeFieldId(out, 321);
            Class clazz = EpgCatchup.class;
            EpgCatchup value = this.catchup;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            adapter.write(out, value);
        }

        if ((Object) this != this.teleteka) {
            optimizedJsonWriter.writeFieldId(out, 171);
            Class clazz = Teleteka.class;
            Teleteka value = this.teleteka;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            adapter.write(out, value);
        }

        if ((Object) this != this.error) {
            optimizedJsonWriter.writeFieldId(out, 335);
            Class clazz = tv.evrodor.entities.Error.class;
            tv.evrodor.entities.Error value = this.error;
            TypeAdapter adapter = AdapterProvider.getAdapter(gson, clazz, value);
            // The error is written last among this class's own fields, using the adapter for the
            // entity class tv.evrodor.entities.Error.
            adapter.write(out, value);
        }

        // Anything written here follows the error field inside the same JSON object.
        toJsonBody$99(gson, out, optimizedJsonWriter);
    }

    @Override
    public TimeShift realmGet$timeShift() {
        // The realm accessors are plain field reads and writes here. The public getters and
        // setters route through them.
        return this.timeShift;
    }

    @Override
    public void realmSet$timeShift(TimeShift value) {
        this.timeShift = value;
    }

    @Override
    public TimeZone realmGet$timeZone() {
        return this.timeZone;
    }

    @Override
    public void realmSet$timeZone(TimeZone value) {
        this.timeZone = value;
    }

    @Override
    public HttpCaching realmGet$httpCaching() {
        return this.httpCaching;
    }

    @Override
    public void realmSet$httpCaching(HttpCaching value) {
        this.httpCaching = value;
    }

    @Override
    public StreamServer realmGet$streamServer() {
        return this.streamServer;
    }

    @Override
    public void realmSet$streamServer(StreamServer value) {
        this.streamServer = value;
    }

    @Override
    public Bitrate realmGet$bitrate() {
        return this.bitrate;
    }

    @Override
    public void realmSet$bitrate(Bitrate value) {
        this.bitrate = value;
    }

    @Override
    public StreamStandard realmGet$streamStandard() {
        return this.streamStandard;
    }

    @Override
    public void realmSet$streamStandard(StreamStandard value) {
        this.streamStandard = value;
    }

    @Override
    public EpgCatchup realmGet$catchup() {
        return this.catchup;
    }

    @Override
    public void realmSet$catchup(EpgCatchup value) {
        this.catchup = value;
    }

    @Override
    public Teleteka realmGet$teleteka() {
        return this.teleteka;
    }

    @Override
    public void realmSet$teleteka(Teleteka value) {
        this.teleteka = value;
    }
}
