/*
 * Stores a packshot's image15x and image1x strings. Gson fills them from the "image_15x" and
 * "image_1x" keys, and they cross component boundaries as a Parcel through CREATOR.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Packshot implements Parcelable {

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

    public Packshot() {
    }

    /**
     * Rebuilds the object by reading image15x before image1x, mirroring writeToParcel; both
     * methods must keep the same order.
     */
    protected Packshot(Parcel in) {
        this.image15x = in.readString();
        this.image1x = in.readString();
    }

    public static final Creator<Packshot> CREATOR = new Creator<Packshot>() {
        @Override
        public Packshot createFromParcel(Parcel in) {
            return new Packshot(in);
        }

        @Override
        public Packshot[] newArray(int size) {
            return new Packshot[size];
        }
    };
}
