/*
 * Adds a list of IviVodItem entries to BaseEntity and carries that list through Gson's streaming
 * JSON under numeric field ids, and through an Android Parcel. JSON reading handles id 58 itself
 * and passes every other id to the inherited fromJsonField. Writing emits id 58 first and then the
 * inherited toJsonBody, inside the object that toJsonVideosItem opens. Only videos is written to
 * the Parcel.
 */
package tv.evrodor.entities.ivi;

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

public class IviVideosItem extends BaseEntity implements Parcelable {
    private ArrayList<IviVodItem> videos;

    public ArrayList<IviVodItem> getVideos() {
        return videos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.videos);
    }

    /**
     * The list is created before readList fills it, so videos is non-null after unparcelling,
     * whereas a JSON null sets it to null.
     */
    protected IviVideosItem(Parcel in) {
        this.videos = new ArrayList<IviVodItem>();
        in.readList(this.videos, IviVodItem.class.getClassLoader());
    }

    public IviVideosItem() {}

    public static final Creator<IviVideosItem> CREATOR = new Creator<IviVideosItem>() {
        @Override
        public IviVideosItem createFromParcel(Parcel source) {
            return new IviVideosItem(source);
        }

        @Override
        public IviVideosItem[] newArray(int size) {
            return new IviVideosItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void fromJsonVideosItem(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);

            fromJsonFieldVideosItem(gson, reader, fieldId);

        }
        reader.endObject();
    }

    protected void fromJsonFieldVideosItem(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull = reader.peek() != JsonToken.NULL;
        // Other ids go to the inherited reader, which must consume their values; isNotNull is used
        // only by the videos branch below.
        if (fieldId != 58) {
            fromJsonField(gson, reader, fieldId);
            return;
        }
        if (!isNotNull) {
            this.videos = null;
            reader.nextNull();
        } else {

            // The type token supplies the full ArrayList<IviVodItem> type, so Gson reads each
            // element as an IviVodItem.
            this.videos = gson.getAdapter(new IviVideosItemvideosTypeToken()).read(reader);
        }
    }

    public void toJsonVideosItem(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        writer.beginObject();
        toJsonBodyVideosItem(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    @SuppressWarnings("deprecation")
    protected void toJsonBodyVideosItem(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        // Generated guard; always true, so null values are written too.
        if((Object) this != this.videos) {
            optimizedJsonWriter.writeFieldId(writer, 58);
            AdapterProvider.getAdapter(gson, new IviVideosItemvideosTypeToken(), this.videos).write(writer, this.videos);
        }
        // The inherited fields are written after videos, into the object that toJsonVideosItem
        // opened.
        toJsonBody(gson, writer, optimizedJsonWriter);
    }
}
