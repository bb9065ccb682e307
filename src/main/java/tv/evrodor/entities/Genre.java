/*
 * Holds a genre's numeric id and name and converts it to and from a Parcel and a JSON object keyed
 * by integer field ids. fromJson$48 opens the object and lets fromJsonField$48 fill one field per
 * id. toJson$48 wraps toJsonBody$48, which writes id 199 and then name 128. The Parcel constructor
 * reads in the same order writeToParcel writes: the long id, then the name.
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

public class Genre implements Parcelable {
    private long id;
    private String name;

    public Genre(long idGenre, String nameGenre) {
        id = idGenre;
        name = nameGenre;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        @Override
        public final Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public final Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
    }

    /**
     * Must mirror writeToParcel: readLong for the id, then readString for the name.
     */
    private Genre(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }
    public Genre() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void fromJson$48(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$48(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }
    protected void fromJsonField$48(Gson gson, JsonReader reader, int _fieldId) throws IOException {
        boolean _isNotNull;
        do {
            _isNotNull = reader.peek() != JsonToken.NULL;
        } while (_fieldId==22);
        // Id 128 falls past this block to the name branch below, and 199 reads the id. Other ids
        // that reach this point skip their value, so the caller's loop moves on to the next
        // property.
        if(_fieldId!= 128) {
            if(_fieldId== 199) {
                if (_isNotNull) {
                    // Gson's Long adapter accepts a number or a quoted numeric string; a JSON null
                    // only consumes the token and leaves the current id.
                    id = gson.getAdapter( Long.class ).read(reader);

                } else {
                    reader.nextNull();

                }

                return;
            }else{
                reader.skipValue();
                return;
            }
        }
        if (_isNotNull) {
            // A boolean name is stored as its text, so false gives "false".
            if (reader.peek() == JsonToken.BOOLEAN) {
                name = Boolean.toString(reader.nextBoolean());
            }else {
                name = reader.nextString();
            }
        } else {
            name = null;
            reader.nextNull();
        }
        return;
    }

    public void toJson$48(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$48(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * The id is always written, through an adapter for the primitive long type. The test against
     * this holds for any String, so the name id is written even when name is null.
     */
    protected void toJsonBody$48(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 199);
        AdapterProvider.getAdapter(gson, long.class,id).write(writer,id);
        if( (Object) this != name ) {
            fieldIdWriter.writeFieldId( writer , 128);
            writer.value( this.name );
        }
    }
}
