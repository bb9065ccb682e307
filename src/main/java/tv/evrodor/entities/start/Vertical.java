/*
 * Holds image15x and image1x strings that Gson maps from "image_15x" and "image_1x".
 * StartVodItem.getPoster returns its image15x, and the pair travels inside StartVodItem's Parcel.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Vertical implements Parcelable {

    @SerializedName("image_15x")
    private String image15x;
    @SerializedName("image_1x")
    private String image1x;

    public String getImage15x() {
        return image15x;
    }

    public String getImage1x() {
        return image1x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image15x);
        dest.writeString(image1x);
    }

    public Vertical() {
    }

    /**
     * Private and reached only through CREATOR; it reads both strings in the same order
     * writeToParcel writes them.
     */
    private Vertical(Parcel in) {
        this.image15x = in.readString();
        this.image1x = in.readString();
    }

    public static final Creator<Vertical> CREATOR = new Creator<Vertical>() {
        @Override
        public Vertical createFromParcel(Parcel in) {
            return new Vertical(in);
        }

        @Override
        public Vertical[] newArray(int size) {
            return new Vertical[size];
        }
    };
}
