/*
 * Holds a thumbnail's image15x and image1x strings, which Gson maps from "image_15x" and
 * "image_1x". It is carried inside StartVodItem's Parcel through CREATOR.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Thumbnail implements Parcelable {

    @SerializedName("image_15x")
    private String image15x;
    @SerializedName("image_1x")
    private String image1x;

    /**
     * The only constructor is private and serves CREATOR, reading image15x then image1x in the
     * order writeToParcel writes them.
     */
    private Thumbnail(Parcel in) {
        this.image15x = in.readString();
        this.image1x = in.readString();
    }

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

    public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
        @Override
        public Thumbnail createFromParcel(Parcel in) {
            return new Thumbnail(in);
        }

        @Override
        public Thumbnail[] newArray(int size) {
            return new Thumbnail[size];
        }
    };
}
