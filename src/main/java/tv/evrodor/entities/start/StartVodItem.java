/*
 * Models one video entry as Gson reads it from JSON and as it is passed between components in a
 * Parcel, and presents it to the app as a ContentItem. Lombok's @Getter adds a getter for each
 * field except where a method of that name already exists, so getBackground here returns a chosen
 * image string rather than the Background object. Nested Thumbnail, Background, Vertical and
 * StartSeriesItem values travel inside the same Parcel through their own CREATORs.
 */
package tv.evrodor.entities.start;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Getter;

import tv.evrodor.content.ContentItem;
import tv.evrodor.entities.start.film.StartSeriesItem;

@Getter
public class StartVodItem implements Parcelable, ContentItem {
    @SerializedName("_id")
    private String contentId;
    @SerializedName("description")
    private String description;
    @SerializedName("duration_minutes")
    private String durationMinutes;
    @SerializedName("items")
    private ArrayList<StartSeriesItem> items;
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;
    @SerializedName("playback_options")
    private String playbackOptions;
    @SerializedName("rating_age")
    private String ratingAge;
    @SerializedName("rating_imdb")
    private double ratingImdb;
    @SerializedName("rating_kp")
    private double ratingKp;
    @SerializedName("rating_start")
    private double ratingStart;
    @SerializedName("in_favoritelist")
    private boolean inFavoritelist;
    @SerializedName("is_preview")
    private boolean isPreview;
    @SerializedName("title")
    private String title;
    @SerializedName("uid")
    private String uid;
    @SerializedName("url")
    private String url;
    @SerializedName("background")
    private Background background;
    @SerializedName("vertical")
    private Vertical vertical;
    @SerializedName("year")
    private int year;
    @SerializedName("trailer_src")
    private String trailerSrc;

    @Override
    public int getId() {
        // The int id is the String hash of the content id, so "abc" gives 97*961 + 98*31 + 99 =
        // 96354 on every call.
        return getContentId().hashCode();
    }

    /**
     * Prefers image1x, falls back to image15x, and returns "" when both are null or empty; with
     * image1x "" and image15x "b.jpg" the result is "b.jpg".
     */
    public String getBackground() {
        if (!TextUtils.isEmpty(background.getImage1x())) {
            return background.getImage1x();
        } else if (!TextUtils.isEmpty(background.getImage15x())) {
            return background.getImage15x();
        } else {
            return "";
        }
    }

    /**
     * Returns the vertical image's image15x with no fallback to image1x.
     */
    public String getPoster() {
        return vertical.getImage15x();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeString(this.description);
        dest.writeString(this.durationMinutes);
        dest.writeTypedList(this.items);
        // writeParcelable records each nested object's class, so the constructor can rebuild it
        // with readParcelable and that class's loader.
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeString(this.playbackOptions);
        dest.writeString(this.ratingAge);
        dest.writeDouble(this.ratingImdb);
        dest.writeDouble(this.ratingKp);
        dest.writeDouble(this.ratingStart);
        // Booleans travel as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.inFavoritelist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreview ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.uid);
        dest.writeString(this.url);
        dest.writeParcelable(this.background, flags);
        dest.writeParcelable(this.vertical, flags);
        dest.writeInt(this.year);
        dest.writeString(this.trailerSrc);
    }

    public StartVodItem() {
    }

    /**
     * Reads every field in the order writeToParcel wrote it; adding a field on one side only
     * misaligns all later reads.
     */
    protected StartVodItem(Parcel in) {
        this.contentId = in.readString();
        this.description = in.readString();
        this.durationMinutes = in.readString();
        this.items = in.createTypedArrayList(StartSeriesItem.CREATOR);
        this.thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        this.playbackOptions = in.readString();
        this.ratingAge = in.readString();
        this.ratingImdb = in.readDouble();
        this.ratingKp = in.readDouble();
        this.ratingStart = in.readDouble();
        this.inFavoritelist = in.readByte() != 0;
        this.isPreview = in.readByte() != 0;
        this.title = in.readString();
        this.uid = in.readString();
        this.url = in.readString();
        this.background = in.readParcelable(Background.class.getClassLoader());
        this.vertical = in.readParcelable(Vertical.class.getClassLoader());
        this.year = in.readInt();
        this.trailerSrc = in.readString();
    }

    public static final Parcelable.Creator<StartVodItem> CREATOR = new Parcelable.Creator<StartVodItem>() {
        @Override
        public StartVodItem createFromParcel(Parcel source) {
            return new StartVodItem(source);
        }

        @Override
        public StartVodItem[] newArray(int size) {
            return new StartVodItem[size];
        }
    };
}
