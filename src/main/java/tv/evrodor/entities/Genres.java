/*
 * Wraps a list of Genre objects on top of BaseEntity and converts it to and from a Parcel and a
 * JSON object keyed by integer field ids. fromJson$164 loops over the ids; fromJsonField$164
 * handles id 162 for the list and passes other ids on to the superclass handler fromJsonField$72.
 * toJsonBody$164 writes the list first and then the superclass body through toJsonBody$72, inside
 * the same object. The parcel holds only the genre list, as a typed list of Genre.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;
import java.util.ArrayList;

import tv.evrodor.entities.torrovo.BaseEntity;

public class Genres extends BaseEntity implements Parcelable {
    private ArrayList< Genre > genres;

    public Genres() {
    }

    /**
     * On first use, and after the list was set to null, this creates and stores an empty list, so
     * callers can add to the result directly.
     */
    public ArrayList<Genre> getGenres() {
        if ( genres == null ) {
            genres = new ArrayList<Genre>();
        }
        return genres;
    }

    public void setGenres(ArrayList<Genre> genres) {
        this.genres = genres;
    }
    public static final Parcelable.Creator<Genres> CREATOR = new Parcelable.Creator <Genres> () {
        @Override
        public Genres createFromParcel(Parcel src) {
            return new Genres(src);
        }
        @Override
        public Genres[] newArray(int size) {
            return new Genres[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the genre list goes into the parcel. A null list is written as a null marker, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(genres);
    }

    protected Genres(Parcel in) {
        // Genre.CREATOR must match the element type written by writeTypedList.
        genres  = in.createTypedArrayList(Genre.CREATOR);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public void fromJson$164(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$164(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }
    protected void fromJsonField$164(Gson gson, JsonReader reader, int _fieldId) throws IOException {
        boolean _isNotNull;
        do {
            _isNotNull = reader.peek() != JsonToken.NULL;
        } while (_fieldId==22);
        if(_fieldId!= 162) {
            fromJsonField$72(gson, reader, _fieldId);
            return;
        } else if (_isNotNull) {
            // Read through Gson's adapter for ArrayList<Genre>.
            genres = (ArrayList<Genre>)gson.getAdapter(new GenresgenresTypeToken()).read( reader);
            return;
        }else {
            // A JSON null clears the list, and the null token still has to be consumed.
            genres = null;
            reader.nextNull();
        }
        return;
    }

    public void toJson$164(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$164(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody$164(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        if( (Object) this != genres) {
            fieldIdWriter.writeFieldId( writer , 162
            );
            AdapterProvider.getAdapter(gson, new GenresgenresTypeToken(), genres).write( writer,genres
            );
        }
        // The superclass's fields follow the genre list inside the same JSON object.
        toJsonBody$72(gson, writer, fieldIdWriter);
    }
}
