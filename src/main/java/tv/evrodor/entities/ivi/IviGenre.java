/*
 * Stores a genre's id, title and owning category id, passes it between processes as a Parcelable,
 * and reads or writes it as a field-id-keyed JSON object. fromJson sends each field id to
 * fromJsonField, which fills ids 61, 151 and 199 and skips everything else. toJson writes 199,
 * then 61, then 151. Setters allow any field to change after construction.
 */
package tv.evrodor.entities.ivi;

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

public class IviGenre implements Parcelable {
    public static final Creator<IviGenre> CREATOR = new Creator<IviGenre>() {
        public IviGenre createFromParcel(Parcel source) {
            return new IviGenre(source);
        }

        public IviGenre[] newArray(int size) {
            return new IviGenre[size];
        }
    };
    private int id;
    private String title;
    private int categoryId ;

    /**
     * Sets id to -1, so a genre built this way carries -1 until setId or a JSON id 199 replaces
     * it; IviCategory uses this constructor to seed its genre list.
     */
    public IviGenre(String title, int categoryId) {
        this.id = -1;
        this.categoryId = categoryId;
        this.title = title;
    }

    /**
     * Empty instance for JSON reading: id and categoryId are 0 and title is null.
     */
    public IviGenre() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The order is id, categoryId, title; the Parcel constructor reads in the same order and must
     * change along with it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.categoryId);
        dest.writeString(this.title);
    }

    /**
     * Protected rather than private, so subclasses can unparcel through it.
     */
    protected IviGenre(Parcel in) {
        this.id = in.readInt();
        this.categoryId = in.readInt();
        this.title = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull;
        // the peek runs once for every field id
        do {
            isNotNull = reader.peek() != JsonToken.NULL;
        } while (false);
        switch (fieldId) {
            case 61:
                if (isNotNull) {
                    try {
                        // nextInt failures are rethrown as JsonSyntaxException.
                        this.categoryId = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null keeps the current categoryId, 0 on a fresh instance.
                    reader.nextNull();
                    return;
                }
            case 151:
                if (isNotNull) {
                    // A boolean title is stored as the text true or false.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        this.title = Boolean.toString(reader.nextBoolean());
                        return;
                    } else {
                        this.title = reader.nextString();
                        return;
                    }
                } else {
                    this.title = null;
                    reader.nextNull();
                    return;
                }
            case 199:
                if (isNotNull) {
                    try {
                        this.id = reader.nextInt();
                        return;
                    } catch (NumberFormatException e2) {
                        throw new JsonSyntaxException(e2);
                    }
                } else {
                    // A null id keeps the current value, which is -1 only for instances built with
                    // the two-argument constructor.
                    reader.nextNull();
                    return;
                }
            default:
                // Other ids are skipped whole.
                reader.skipValue();
                return;
        }
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // Both ints are always written, even when they are -1 or 0; the title follows last.
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(this.id));
        fieldIdWriter.writeFieldId(writer, 61);
        writer.value(Integer.valueOf(this.categoryId));
        // always true: the field is written even when it is null
        if ((Object) this != this.title) {
            fieldIdWriter.writeFieldId(writer, 151);
            writer.value(this.title);
        }
    }
}
