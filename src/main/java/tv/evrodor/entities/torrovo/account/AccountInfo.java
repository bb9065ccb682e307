/*
 * Persists a login with a packet name, id and expiry through Realm, and converts them to and from
 * JSON objects keyed by integer field ids. The public getters and setters go through the realmGet$
 * and realmSet$ accessors, which only touch the fields, while fromJsonField assigns the fields
 * directly. fromJson hands each member to fromJsonField, which passes ids it does not know to
 * fromJsonField$99. toJson wraps toJsonBody, which ends with toJsonBody$99.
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
import io.realm.AccountInfoRealmProxyInterface;

import java.io.IOException;

public class AccountInfo extends RealmObject implements AccountInfoRealmProxyInterface {

    private String login;

    public final String getLogin() {
        return realmGet$login();
    }

    public final void setLogin(String login) {
        realmSet$login(login);
    }

    private String packetName;

    public final String getPacketName() {
        return realmGet$packetName();
    }

    public final void setPacketName(String packetName) {
        realmSet$packetName(packetName);
    }

    private int packetId;

    public final int getPacketId() {
        return realmGet$packetId();
    }

    public final void setPacketId(int packetId) {
        realmSet$packetId(packetId);
    }

    private long packetExpire;

    public final long getPacketExpire() {
        return realmGet$packetExpire();
    }

    public final void setPacketExpire(long packetExpire) {
        realmSet$packetExpire(packetExpire);
    }

    /**
     * Stores all four values through the realmSet$ accessors.
     */
    public AccountInfo(String login, String packetName, int packetId, long packetExpire) {
        realmSet$login(login);
        realmSet$packetName(packetName);
        realmSet$packetId(packetId);
        realmSet$packetExpire(packetExpire);
    }

    /**
     * Members missing from the JSON keep null and 0 after fromJson.
     */
    public AccountInfo() {
        this(null, null, 0, 0);
    }

    /**
     * Relies on readFieldId consuming each member name, so fromJsonField starts on the value.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    /**
     * Matches the four ids in any order, and a repeated id overwrites the earlier value. A JSON
     * null clears only the two string fields.
     */
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean notNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 158:
                if (notNull) {
                    // Read through Gson's Long adapter and unboxed. A JSON null is consumed but
                    // leaves packetExpire unchanged, since unboxing null would throw. For example,
                    // 1700 sets it to 1700.
                    packetExpire = gson.getAdapter(Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 292:
                if (notNull) {
                    try {
                        // A value outside int range such as 3000000000, or a fraction such as 2.5,
                        // makes nextInt throw NumberFormatException, which is rethrown as
                        // JsonSyntaxException.
                        packetId = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else reader.nextNull();
                break;
            case 57:
                if (notNull) {
                    // Booleans are kept as text, so false becomes "false". nextString returns
                    // numbers as text, so 7 becomes "7".
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        packetName = Boolean.toString(reader.nextBoolean());
                    } else {
                        packetName = reader.nextString();
                    }
                } else {
                    packetName = null;
                    reader.nextNull();
                }
                break;
            case 234:
                if (notNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        login = Boolean.toString(reader.nextBoolean());
                    } else {
                        login = reader.nextString();
                    }
                } else {
                    login = null;
                    reader.nextNull();
                }
                break;
            default:
                // Other ids go to fromJsonField$99 with the reader still on the value.
                fromJsonField$99(gson, reader, fieldId);
        }
    }

    @Override
    public String realmGet$login() {
        return login;
    }

    @Override
    public long realmGet$packetExpire() {
        return packetExpire;
    }

    @Override
    public int realmGet$packetId() {
        return packetId;
    }

    @Override
    public String realmGet$packetName() {
        return packetName;
    }

    @Override
    public void realmSet$login(String value) {
        login = value;
    }

    @Override
    public void realmSet$packetExpire(long value) {
        packetExpire = value;
    }

    @Override
    public void realmSet$packetId(int value) {
        packetId = value;
    }

    @Override
    public void realmSet$packetName(String value) {
        packetName = value;
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * Writes login, packetName, packetId and packetExpire in that order, each after its id, then
     * calls toJsonBody$99 within the same object. The string guards compare with this object, not
     * with null, so a null login is still passed to writer.value.
     */
    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        if ((Object) this != login) {
            fieldIdWriter.writeFieldId(writer, 234);
            writer.value(login);
        }
        if ((Object) this != packetName) {
            fieldIdWriter.writeFieldId(writer, 57);
            writer.value(packetName);
        }
        fieldIdWriter.writeFieldId(writer, 292);
        writer.value(packetId);
        fieldIdWriter.writeFieldId(writer, 158);
        // packetExpire goes through the adapter AdapterProvider returns for long.class and the
        // value, while packetId uses writer.value directly.
        AdapterProvider.getAdapter(gson, long.class, packetExpire).write(writer, packetExpire);
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
