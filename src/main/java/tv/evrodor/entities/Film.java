/*
 * Holds one film's catalogue data (titles, credits, ratings, poster references and lists of videos
 * and images) and converts it to and from an Android Parcel and a streaming JSON form keyed by
 * integer field ids. On the JSON side, fromJson$96 opens the object and hands each id from the
 * FieldIdReader to fromJsonField$96, which fills one field. toJson$96 wraps toJsonBody$96, which
 * writes the fields back under the same ids. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. The two list fields go through Gson adapters built from
 * FilmvideosTypeToken and FilmimagesTypeToken.
 */
package tv.evrodor.entities;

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

public class Film implements Parcelable {
    /**
     * The int fields id, lenght and year start at 0 and keep their current value when the JSON
     * carries null for them, because the reader only consumes the null.
     */
    private int id;
    private String name;
    private String description;
    private String poster;
    private String posterlink;
    private int lenght;
    private int year;
    private String genreStr;
    private String director;
    private String scenario;
    private String actors;
    private String rateImdb;
    private String rateKinopoisk;
    private String country;
    /**
     * Can be null after a JSON null is read, but a Film rebuilt from a parcel always has a list
     * here, possibly empty.
     */
    private ArrayList<Video> videos;
    private ArrayList<VodImage> images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces a null description with an empty string and stores it, so this getter never returns
     * null and later parcel or JSON output carries the empty string.
     */
    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    public String getPoster() {
        return poster;
    }

    public String getPosterlink() {
        return posterlink;
    }

    public int getLength() {
        return lenght;
    }

    public String getGenre_str() {
        return genreStr;
    }

    public int getYear() {
        return year;
    }

    public String getDirector() {
        return director;
    }

    public String getScenario() {
        return scenario;
    }

    public String getActors() {
        return actors;
    }

    public String getRateImdb() {
        return rateImdb;
    }

    public String getRateKinopoisk() {
        return rateKinopoisk;
    }

    public String getCountry() {
        return country;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public ArrayList<VodImage> getImages() {
        return images;
    }

    /**
     * createFromParcel delegates to the private Parcel constructor; newArray only allocates, so
     * every slot starts null.
     */
    public static final Parcelable.Creator<Film> CREATOR = new Parcelable.Creator<Film>() {
        @Override
        public final Film createFromParcel(Parcel in) {
            return new Film(in);
        }

        @Override
        public final Film[] newArray(int size) {
            return new Film[size];
        }
    };

    /**
     * The field order here is a contract with the Parcel constructor, which reads value for value.
     * Adding, removing or reordering a field on one side only shifts every later value. The lists
     * go through writeList, so each element must be a type that Parcel.writeValue can write.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(description);
        out.writeString(poster);
        out.writeString(posterlink);
        out.writeInt(lenght);
        out.writeInt(year);
        out.writeString(genreStr);
        out.writeString(director);
        out.writeString(scenario);
        out.writeString(actors);
        out.writeString(rateImdb);
        out.writeString(rateKinopoisk);
        out.writeString(country);
        out.writeList(videos);
        out.writeList(images);
    }

    /**
     * Reads in writeToParcel's order. Each list is created before readList fills it, so a list
     * written as null comes back empty rather than null. The Video and VodImage class loaders let
     * the elements be recreated.
     */
    private Film(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        poster = in.readString();
        posterlink = in.readString();
        lenght = in.readInt();
        year = in.readInt();
        genreStr = in.readString();
        director = in.readString();
        scenario = in.readString();
        actors = in.readString();
        rateImdb = in.readString();
        rateKinopoisk = in.readString();
        country = in.readString();
        videos = new ArrayList<>();
        in.readList(videos, Video.class.getClassLoader());
        images = new ArrayList<>();
        in.readList(images, VodImage.class.getClassLoader());
    }
    /**
     * Leaves every field at null or 0 until fromJson$96 or the fields' own readers fill it.
     */
    public Film() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Consumes exactly one JSON object. Each property name becomes an integer id through the
     * FieldIdReader, and fromJsonField$96 is called with the reader on that property's value.
     * Every branch there consumes exactly one value, which keeps hasNext and endObject in step; a
     * missing or extra read would misalign the stream.
     */
    public void fromJson$96(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$96(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }
    /**
     * Dispatches on the numeric id to a single field. The loop body always returns, so it runs
     * once. _isNotNull is sampled before the switch so that each branch can tell a JSON null from
     * a real value.
     */
    protected void fromJsonField$96(Gson gson, JsonReader reader, int _fieldId) throws IOException {
        boolean _isNotNull;
        while (true) {
            _isNotNull = reader.peek() != JsonToken.NULL;
            switch(_fieldId) {
                // Id 11 is videos: a non-null value goes through Gson's adapter for
                // ArrayList<Video>, while null clears the list and consumes the null token.
                case 11:
                    if (_isNotNull) {
                        videos = (ArrayList<Video>) gson.getAdapter(new FilmvideosTypeToken()).read(reader);
                    } else {
                        videos = null;
                        reader.nextNull();
                    }
                    return;
                // Id 22 and every id not listed under default skip the whole value, whatever its
                // shape, so unexpected properties do not stop parsing.
                case 22:
                    reader.skipValue();
                    return;
                // Id 6 is year. nextInt also accepts a quoted number, so "2015" gives 2015. A
                // fraction or text raises NumberFormatException, which is rethrown as
                // JsonSyntaxException.
                case 6:
                    if (_isNotNull) {
                        try {
                            year = reader.nextInt();
                        } catch (NumberFormatException ex) {
                            throw new JsonSyntaxException(ex);
                        }
                    } else {
                        reader.nextNull();
                    }
                    return;
                // String fields take a boolean token as its text, so true becomes "true". Numbers
                // arrive through nextString as their literal text, so 7.5 gives "7.5". Each string
                // field below follows the same pattern under its own id.
                case 44:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            actors = Boolean.toString(reader.nextBoolean());
                        } else {
                            actors = reader.nextString();
                        }
                    } else {
                        actors = null;
                        reader.nextNull();
                    }
                    return;
                case 49:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            poster = Boolean.toString(reader.nextBoolean());
                        } else {
                            poster = reader.nextString();
                        }
                    } else {
                        poster = null;
                        reader.nextNull();
                    }
                    return;
                case 51:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            rateImdb = Boolean.toString(reader.nextBoolean());
                        } else {
                            rateImdb = reader.nextString();
                        }
                    } else {
                        rateImdb = null;
                        reader.nextNull();
                    }
                    return;
                case 56:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            rateKinopoisk = Boolean.toString(reader.nextBoolean());
                        } else {
                            rateKinopoisk = reader.nextString();
                        }
                    } else {
                        rateKinopoisk = null;
                        reader.nextNull();
                    }
                    return;
                case 63:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            scenario = Boolean.toString(reader.nextBoolean());
                        } else {
                            scenario = reader.nextString();
                        }
                    } else {
                        scenario = null;
                        reader.nextNull();
                    }
                    return;
                // Id 86 is country.
                case 86:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            country = Boolean.toString(reader.nextBoolean());
                        } else {
                            country = reader.nextString();
                        }
                    } else {
                        country = null;
                        reader.nextNull();
                    }
                    return;
                // Id 128 is name.
                case 128:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            name = Boolean.toString(reader.nextBoolean());
                        } else {
                            name = reader.nextString();
                        }
                    } else {
                        name = null;
                        reader.nextNull();
                    }
                    return;
                case 146:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            description = Boolean.toString(reader.nextBoolean());
                        } else {
                            description = reader.nextString();
                        }
                    } else {
                        description = null;
                        reader.nextNull();
                    }
                    return;
                case 165:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            posterlink = Boolean.toString(reader.nextBoolean());
                        } else {
                            posterlink = reader.nextString();
                        }
                    } else {
                        posterlink = null;
                        reader.nextNull();
                    }
                    return;
                // Id 199 is the film id and is read like year; toJsonBody$96 writes this id first.
                case 199:
                    if (_isNotNull) {
                        try {
                            id = reader.nextInt();
                        } catch (NumberFormatException ex) {
                            throw new JsonSyntaxException(ex);
                        }
                    } else {
                        reader.nextNull();
                    }
                    return;
                // Id 204 is images, read through Gson's adapter for ArrayList<VodImage>; null
                // clears the list.
                case 204:
                    if (_isNotNull) {
                        images = (ArrayList<VodImage>) gson.getAdapter(new FilmimagesTypeToken()).read(reader);
                    } else {
                        images = null;
                        reader.nextNull();
                    }
                    return;
                case 207:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            director = Boolean.toString(reader.nextBoolean());
                        } else {
                            director = reader.nextString();
                        }
                    } else {
                        director = null;
                        reader.nextNull();
                    }
                    return;
                // Id 261 fills lenght, which getLength returns.
                case 261:
                    if (_isNotNull) {
                        try {
                            lenght = reader.nextInt();
                        } catch (NumberFormatException ex) {
                            throw new JsonSyntaxException(ex);
                        }
                    } else {
                        reader.nextNull();
                    }
                    return;
                // Id 355 fills genreStr, which getGenre_str returns.
                case 355:
                    if (_isNotNull) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            genreStr = Boolean.toString(reader.nextBoolean());
                        } else {
                            genreStr = reader.nextString();
                        }
                    } else {
                        genreStr = null;
                        reader.nextNull();
                    }
                    return;
                default:
                    reader.skipValue();
                    return;
            }
        }
    }

    /**
     * toJson$96 supplies the enclosing braces, because toJsonBody$96 writes only the id and value
     * pairs.
     */
    public void toJson$96(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$96(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * Writes under the same ids that fromJsonField$96 reads, starting with id 199. id, lenght and
     * year are always written as numbers. The reference test against this holds for any String or
     * list value, including null, so each field's id is emitted and a null value is handed to the
     * writer as null.
     */
    protected void toJsonBody$96(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(this.id));
        if ((Object) this != this.name) {
            fieldIdWriter.writeFieldId(writer, 128);
            writer.value(this.name);
        }
        if ((Object) this != this.description) {
            fieldIdWriter.writeFieldId(writer, 146);
            writer.value(this.description);
        }
        if ((Object) this != this.poster) {
            fieldIdWriter.writeFieldId(writer, 49);
            writer.value(this.poster);
        }
        if ((Object) this != this.posterlink) {
            fieldIdWriter.writeFieldId(writer, 165);
            writer.value(posterlink);
        }
        fieldIdWriter.writeFieldId(writer, 261);
        writer.value(Integer.valueOf(this.lenght));
        fieldIdWriter.writeFieldId(writer, 6);
        writer.value(Integer.valueOf(this.year));
        if ((Object) this != this.genreStr) {
            fieldIdWriter.writeFieldId(writer, 355);
            writer.value(this.genreStr);
        }
        if ((Object) this != this.director) {
            fieldIdWriter.writeFieldId(writer, 207);
            writer.value(this.director);
        }
        if ((Object) this != this.scenario) {
            fieldIdWriter.writeFieldId(writer, 63);
            writer.value(this.scenario);
        }
        if ((Object) this != this.actors) {
            fieldIdWriter.writeFieldId(writer, 44);
            writer.value(this.actors);
        }
        if ((Object) this != this.rateImdb) {
            fieldIdWriter.writeFieldId(writer, 51);
            writer.value(this.rateImdb);
        }
        if ((Object) this != this.rateKinopoisk) {
            fieldIdWriter.writeFieldId(writer, 56);
            writer.value(this.rateKinopoisk);
        }
        if ((Object) this != this.country) {
            fieldIdWriter.writeFieldId(writer, 86);
            writer.value(this.country);
        }
        // The list adapter comes from AdapterProvider, given the same ArrayList<Video> type token
        // the reader uses plus the current list.
        if ((Object) this != this.videos) {
            fieldIdWriter.writeFieldId(writer, 11);
            AdapterProvider.getAdapter(gson, new FilmvideosTypeToken(), videos).write(writer, videos);
        }
        if ((Object) this != this.images) {
            fieldIdWriter.writeFieldId(writer, 204);
            AdapterProvider.getAdapter(gson, new FilmimagesTypeToken(), images).write(writer, images);
        }
    }
}
