/*
 * Holds a login and password pair that can cross Android Parcels and be read from or written to
 * JSON through Gson's streaming reader and writer. JSON keys arrive as integer ids from
 * FieldIdReader. Ids this class has no case for go to the BaseEntity handlers, so inherited fields
 * share the same JSON object. Parcel writes and reads both run login then password, and that order
 * has to match on both sides.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.entities.torrovo.BaseEntity;

public class TestAccount extends BaseEntity implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates empty
     * slots.
     */
    public static final Creator<TestAccount> CREATOR = new Creator<TestAccount>() {
        @Override
        public TestAccount createFromParcel(Parcel in) {
            return new TestAccount(in);
        }

        @Override
        public TestAccount[] newArray(int size) {
            return new TestAccount[size];
        }
    };
    private String login;
    private String password;

    /**
     * Leaves both fields null until fromJson, setLogin or a Parcel fills them; password has no
     * setter.
     */
    public TestAccount() {
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login);
        dest.writeString(this.password);
    }

    /**
     * Reads login then password, the order writeToParcel uses; swapping the two reads would
     * exchange the values.
     */
    protected TestAccount(Parcel in) {
        this.login = in.readString();
        this.password = in.readString();
    }

    /**
     * Expects the reader at the start of an object. Each key is turned into an id and dispatched
     * until the object ends, so keys may come in any order and a repeated key keeps its last
     * value.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = fieldIdReader.readFieldId(reader);
            fromJsonField(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Peeked once before the switch, so each branch knows whether it must consume a null token
        // instead of a value.
        boolean jsonNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 234:
                if (jsonNotNull) {
                    // A JSON true or false is kept as the text "true" or "false"; other scalars go
                    // through nextString, which in Gson also returns numbers as their text.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.login = Boolean.toString(reader.nextBoolean());
                    } else {
                        this.login = reader.nextString();
                    }
                } else {
                    // An explicit null clears the field, and nextNull still has to consume the
                    // token so the reader moves on to the next key.
                    this.login = null;
                    reader.nextNull();
                }
                break;
            case 15:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.password = Boolean.toString(reader.nextBoolean());
                    } else {
                        this.password = reader.nextString();
                    }
                } else {
                    this.password = null;
                    reader.nextNull();
                }
                break;
            default:
                // Any other id, including keys unknown here, is left to the BaseEntity handler.
                fromJsonFieldBaseEntity(gson, reader, fieldId);
        }
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter)
            throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter)
            throws IOException {
        // A String field is never the same reference as this object, so the test always passes and
        // the id and value are written every time, null included.
        if ((Object) this != this.login) {
            fieldIdWriter.writeFieldId(writer, 234);
            writer.value(this.login);
        }
        if ((Object) this != this.password) {
            fieldIdWriter.writeFieldId(writer, 15);
            writer.value(this.password);
        }
        // Base fields follow this class's own, inside the same object opened by toJson.
        toJsonBodyBaseEntity(gson, writer, fieldIdWriter);
    }
}
