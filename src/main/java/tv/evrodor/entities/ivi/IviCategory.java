/*
 * Describes one category with an id, a title, a content count and its list of IviGenre entries,
 * and moves it between processes as a Parcelable or through a field-id-keyed JSON stream. fromJson
 * walks the object and hands each field id to fromJsonField, which stores ids 151, 162, 199 and
 * 348 and skips every other value. toJson writes the same four fields in the order 199, 151, 348,
 * 162. It has no parent class, so unknown ids are skipped rather than delegated.
 */
package tv.evrodor.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;
import java.util.ArrayList;

public class IviCategory implements Parcelable {
    /**
     * SEARCH and FAVORITES take the two highest int values, 2147483646 and 2147483647.
     */
    public static final int SEARCH = Integer.MAX_VALUE - 1;
    public static final int FAVORITES = Integer.MAX_VALUE;
    private static final String ALL = "Все";
    public static final Creator<IviCategory> CREATOR = new Creator<IviCategory>() {
        public IviCategory createFromParcel(Parcel source) {
            return new IviCategory(source);
        }

        public IviCategory[] newArray(int size) {
            return new IviCategory[size];
        }
    };
    private int id;
    private String title;
    private int contentCount;
    private ArrayList<IviGenre> genres;

    /**
     * Seeds genres with one IviGenre that repeats this title and id; that genre's own id is -1
     * from its constructor. For example, new IviCategory(7, "X") gives genres [IviGenre with id
     * -1, title "X", categoryId 7] and contentCount 0.
     */
    public IviCategory(int id, String title) {
        this.id = id;
        this.title = title;
        this.genres = new ArrayList();
        this.genres.add(new IviGenre(title, this.id));
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<IviGenre> getGenres() {
        return this.genres;
    }

    /**
     * The write order id, title, contentCount, genres must match the Parcel constructor below;
     * reordering either side shifts every later value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.contentCount);
        dest.writeList(this.genres);
    }

    /**
     * genres gets a fresh list before readList fills it, so this constructor never leaves the
     * field null.
     */
    private IviCategory(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.contentCount = in.readInt();
        this.genres = new ArrayList();
        in.readList(this.genres, IviGenre.class.getClassLoader());
    }

    /**
     * Leaves every field at its default, with genres null, for the JSON reader to fill.
     */
    public IviCategory() {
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
        while (true) {
            // Peeked before dispatch so that every handled id can tell a JSON null from a value
            // without consuming it.
            boolean isNotNull = reader.peek() != JsonToken.NULL;
            switch (fieldId) {
                // these field ids are read past without being stored
                case 22:
                case 34:
                case 273:
                case 293:
                    reader.skipValue();
                    return;
                case 151:
                    if (isNotNull) {
                        // A boolean token is turned into the text true or false instead of failing
                        // on nextString.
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
                case 162:
                    if (isNotNull) {
                        // Reads through Gson's list adapter for IviGenre and replaces any list set
                        // by a constructor.
                        this.genres = (ArrayList) gson.getAdapter(new IviCategorygenresTypeToken()).read(reader);
                        return;
                    } else {
                        this.genres = null;
                        reader.nextNull();
                        return;
                    }
                case 199:
                    if (isNotNull) {
                        try {
                            // A NumberFormatException from nextInt is rethrown as
                            // JsonSyntaxException, so callers see one parse error type.
                            this.id = reader.nextInt();
                            return;
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        // A null id leaves the previous value in place, 0 on a fresh object, since
                        // an int cannot hold null.
                        reader.nextNull();
                        return;
                    }
                case 348:
                    if (isNotNull) {
                        try {
                            this.contentCount = reader.nextInt();
                            return;
                        } catch (NumberFormatException e2) {
                            throw new JsonSyntaxException(e2);
                        }
                    } else {
                        // As with id, a null keeps the current contentCount.
                        reader.nextNull();
                        return;
                    }
                default:
                    reader.skipValue();
                    return;
            }
        }
    }

    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // The JSON write order is 199, 151, 348, 162, unlike the Parcel order; fromJson matches by
        // id, not by position.
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(this.id));
        // always true: the field is written even when it is null
        if ((Object) this != this.title) {
            fieldIdWriter.writeFieldId(writer, 151);
            writer.value(this.title);
        }
        fieldIdWriter.writeFieldId(writer, 348);
        writer.value(Integer.valueOf(this.contentCount));
        if ((Object) this != this.genres) {
            fieldIdWriter.writeFieldId(writer, 162);
            // The type token gives AdapterProvider the element type IviGenre for the list.
            AdapterProvider.getAdapter(gson, new IviCategorygenresTypeToken(), this.genres).write(writer, this.genres);
        }
    }
}
