/*
 * Wraps a single poster string that can cross Android Parcels and streamed JSON whose keys are
 * read and written as integer ids. fromJson loops over one object's keys and sets poster from id
 * 174, skipping every other value. toJson writes that same id back inside a new object.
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

public class VodImage implements Parcelable {
    public static final Creator<VodImage> CREATOR = new Creator<VodImage>() {
        @Override
        public VodImage createFromParcel(Parcel in) {
            return new VodImage(in);
        }

        @Override
        public VodImage[] newArray(int size) {
            return new VodImage[size];
        }
    };
    private String poster;

    public VodImage() {
    }

    public String getPoster() {
        return poster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poster);
    }

    /**
     * Reads the one string that writeToParcel wrote.
     */
    protected VodImage(Parcel in) {
        this.poster = in.readString();
    }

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
        // Checked first so that an explicit null resets poster and is consumed by nextNull, while
        // a boolean becomes "true" or "false" and other scalars are read as text.
        boolean jsonNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 174:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.poster = Boolean.toString(reader.nextBoolean());
                    } else {
                        this.poster = reader.nextString();
                    }
                } else {
                    this.poster = null;
                    reader.nextNull();
                }
                break;
            default:
                // Other ids are skipped whole, nested values included, so reading stays on the
                // next key.
                reader.skipValue();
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
        // Always true, since a String is never this object, so poster is written even when null.
        if ((Object) this != this.poster) {
            fieldIdWriter.writeFieldId(writer, 174);
            writer.value(this.poster);
        }
    }
}
