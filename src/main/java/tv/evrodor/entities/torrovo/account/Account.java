/*
 * Persists an account's id, sid and sidName and its nested AccountInfo, Services, Settings and Geo
 * objects through Realm, plus an error kept outside the Realm accessors. The public getters and
 * setters go through realmGet$ and realmSet$ methods, which here only read and write the fields,
 * while the JSON code works on the fields directly. fromJson passes member after member to
 * fromJsonField, which maps integer ids to fields and sends other ids to fromJsonField$99. toJson
 * wraps toJsonBody, which writes the account's members and ends with toJsonBody$99. Nested objects
 * are read and written with adapters from the Gson instance passed in.
 */
package tv.evrodor.entities.torrovo.account;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.AccountRealmProxyInterface;

import java.io.IOException;

import tv.evrodor.entities.Error;
import tv.evrodor.entities.torrovo.settings.Settings;

public class Account extends RealmObject implements AccountRealmProxyInterface {

    private int id;

    public final int getId() {
        return realmGet$id();
    }

    public final void setId(int id) {
        realmSet$id(id);
    }

    private String sid;

    public final String getSid() {
        return realmGet$sid();
    }

    public final void setSid(String sid) {
        realmSet$sid(sid);
    }

    private String sidName;

    public final String getSidName() {
        return realmGet$sidName();
    }

    public final void setSidName(String sidName) {
        realmSet$sidName(sidName);
    }

    private AccountInfo accountInfo;

    public final AccountInfo getAccountInfo() {
        return realmGet$accountInfo();
    }

    public final void setAccountInfo(AccountInfo accountInfo) {
        realmSet$accountInfo(accountInfo);
    }

    private Services services;

    public final Services getServices() {
        return realmGet$services();
    }

    public final void setServices(Services services) {
        realmSet$services(services);
    }

    private Settings settings;

    public final Settings getSettings() {
        return realmGet$settings();
    }

    public final void setSettings(Settings settings) {
        realmSet$settings(settings);
    }

    private Geo geo;

    public final Geo getGeo() {
        return realmGet$geo();
    }

    public final void setGeo(Geo geo) {
        realmSet$geo(geo);
    }

    /**
     * Kept outside the realmGet$ and realmSet$ pattern the other fields use. It is set by the
     * constructor, by setError and by JSON id 335.
     */
    private Error error;

    public final Error getError() {
        return error;
    }

    public final void setError(Error error) {
        this.error = error;
    }

    /**
     * Every value except error is stored through its realmSet$ accessor.
     */
    public Account(int id, String sid, String sidName, AccountInfo accountInfo, Services services, Settings settings, Geo geo, Error error) {
        realmSet$id(id);
        realmSet$sid(sid);
        realmSet$sidName(sidName);
        realmSet$accountInfo(accountInfo);
        realmSet$services(services);
        realmSet$settings(settings);
        realmSet$geo(geo);

        this.error = error;
    }

    /**
     * Starts with id 0 and every reference null; members absent from the JSON keep these values
     * after fromJson.
     */
    public Account() {
        this(0, null, null, null, null, null, null, null);
    }

    /**
     * As in BaseEntity, the loop relies on readFieldId consuming each member name and on
     * fromJsonField consuming the value that follows it.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    /**
     * Ids may arrive in any order, and a repeated id overwrites the earlier value. A JSON null
     * clears a reference field but leaves id unchanged, because an int cannot hold null.
     */
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean notNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 236:
                if (notNull) {
                    // Nested objects come from gson.getAdapter for their class, so the adapter
                    // that Gson instance supplies for Geo decides how the value is parsed.
                    geo = gson.getAdapter(Geo.class).read(reader);
                } else {
                    geo = null;
                    reader.nextNull();
                }
                break;
            case 302:
                if (notNull) {
                    settings = gson.getAdapter(Settings.class).read(reader);
                } else {
                    settings = null;
                    reader.nextNull();
                }
                break;
            case 199:
                if (notNull) {
                    try {
                        // nextInt rejects values that are not whole numbers in int range, for
                        // example 3.5 or 3000000000. The NumberFormatException is rethrown as
                        // Gson's JsonSyntaxException, so callers see a JSON error.
                        id = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else reader.nextNull();
                break;
            case 372:
                if (notNull) {
                    accountInfo = gson.getAdapter(AccountInfo.class).read(reader);
                } else {
                    accountInfo = null;
                    reader.nextNull();
                }
                break;
            case 76:
                if (notNull) {
                    services = gson.getAdapter(Services.class).read(reader);
                } else {
                    services = null;
                    reader.nextNull();
                }
                break;
            case 335:
                if (notNull) {
                    error = gson.getAdapter(Error.class).read(reader);
                } else {
                    error = null;
                    reader.nextNull();
                }
                break;
            case 366:
                if (notNull) {
                    // A JSON boolean is kept as text, so true becomes "true". Any other token goes
                    // to nextString, which also returns numbers as text, so 42 becomes "42".
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        sidName = Boolean.toString(reader.nextBoolean());
                    } else {
                        sidName = reader.nextString();
                    }
                } else {
                    sidName = null;
                    reader.nextNull();
                }
                break;
            case 155:
                if (notNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        sid = Boolean.toString(reader.nextBoolean());
                    } else {
                        sid = reader.nextString();
                    }
                } else {
                    sid = null;
                    reader.nextNull();
                }
                break;
            default:
                // Ids not matched above reach fromJsonField$99 with the reader still on the value.
                fromJsonField$99(gson, reader, fieldId);
        }
    }

    /**
     * These accessors implement AccountRealmProxyInterface, and the public getters and setters
     * call them; here they only read or write the field.
     */
    @Override
    public AccountInfo realmGet$accountInfo() {
        return accountInfo;
    }

    @Override
    public Geo realmGet$geo() {
        return geo;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Services realmGet$services() {
        return services;
    }

    @Override
    public Settings realmGet$settings() {
        return settings;
    }

    @Override
    public String realmGet$sid() {
        return sid;
    }

    @Override
    public String realmGet$sidName() {
        return sidName;
    }

    @Override
    public void realmSet$accountInfo(AccountInfo value) {
        accountInfo = value;
    }

    @Override
    public void realmSet$geo(Geo value) {
        geo = value;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$services(Services value) {
        services = value;
    }

    @Override
    public void realmSet$settings(Settings value) {
        settings = value;
    }

    @Override
    public void realmSet$sid(String value) {
        sid = value;
    }

    @Override
    public void realmSet$sidName(String value) {
        sidName = value;
    }

    /**
     * Wraps toJsonBody in one JSON object, so toJsonBody and toJsonBody$99 write only members.
     */
    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * Writes id, sid, sidName, accountInfo, services, settings, geo and error in that order, each
     * after its id, then calls toJsonBody$99 inside the same object. The guards compare each field
     * with this object rather than with null, so null strings go to writer.value and null objects
     * go to the adapter lookup.
     */
    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(id);
        if ((Object) this != sid) {
            fieldIdWriter.writeFieldId(writer, 155);
            writer.value(sid);
        }
        if ((Object) this != sidName) {
            fieldIdWriter.writeFieldId(writer, 366);
            writer.value(sidName);
        }
        if ((Object) this != accountInfo) {
            fieldIdWriter.writeFieldId(writer, 372);
            AdapterProvider.getAdapter(gson, AccountInfo.class, accountInfo).write(writer, accountInfo);
        }
        if ((Object) this != services) {
            fieldIdWriter.writeFieldId(writer, 76);
            AdapterProvider.getAdapter(gson, Services.class, services).write(writer, services);
        }
        if ((Object) this != settings) {
            fieldIdWriter.writeFieldId(writer, 302);
            AdapterProvider.getAdapter(gson, Settings.class, settings).write(writer, settings);
        }
        if ((Object) this != geo) {
            fieldIdWriter.writeFieldId(writer, 236);
            AdapterProvider.getAdapter(gson, Geo.class, geo).write(writer, geo);
        }
        if ((Object) this != error) {
            fieldIdWriter.writeFieldId(writer, 335);
            AdapterProvider.getAdapter(gson, Error.class, error).write(writer, error);
        }
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
