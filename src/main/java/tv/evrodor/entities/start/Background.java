/*
 * Holds one background record, a path and two image strings. It is passed between Android
 * components as a Parcel and read and written as JSON keyed by numeric field ids. fromJson walks
 * an object, asks the FieldIdReader for each key's id and lets fromJsonField fill the matching
 * field. toJson wraps toJsonBody, which emits the same three ids. Lombok's @Getter supplies the
 * getters.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import lombok.Getter;

@Getter
public class Background implements Parcelable {

    private String path;
    private String image15x;
    private String image1x;

    /**
     * Sets only the two image fields and leaves path null.
     */
    public Background(String image15x, String image1x) {
        this.image15x = image15x;
        this.image1x = image1x;
    }

    /**
     * Reads path, then image15x, then image1x, the order writeToParcel writes them; changing one
     * side alone shifts values into the wrong fields.
     */
    private Background(Parcel in) {
        this.path = in.readString();
        this.image15x = in.readString();
        this.image1x = in.readString();
    }

    public Background() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(image15x);
        dest.writeString(image1x);
    }

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        // OptimizedBackgroundTypeAdapter.read handles a JSON null before calling this, because
        // beginObject accepts only the start of an object.
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Field ids: 14 = path, 69 = image15x, 190 = image1x
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        int present;
        // The do-while(false) body runs once; present notes a JSON null before any branch consumes
        // the value.
        do {
            if (reader.peek() != JsonToken.NULL) {
                present = 1;
            } else {
                present = 0;
            }
            if (fieldId == 14) {
                if (present == 0) {
                    path = null;
                    reader.nextNull();
                    return;
                }
                // A boolean is kept as text, so true becomes "true"; strings and numbers go
                // through nextString, which returns a number's literal text.
                if (reader.peek() == JsonToken.BOOLEAN) {
                    path = Boolean.toString(reader.nextBoolean());
                    return;
                }
                path = reader.nextString();
                return;
            }
        } while (false);
        if (fieldId != 69) {
            if (fieldId != 190) {
                // An unmatched id has its whole value, nested objects included, skipped so the
                // reader stays positioned on the next key.
                reader.skipValue();
            } else {
                if (present == 0) {
                    image1x = null;
                    reader.nextNull();
                    return;
                }
                if (reader.peek() == JsonToken.BOOLEAN) {
                    image1x = Boolean.toString(reader.nextBoolean());
                    return;
                }
                image1x = reader.nextString();
            }
        } else {
            if (present == 0) {
                image15x = null;
                reader.nextNull();
                return;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                image15x = Boolean.toString(reader.nextBoolean());
                return;
            }
            image15x = reader.nextString();
        }
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // A String field is never the same object as this, so the test passes and each id is
        // written on every call, with nulls going through writer.value(null).
        if ((Object) this != path) {
            fieldIdWriter.writeFieldId(writer, 14);
            writer.value(path);
        }
        if ((Object) this != image15x) {
            fieldIdWriter.writeFieldId(writer, 69);
            writer.value(image15x);
        }
        if ((Object) this != image1x) {
            fieldIdWriter.writeFieldId(writer, 190);
            writer.value(image1x);
        }
    }

    public static final Creator<Background> CREATOR = new Creator<Background>() {
        @Override
        public Background createFromParcel(Parcel in) {
            return new Background(in);
        }

        @Override
        public Background[] newArray(int size) {
            return new Background[size];
        }
    };
}
