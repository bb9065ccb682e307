/*
 * Describes one content entry, a named item with a description and poster, offered to the app as a
 * ContentItem and moved through Parcels and streamed JSON keyed by integer ids. It can be filled
 * from JSON, from a Parcel, through setters, or from a Video, which marks it as a video. fromJson
 * hands each key id to fromJsonField, which fills the six fields and skips unknown ids; toJsonBody
 * writes them back with id first and isVideo last. getPosterLink prefers an explicit link and
 * otherwise builds one from the app's default base and the poster.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.TorrovoApp;
import tv.evrodor.content.ContentItem;

public class VodItem implements Parcelable, ContentItem {
    public static final Creator<VodItem> CREATOR = new Creator<VodItem>() {
        @Override
        public VodItem createFromParcel(Parcel in) {
            return new VodItem(in);
        }

        @Override
        public VodItem[] newArray(int size) {
            return new VodItem[size];
        }
    };
    private int id;
    private String name;
    private String description;
    private String poster;
    private String posterLink;
    /**
     * Set by the Video constructor or by JSON id 178; stays false in every other path.
     */
    private boolean isVideo;

    public VodItem() {
    }

    /**
     * Takes only id and title from the Video; its format is not copied, and description, poster
     * and posterLink stay null.
     */
    public VodItem(Video video) {
        id = video.getId();
        name = video.getTitle();
        isVideo = true;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces a null name with the empty string and keeps it, so getTitle never returns null and
     * a later toJson writes "" rather than null.
     */
    public String getName() {
        if (name == null) {
            name = "";
        }

        return name;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * Background reuses the poster value, so setPoster changes both.
     */
    public String getBackground() {
        return getPoster();
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * A null or empty posterLink falls back to TorrovoApp.getMwDefault() joined directly with the
     * poster, with no separator added. For example, base B and poster p.jpg give Bp.jpg.
     */
    public String getPosterLink() {
        if (TextUtils.isEmpty(posterLink)) {
            return TorrovoApp.getMwDefault() + getPoster();
        } else {
            return posterLink;
        }
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, description, poster and posterLink, the order the Parcel constructor
        // reads them back; a new field has to be added at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.poster);
        dest.writeString(this.posterLink);
    }

    protected VodItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.poster = in.readString();
        this.posterLink = in.readString();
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
        // Checked once so each case can tell a null token, which must be consumed with nextNull,
        // from a value.
        boolean jsonNotNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 199:
                if (jsonNotNull) {
                    try {
                        // Values that are not whole ints, such as 1.5 or "abc", raise
                        // NumberFormatException, rethrown as JsonSyntaxException.
                        id = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null id leaves id unchanged, 0 for a fresh object.
                    reader.nextNull();
                }
                break;
            case 128:
                if (jsonNotNull) {
                    // A JSON boolean becomes the text "true" or "false"; other scalars, numbers
                    // included, are taken as text by nextString.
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
            case 146:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        description = Boolean.toString(reader.nextBoolean());
                    } else {
                        description = reader.nextString();
                    }
                } else {
                    description = null;
                    reader.nextNull();
                }
                break;
            case 49:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        poster = Boolean.toString(reader.nextBoolean());
                    } else {
                        poster = reader.nextString();
                    }
                } else {
                    poster = null;
                    reader.nextNull();
                }
                break;
            case 178:
                if (jsonNotNull) {
                    // Read through Gson's Boolean adapter, which also accepts the string form;
                    // null was handled before this branch, so unboxing into the primitive never
                    // sees null.
                    isVideo = gson.getAdapter(Boolean.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 165:
                if (jsonNotNull) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        posterLink = Boolean.toString(reader.nextBoolean());
                    } else {
                        posterLink = reader.nextString();
                    }
                } else {
                    posterLink = null;
                    reader.nextNull();
                }
                break;
            default:
                // Unknown ids are skipped whole so reading resumes at the next key.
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
        // The id is written first, with no check, so an unfilled item emits 0.
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(id));
        // Never the same reference as this object, so each string field is written every time,
        // null included.
        if ((Object) this != this.name) {
            fieldIdWriter.writeFieldId(writer, 128);
            writer.value(name);
        }
        if ((Object) this != this.description) {
            fieldIdWriter.writeFieldId(writer, 146);
            writer.value(description);
        }
        if ((Object) this != poster) {
            fieldIdWriter.writeFieldId(writer, 49);
            writer.value(poster);
        }
        if ((Object) this != posterLink) {
            fieldIdWriter.writeFieldId(writer, 165);
            writer.value(posterLink);
        }
        // isVideo is always written, last, as a JSON boolean.
        fieldIdWriter.writeFieldId(writer, 178);
        writer.value(isVideo);
    }
}
