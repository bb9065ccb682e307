/*
 * Persists a region id and name through Realm, and converts them to and from JSON objects keyed by
 * integer field ids. The public accessors go through realmGet$ and realmSet$, which only touch the
 * fields. fromJsonField reads the two known ids and passes others to fromJsonField$99, and
 * toJsonBody writes both and ends with toJsonBody$99.
 */
package tv.evrodor.entities.torrovo.account;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.GeoRegionRealmProxyInterface;

import java.io.IOException;

public class GeoRegion extends RealmObject implements GeoRegionRealmProxyInterface {

    private int id;

    public final int getId() {
        return realmGet$id();
    }

    public final void setId(int id) {
        realmSet$id(id);
    }

    private String name;

    public final String getName() {
        return realmGet$name();
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public GeoRegion(int id, String name) {
        realmSet$id(id);
        realmSet$name(name);
    }

    /**
     * Members absent from the JSON keep id 0 and a null name.
     */
    public GeoRegion() {
        this(0, null);
    }

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    /**
     * Id 199 holds the int id and 128 holds the name, in either order, and a repeated id
     * overwrites the earlier value. A JSON null clears name but leaves id unchanged.
     */
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean notNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 199:
                if (notNull) {
                    try {
                        // Fractions or values beyond int range make nextInt throw
                        // NumberFormatException, which is rethrown as JsonSyntaxException.
                        id = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else reader.nextNull();
                break;
            case 128:
                if (notNull) {
                    // A boolean becomes its text, so true becomes "true"; nextString also returns
                    // a number such as 12 as "12".
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        name = Boolean.toString(reader.nextBoolean());
                    } else {
                        name = reader.nextString();
                    }
                } else {
                    name = null;
                    reader.nextNull();
                }
                break;
            default:
                fromJsonField$99(gson, reader, fieldId);
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * id is always written. name is written whenever it differs from this object, which a null
     * name also does.
     */
    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(id);
        if ((Object) this != name) {
            fieldIdWriter.writeFieldId(writer, 128);
            writer.value(name);
        }
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
