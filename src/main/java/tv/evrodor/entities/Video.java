/*
 * Holds a video's numeric id, title and format, and carries them through Android Parcels and
 * through streamed JSON whose keys are integer field ids. fromJson walks one object and hands each
 * id to fromJsonField, which sets the matching field and skips values it has no case for. toJson
 * opens an object and toJsonBody writes all three fields into it. The Parcel constructor reads id,
 * title and format in the same order writeToParcel writes them.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

public class Video implements Parcelable {
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    private int id;
    private String title;
    private String format;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(format);
    }

    /**
     * Private, so outside code turns parcels back into objects only through CREATOR.
     */
    private Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        format = in.readString();
    }

    public Video() {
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
        // Checked before the switch so a null token can be consumed with nextNull instead of being
        // read as a value.
        boolean jsonNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 199:
                if (jsonNotNull) {
                    // nextInt rejects values that are not whole ints, such as 1.5 or "abc", with
                    // NumberFormatException; it is rethrown as Gson's JsonSyntaxException so
                    // callers see a single parse error type.
                    try {
                        id = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null id leaves the field at its current value, 0 for a fresh object, while
                    // the string fields below are reset to null.
                    reader.nextNull();
                }
                break;
            case 151:
                if (jsonNotNull) {
                    // A JSON boolean becomes the text "true" or "false"; numbers reach nextString
                    // and are kept as their text.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        title = Boolean.toString(reader.nextBoolean());
                    } else {
                        title = reader.nextString();
                    }
                } else {
                    title = null;
                    reader.nextNull();
                }
                break;
            case 306:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        format = Boolean.toString(reader.nextBoolean());
                    } else {
                        format = reader.nextString();
                    }
                } else {
                    format = null;
                    reader.nextNull();
                }
                break;
            default:
                // Unknown ids are skipped whole, nested objects and arrays included, which keeps
                // the loop in fromJson aligned on the next key.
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
        // Written without a check, so a Video never filled from JSON still emits 0.
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(id));
        // The reference comparison never matches a String, so title and format are written every
        // time, null included.
        if ((Object) this != title) {
            fieldIdWriter.writeFieldId(writer, 151);
            writer.value(title);
        }
        if ((Object) this != format) {
            fieldIdWriter.writeFieldId(writer, 306);
            writer.value(format);
        }
    }
}
