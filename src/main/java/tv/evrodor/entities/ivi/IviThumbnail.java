/*
 * Holds one poster string and carries it through an Android Parcel and through Gson's streaming
 * JSON, where members are named by numeric ids from a FieldIdReader and a FieldIdWriter. fromJson
 * walks one object and hands each id to fromJsonField, which fills poster for id 14 and skips
 * every other id. toJson wraps toJsonBody, which emits id 14 with the value, so reader and writer
 * must agree on that id.
 */
package tv.evrodor.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

public class IviThumbnail implements Parcelable {
    public String getPoster() {
        return poster;
    }

    private String poster;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poster);
    }

    /**
     * Reads poster back as the single string writeToParcel wrote; being private, it is reached
     * only through CREATOR.
     */
    private IviThumbnail(Parcel in) {
        this.poster = in.readString();
    }

    public static final Creator<IviThumbnail> CREATOR = new Creator<IviThumbnail>() {
        @Override
        public IviThumbnail createFromParcel(Parcel source) {
            return new IviThumbnail(source);
        }

        @Override
        public IviThumbnail[] newArray(int size) {
            return new IviThumbnail[size];
        }
    };

    public IviThumbnail() {}

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Peeked before anything is consumed, because the branch below must choose between
        // nextNull and reading a value.
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        if (fieldId == 14) {
            if (!isNotNull) {
                this.poster = null;
                reader.nextNull();
            } else {
                // A JSON boolean is stored as "true" or "false"; other values go through
                // nextString, which also returns a number as its text, so 3 becomes "3".
                if (reader.peek() != JsonToken.BOOLEAN) {
                    this.poster = reader.nextString();
                } else {
                    this.poster = Boolean.toString(reader.nextBoolean());
                }
            }
            return;
        }
        // For ids other than 14 the whole value is consumed, nested arrays or objects included, so
        // the loop in fromJson next sees a member name.
        reader.skipValue();
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    @SuppressWarnings("deprecation")
    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        // Generated guard; always true, so null values are written too.
        if((Object) this != this.poster) {
            optimizedJsonWriter.writeFieldId(writer, 14);
            writer.value(this.poster);
        }
    }
}
