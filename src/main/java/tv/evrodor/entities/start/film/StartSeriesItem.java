package tv.evrodor.entities.start.film;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import tv.evrodor.content.ContentItem;

public class StartSeriesItem implements ContentItem, Parcelable {

    /**
     * Android calls this creator to rebuild items from a Parcel, and newArray to allocate typed
     * arrays of them.
     */
    public static final Creator<StartSeriesItem> CREATOR = new Creator<StartSeriesItem>() {
        @Override
        public StartSeriesItem createFromParcel(Parcel source) {
            return new StartSeriesItem(source);
        }

        @Override
        public StartSeriesItem[] newArray(int size) {
            return new StartSeriesItem[size];
        }
    };

    @SerializedName("_id")
    private String Id;
    @SerializedName("description")
    private String description;
    @SerializedName("download_options")
    private String downloadOptions;
    @SerializedName("duration")
    private int duration;
    @SerializedName("num")
    private int num;
    @SerializedName("packshot")
    private Packshot packshot;
    @SerializedName("playback_options")
    private String playbackOptions;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public String getContentId() {
        return Id;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadOptions() {
        return downloadOptions;
    }

    public int getDuration() {
        return duration;
    }

    public int getNum() {
        return num;
    }

    public Packshot getPackshot() {
        return packshot;
    }

    public String getPlaybackOptions() {
        return playbackOptions;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getId() {
        // The int id is the hash code of the _id string. A missing _id throws
        // NullPointerException, and two different ids can map to the same int.
        return getContentId().hashCode();
    }

    public String getBackground() {
        return getPoster();
    }

    /**
     * Reads image15x directly from the nested class, so a missing packshot throws
     * NullPointerException here.
     */
    public String getPoster() {
        return getPackshot().image15x;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.description);
        dest.writeString(this.downloadOptions);
        dest.writeInt(this.duration);
        dest.writeInt(this.num);
        // writeParcelable records the packshot's class name so readParcelable can recreate it; a
        // null packshot is written as a null marker and read back as null.
        dest.writeParcelable(this.packshot, flags);
        dest.writeString(this.playbackOptions);
        dest.writeString(this.releaseDate);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * The no-argument constructor lets Gson create instances before setting the annotated fields.
     */
    public StartSeriesItem() {
    }

    protected StartSeriesItem(Parcel in) {
        this.Id = in.readString();
        this.description = in.readString();
        this.downloadOptions = in.readString();
        this.duration = in.readInt();
        this.num = in.readInt();
        // Packshot's class loader is passed so the nested class can be found while unparcelling.
        // The read order mirrors writeToParcel exactly, and changing one side alone shifts every
        // later field.
        this.packshot = in.readParcelable(Packshot.class.getClassLoader());
        this.playbackOptions = in.readString();
        this.releaseDate = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing with file descriptors is written, so no content flags are reported.
        return 0;
    }

    /**
     * Holds the two packshot image strings; image_15x feeds getPoster and getBackground of the
     * enclosing item.
     */
    public static class Packshot implements Parcelable {

        public static final Creator<Packshot> CREATOR = new Creator<Packshot>() {
            @Override
            public Packshot createFromParcel(Parcel source) {
                return new Packshot(source);
            }

            @Override
            public Packshot[] newArray(int size) {
                return new Packshot[size];
            }
        };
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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image15x);
            dest.writeString(this.image1x);
        }

        public Packshot() {
        }

        /**
         * Reads the two strings in the order writeToParcel wrote them.
         */
        protected Packshot(Parcel in) {
            this.image15x = in.readString();
            this.image1x = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
