/*
 * Models one catalogue entry with ids, years, title, description, three ratings, artists, genres,
 * seasons, images and a background, served to ContentItem users. fromJson loops over the members
 * of an object and passes each numeric field id to fromJsonField, which sets the matching field.
 * toJsonBody writes every field back under the same ids, so an id change must be made in both
 * methods. writeToParcel and the Parcel constructor share one fixed field order. Several getters
 * return defaults, and getYears and getSeasons store the empty list they create.
 */
package tv.evrodor.entities.ivi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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

import tv.evrodor.content.ContentItem;
import tv.evrodor.entities.start.Background;

public class IviVodItem implements Parcelable, ContentItem {

    private int id;
    private int year;
    /**
     * Read as a list under id 16, but getPoster exposes only the first element's poster.
     */
    private ArrayList<IviThumbnail> poster;
    private ArrayList<IviThumbnail> thumbnail;
    private String title;
    private String description;
    private String iviRating;
    private String kpRating;
    private String imdbRating;
    private ArrayList<String> artists;
    private ArrayList<Integer> years;
    private ArrayList<Integer> genres;
    /**
     * Read as a plain string under id 67 and never built from genres in this class; setGenresStr
     * is its only setter.
     */
    private String genresStr;
    private int kind;
    private ArrayList<Integer> seasons;
    /**
     * Read with Gson's adapter for Background and exposed through getBackground only as its path.
     */
    private Background background;
    private int country;
    private int totalContents;



    /**
     * Set from JSON id 199, and left at 0 when that member is absent or null.
     */
    @Override
    public int getId() {
        return id;
    }

    public int getYear() {
        return year;
    }


    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the first entry's poster, or "" when the list is null or empty; that entry's own
     * poster can still be null.
     */
    public String getPoster() {
        if (poster != null && !poster.isEmpty())
            return poster.get(0).getPoster();
        else
            return "";
    }

    public String getImdbRating() {
        // TextUtils.isEmpty treats null and "" alike, so a missing rating shows as " - " while
        // "7.5" passes through unchanged; the two getters below follow the same rule.
        return TextUtils.isEmpty(imdbRating) ? " - " : imdbRating;
    }

    public String getKpRating() {
        return TextUtils.isEmpty(kpRating) ? " - " : kpRating;
    }

    public String getIviRating() {
        return TextUtils.isEmpty(iviRating) ? " - " : iviRating;
    }

    public ArrayList<String> getArtists() {
        return artists;
    }

    public ArrayList<Integer> getGenres() {
        return genres;
    }

    public String getGenresStr() {
        return genresStr;
    }

    public void setGenresStr(String genresStr) {
        this.genresStr = genresStr;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Same rule as getPoster, applied to the thumbnail list; each entry's single poster field
     * supplies the image.
     */
    public String getThumbnail() {
        if (thumbnail != null && !thumbnail.isEmpty())
            return thumbnail.get(0).getPoster();
        else
            return "";
    }

    public ArrayList<Integer> getSeasons() {
        // The empty list created here is stored, so after this call toJsonBody writes [] for id
        // 112 and writeToParcel writes an empty list instead of null.
        if (seasons == null)
            seasons = new ArrayList<>();
        return seasons;
    }

    public int getTotalContents() {
        return totalContents;
    }

    public int getCountry() {
        return country;
    }

    public ArrayList<Integer> getYears() {
        // Like getSeasons, replaces a null list with a stored empty one, which later serialization
        // then writes under id 192.
        if (years == null)
            years = new ArrayList<>();
        return years;
    }

    public String getBackground()
    {
        // Returns null, not "", when background is absent, unlike getPoster and getThumbnail.
        return background != null ? background.getPath() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one;
        // moving or adding a field in only one of the two methods shifts every later read.
        dest.writeInt(this.id);
        dest.writeInt(this.year);
        dest.writeList(this.years);
        dest.writeInt(this.country);
        dest.writeInt(this.kind);
        dest.writeInt(this.totalContents);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imdbRating);
        dest.writeString(this.iviRating);
        dest.writeString(this.kpRating);
        dest.writeList(this.genres);
        dest.writeStringList(this.artists);
        dest.writeList(this.seasons);
        // Written with the caller's flags and read back with Background's class loader.
        dest.writeParcelable(this.background, flags);
        // Typed lists need the matching CREATOR on read: IviThumbnail.CREATOR for poster,
        // IviThumbnail.CREATOR for thumbnail.
        dest.writeTypedList(this.poster);
        dest.writeTypedList(this.thumbnail);
        dest.writeString(this.genresStr);
    }

    public IviVodItem() {
    }

    protected IviVodItem(Parcel in) {
        this.id = in.readInt();
        this.year = in.readInt();
        // years, genres and seasons are allocated before readList fills them, so they are non-null
        // after unparcelling, though JSON reading can leave them null.
        this.years = new ArrayList<Integer>();
        in.readList(this.years, Integer.class.getClassLoader());
        this.country = in.readInt();
        this.kind = in.readInt();
        this.totalContents = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.imdbRating = in.readString();
        this.iviRating = in.readString();
        this.kpRating = in.readString();
        this.genres = new ArrayList<Integer>();
        in.readList(this.genres, Integer.class.getClassLoader());
        // artists, poster and thumbnail are built by the Parcel calls themselves rather than
        // filled into a list made here.
        this.artists = in.createStringArrayList();
        this.seasons = new ArrayList<Integer>();
        in.readList(this.seasons, Integer.class.getClassLoader());
        this.background = in.readParcelable(Background.class.getClassLoader());
        this.poster = in.createTypedArrayList(IviThumbnail.CREATOR);
        this.thumbnail = in.createTypedArrayList(IviThumbnail.CREATOR);
        this.genresStr = in.readString();
    }

    public static final Creator<IviVodItem> CREATOR = new Creator<IviVodItem>() {
        @Override
        public IviVodItem createFromParcel(Parcel source) {
            return new IviVodItem(source);
        }

        @Override
        public IviVodItem[] newArray(int size) {
            return new IviVodItem[size];
        }
    };

    /**
     * Each member name becomes an id through optimizedJsonReader; fromJsonField must consume
     * exactly one value per id so that hasNext next sees a name.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // The do-while body runs once: every case either returns or breaks to the return after the
        // switch.
        boolean isNotNull;
        do {
            // Peeked before the switch so each case can choose between nextNull and reading a
            // value of its expected type.
            isNotNull = reader.peek() != JsonToken.NULL;
            switch (fieldId) {
                case 22: {
                    // Id 22 maps to no field here, so its value is skipped whole, as the default
                    // case does for unknown ids.
                    reader.skipValue();
                    return;
                }
                case 16: {
                    if (!isNotNull) {
                        this.poster = null;
                        reader.nextNull();
                    } else {

                        // The token carries ArrayList<IviThumbnail>, so Gson reads each element as
                        // an IviThumbnail.
                        this.poster = gson.getAdapter(new IviVodItemposterTypeToken()).read(reader);
                    }
                    return;
                }
                case 6: {
                    if (!isNotNull) {
                        // For the int fields a JSON null leaves the current value, which is 0 on a
                        // fresh instance, because an int cannot hold null.
                        reader.nextNull();
                    } else {
                        try {
                            // nextInt also accepts a numeric string such as "2015"; a value like
                            // "2015a" or 1.5 throws NumberFormatException, which is rethrown as
                            // JsonSyntaxException so callers see Gson's parse error type.
                            this.year = reader.nextInt();

                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }

                    }

                    break;
                }
                case 255: {
                    if (!isNotNull) {
                        this.thumbnail = null;
                        reader.nextNull();
                    } else {

                        this.thumbnail = gson.getAdapter(new IviVodItemthumbnailTypeToken()).read(reader);
                    }
                    return;
                }
                case 151: {
                    if (!isNotNull) {
                        this.title = null;
                        reader.nextNull();
                    } else {
                        // A boolean is stored as "true" or "false", and any other non-null value
                        // goes to nextString, which returns numbers as text; description, the
                        // three ratings and genresStr use the same conversion.
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.title = reader.nextString();
                        } else {
                            this.title = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 146: {
                    if (!isNotNull) {
                        this.description = null;
                        reader.nextNull();
                    } else {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.description = reader.nextString();
                        } else {
                            this.description = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 179: {
                    if (!isNotNull) {
                        this.iviRating = null;
                        reader.nextNull();
                    } else {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.iviRating = reader.nextString();
                        } else {
                            this.iviRating = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 194: {
                    if (!isNotNull) {
                        this.kpRating = null;
                        reader.nextNull();
                    } else {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.kpRating = reader.nextString();
                        } else {
                            this.kpRating = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 68: {
                    if (!isNotNull) {
                        this.imdbRating = null;
                        reader.nextNull();
                    } else {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.imdbRating = reader.nextString();
                        } else {
                            this.imdbRating = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 64: {
                    if (!isNotNull) {
                        this.artists = null;
                        reader.nextNull();
                    } else {

                        // artists, years, genres and seasons are replaced by new Gson-built lists,
                        // so a list taken earlier from a getter no longer belongs to this object.
                        this.artists = gson.getAdapter(new IviVodItemartistsTypeToken()).read(reader);
                    }
                    return;
                }
                case 192: {
                    if (!isNotNull) {
                        this.years = null;
                        reader.nextNull();
                    } else {

                        this.years = gson.getAdapter(new IviVodItemyearsTypeToken()).read(reader);
                    }
                    return;
                }
                case 86: {
                    if (!isNotNull) {
                        reader.nextNull();
                    } else {
                        try {
                            this.country = reader.nextInt();

                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                        // Unlike the other int cases, a non-null country returns here; a null
                        // breaks to the shared return, which has the same effect.
                        return;
                    }

                    break;
                }
                case 162: {
                    if (!isNotNull) {
                        this.genres = null;
                        reader.nextNull();
                    } else {

                        this.genres = gson.getAdapter(new IviVodItemgenresTypeToken()).read(reader);
                    }
                    return;
                }
                case 67: {
                    if (!isNotNull) {
                        this.genresStr = null;
                        reader.nextNull();
                    } else {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.genresStr = reader.nextString();
                        } else {
                            this.genresStr = Boolean.toString(reader.nextBoolean());
                        }
                    }
                    return;
                }
                case 303: {
                    if (!isNotNull) {
                        reader.nextNull();
                    } else {
                        try {
                            this.kind = reader.nextInt();

                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }

                    }

                    break;
                }
                case 112: {
                    if (!isNotNull) {
                        this.seasons = null;
                        reader.nextNull();
                    } else {

                        // A JSON null sets seasons to null, which getSeasons later turns into a
                        // stored empty list.
                        this.seasons = gson.getAdapter(new IviVodItemseasonsTypeToken()).read(reader);
                    }
                    return;
                }
                case 320: {
                    if (!isNotNull) {
                        this.background = null;
                        reader.nextNull();
                    } else {

                        // Uses whatever adapter the Gson instance holds for the Background class.
                        this.background = gson.getAdapter(Background.class).read(reader);
                    }
                    return;
                }

                case 124: {
                    if (!isNotNull) {
                        reader.nextNull();
                    } else {
                        try {
                            this.totalContents = reader.nextInt();

                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }

                    }

                    break;
                }
                case 199: {
                    if (!isNotNull) {
                        reader.nextNull();
                    } else {
                        try {
                            this.id = reader.nextInt();

                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }

                    }

                    break;
                }

                default: {
                    // Unknown ids have their whole value skipped, nested arrays or objects
                    // included, so the reader stays on a member boundary.
                    reader.skipValue();
                    break;
                }
            }
            return;
        } while (true);
    }

    /**
     * Wraps toJsonBody in one object; member names come only from optimizedJsonWriter through the
     * numeric ids.
     */
    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    @SuppressWarnings("deprecation")
    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        // The generated guards below are always true, so null values are written too.
        optimizedJsonWriter.writeFieldId(writer, 199);
        // The int fields are written without any check, so a value never set from JSON goes out as
        // 0.
        writer.value(Integer.valueOf(id));
        optimizedJsonWriter.writeFieldId(writer, 6);
        writer.value(Integer.valueOf(year));
        if ((Object) this != this.years) {
            optimizedJsonWriter.writeFieldId(writer, 192);
            // Lists, background and the image lists use AdapterProvider with the same type tokens
            // as reading, so each list keeps its element type on a round trip.
            AdapterProvider.getAdapter(gson, new IviVodItemyearsTypeToken(), this.years).write(writer, this.years);
        }
        optimizedJsonWriter.writeFieldId(writer, 86);
        writer.value(Integer.valueOf(country));
        optimizedJsonWriter.writeFieldId(writer, 303);
        writer.value(Integer.valueOf(kind));
        optimizedJsonWriter.writeFieldId(writer, 124);
        writer.value(Integer.valueOf(totalContents));
        if ((Object) this != this.title) {
            optimizedJsonWriter.writeFieldId(writer, 151);
            writer.value(this.title);
        }
        if ((Object) this != this.description) {
            optimizedJsonWriter.writeFieldId(writer, 146);
            writer.value(this.description);
        }
        if ((Object) this != this.imdbRating) {
            optimizedJsonWriter.writeFieldId(writer, 68);
            writer.value(this.imdbRating);
        }
        if ((Object) this != this.iviRating) {
            optimizedJsonWriter.writeFieldId(writer, 179);
            writer.value(this.iviRating);
        }
        if ((Object) this != this.kpRating) {
            optimizedJsonWriter.writeFieldId(writer, 194);
            writer.value(this.kpRating);
        }
        if ((Object) this != this.genres) {
            optimizedJsonWriter.writeFieldId(writer, 162);
            AdapterProvider.getAdapter(gson, new IviVodItemgenresTypeToken(), this.genres).write(writer, this.genres);
        }
        if ((Object) this != this.artists) {
            optimizedJsonWriter.writeFieldId(writer, 64);
            AdapterProvider.getAdapter(gson, new IviVodItemartistsTypeToken(), this.artists).write(writer, this.artists);
        }
        if ((Object) this != this.seasons) {
            optimizedJsonWriter.writeFieldId(writer, 112);
            AdapterProvider.getAdapter(gson, new IviVodItemseasonsTypeToken(), this.seasons).write(writer, this.seasons);
        }
        if ((Object) this != this.background) {
            optimizedJsonWriter.writeFieldId(writer, 320);
            AdapterProvider.getAdapter(gson, Background.class, this.background).write(writer, this.background);
        }
        if ((Object) this != this.poster) {
            optimizedJsonWriter.writeFieldId(writer, 16);
            AdapterProvider.getAdapter(gson, new IviVodItemposterTypeToken(), this.poster).write(writer, this.poster);
        }
        if ((Object) this != this.thumbnail) {
            optimizedJsonWriter.writeFieldId(writer, 255);
            AdapterProvider.getAdapter(gson, new IviVodItemthumbnailTypeToken(), this.thumbnail).write(writer, this.thumbnail);
        }
        if ((Object) this != this.genresStr) {
            optimizedJsonWriter.writeFieldId(writer, 67);
            writer.value(this.genresStr);
        }
    }

}
