/*
 * Describes a titled group of StartVodItem entries with an itemsTotal count. Gson fills it from
 * "title", "items" and "items_total", and it is sent between Android components as a Parcel.
 * Lombok's @Getter supplies a getter for each field.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class StartVod implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private List<StartVodItem> items;
    @SerializedName("items_total")
    private int itemsTotal;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.items);
        dest.writeInt(this.itemsTotal);
    }

    public StartVod() {
    }

    /**
     * createTypedArrayList rebuilds the list with StartVodItem.CREATOR and must come after title
     * and before itemsTotal, matching writeToParcel.
     */
    protected StartVod(Parcel in) {
        this.title = in.readString();
        this.items = in.createTypedArrayList(StartVodItem.CREATOR);
        this.itemsTotal = in.readInt();
    }

    public static final Parcelable.Creator<StartVod> CREATOR = new Parcelable.Creator<StartVod>() {
        @Override
        public StartVod createFromParcel(Parcel source) {
            return new StartVod(source);
        }

        @Override
        public StartVod[] newArray(int size) {
            return new StartVod[size];
        }
    };
}
