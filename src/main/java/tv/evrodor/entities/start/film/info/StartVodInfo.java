/*
 * Holds one video-on-demand title's detail record, filled by Gson from JSON through the
 * SerializedName keys and exposed through getters and setters. Most getters return the stored
 * value unchanged. getBackground picks an image with a fallback, and the two list getters return
 * an empty list in place of null. writeToParcel and the Parcel constructor move every field in one
 * fixed order, so the object can travel in a Bundle or Intent. The nested Genres and Cast records
 * are also Parcelable and travel inside it as typed lists.
 */
package tv.evrodor.entities.start.film.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.content.ContentItem;
import tv.evrodor.entities.start.Background;
import tv.evrodor.entities.start.Horizontal;
import tv.evrodor.entities.start.StartVodItem;
import tv.evrodor.entities.start.Vertical;

/**
 * getId and getTitle fulfil the ContentItem contract; the rest of the surface is plain field
 * access plus Parcelable support.
 */
public class StartVodInfo implements Parcelable, ContentItem {
    @SerializedName("background")
    private Background background;
    @SerializedName("cast")
    private List<Cast> cast;
    @SerializedName("description")
    private String description;
    @SerializedName("flags")
    private int flags;
    @SerializedName("for_kids")
    private boolean forKids;
    @SerializedName("genres")
    private List<Genres> genres;
    @SerializedName("horizontal")
    private Horizontal horizontal;
    @SerializedName("in_favoritelist")
    private boolean inFavoritelist;
    @SerializedName("in_subscription")
    private boolean inSubscription;
    @SerializedName("in_watchlist")
    private boolean inWatchlist;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_free")
    private boolean isFree;
    @SerializedName("is_preview")
    private boolean isPreview;
    @SerializedName("is_top250")
    private boolean isTop250;
    /**
     * Stays null when the JSON has no "items" key; getItems hides that from callers.
     */
    @SerializedName("items")
    private ArrayList<StartVodItem> items;
    /**
     * Read as-is from the JSON; nothing in this class ties it to the size of items.
     */
    @SerializedName("items_total")
    private int itemsTotal;
    @SerializedName("playback_options")
    private String playbackOptions;
    @SerializedName("progress")
    private String progress;
    @SerializedName("rating_age")
    private String ratingAge;
    /**
     * A primitive, so a missing key leaves 0.0, unlike the String ratings, which stay null.
     */
    @SerializedName("rating_imdb")
    private double ratingImdb;
    @SerializedName("rating_kp")
    private String ratingKp;
    @SerializedName("rating_start")
    private String ratingStart;
    @SerializedName("standard")
    private boolean standard;
    @SerializedName("studio")
    private String studio;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("title")
    private String title;
    @SerializedName("title_original")
    private String titleOriginal;
    @SerializedName("trailer_src")
    private String trailerSrc;
    @SerializedName("uid")
    private String uid;
    @SerializedName("url")
    private String url;
    @SerializedName("vertical")
    private Vertical vertical;
    @SerializedName("year")
    private int year;
    @SerializedName("similar")
    private ArrayList<StartVodItem> similarItems;

    /**
     * Android looks up this static field by name to rebuild instances; both methods only delegate
     * to the Parcel constructor or allocate an array.
     */
    public static final Creator<StartVodInfo> CREATOR = new Creator<StartVodInfo>() {
        @Override
        public StartVodInfo createFromParcel(Parcel in) {
            return new StartVodInfo(in);
        }

        @Override
        public StartVodInfo[] newArray(int size) {
            return new StartVodInfo[size];
        }
    };

    /**
     * Derives the int id from String.hashCode of uid, so equal uids always give equal ids. For
     * example, uid "abc" gives 97*31*31 + 98*31 + 99 = 96354. uid must be set before this is
     * called.
     */
    @Override
    public int getId() {
        return uid.hashCode();
    }

    /**
     * Returns the raw uid, which is the value getId hashes.
     */
    public String getContentId() {
        return uid;
    }

    /**
     * Prefers the 1x image and falls back to the 1.5x one; a value counts as present only if
     * TextUtils.isEmpty is false, so null and "" both fall through. For example, image1x "" with
     * image15x "b.jpg" returns "b.jpg", and both empty returns "". background must be non-null.
     */
    public String getBackground() {
        if (!TextUtils.isEmpty(background.getImage1x())) {
            return background.getImage1x();
        } else if (!TextUtils.isEmpty(background.getImage15x())) {
            return background.getImage15x();
        }

        return "";
    }

    /**
     * Unlike getBackground there is no fallback: it returns whatever the 1.5x vertical image
     * holds, null included. vertical must be non-null.
     */
    public String getPoster() {
        return vertical.getImage15x();
    }

    public List<Cast> getCast() {
        return cast;
    }

    public String getDescription() {
        return description;
    }

    public int getFlags() {
        return flags;
    }

    public boolean getForKids() {
        return forKids;
    }

    public List<Genres> getGenres() {
        return genres;
    }

    public Horizontal getHorizontal() {
        return horizontal;
    }

    public boolean getInFavoritelist() {
        return inFavoritelist;
    }

    public boolean getInSubscription() {
        return inSubscription;
    }

    public boolean getInWatchlist() {
        return inWatchlist;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean getIsPreview() {
        return isPreview;
    }

    public boolean getIsTop250() {
        return isTop250;
    }

    /**
     * When items is null this returns a new empty list that is not stored, so adding to it leaves
     * this object unchanged. Otherwise it returns the live field, so changes a caller makes to it
     * show up here.
     */
    public ArrayList<StartVodItem> getItems() {
        if (items == null) {
            return new ArrayList<>();
        }

        return items;
    }

    public int getItemsTotal() {
        return itemsTotal;
    }

    public String getPlaybackOptions() {
        return playbackOptions;
    }

    public String getProgress() {
        return progress;
    }

    public String getRatingAge() {
        return ratingAge;
    }

    public double getRatingImdb() {
        return ratingImdb;
    }

    public String getRatingKp() {
        return ratingKp;
    }

    public String getRatingStart() {
        return ratingStart;
    }

    public boolean getStandard() {
        return standard;
    }

    public String getStudio() {
        return studio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public String getTrailerSrc() {
        return trailerSrc;
    }

    public String getUrl() {
        return url;
    }

    public Vertical getVertical() {
        return vertical;
    }

    public int getYear() {
        return year;
    }

    /**
     * The is-prefixed getters here read the same fields as the get-prefixed ones above, so either
     * form returns the same value.
     */
    public boolean isForKids() {
        return forKids;
    }

    public boolean isInFavoritelist() {
        return inFavoritelist;
    }

    public boolean isInSubscription() {
        return inSubscription;
    }

    public boolean isInWatchlist() {
        return inWatchlist;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isTop250() {
        return isTop250;
    }

    public boolean isStandard() {
        return standard;
    }

    /**
     * Same null handling as getItems: a fresh, unstored empty list when null, otherwise the live
     * list.
     */
    public ArrayList<StartVodItem> getSimilarItems() {
        if (similarItems == null) {
            return new ArrayList<>();
        }

        return similarItems;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setCast(List<Cast> cast) {
        this.cast = cast;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setForKids(boolean forKids) {
        this.forKids = forKids;
    }

    public void setGenres(List<Genres> genres) {
        this.genres = genres;
    }

    public void setHorizontal(Horizontal horizontal) {
        this.horizontal = horizontal;
    }

    public void setInFavoritelist(boolean inFavoritelist) {
        this.inFavoritelist = inFavoritelist;
    }

    public void setInSubscription(boolean inSubscription) {
        this.inSubscription = inSubscription;
    }

    public void setInWatchlist(boolean inWatchlist) {
        this.inWatchlist = inWatchlist;
    }

    /**
     * The is-flag setters drop the "is" prefix from their names but write the isAvailable, isFree,
     * isPreview and isTop250 fields.
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public void setTop250(boolean top250) {
        isTop250 = top250;
    }

    public void setItems(ArrayList<StartVodItem> items) {
        this.items = items;
    }

    public void setItemsTotal(int itemsTotal) {
        this.itemsTotal = itemsTotal;
    }

    public void setPlaybackOptions(String playbackOptions) {
        this.playbackOptions = playbackOptions;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRatingAge(String ratingAge) {
        this.ratingAge = ratingAge;
    }

    public void setRatingImdb(double ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public void setRatingKp(String ratingKp) {
        this.ratingKp = ratingKp;
    }

    public void setRatingStart(String ratingStart) {
        this.ratingStart = ratingStart;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleOriginal(String titleOriginal) {
        this.titleOriginal = titleOriginal;
    }

    public void setTrailerSrc(String trailerSrc) {
        this.trailerSrc = trailerSrc;
    }

    /**
     * Changing uid also changes the value getId computes.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVertical(Vertical vertical) {
        this.vertical = vertical;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setSimilarItems(ArrayList<StartVodItem> similarItems) {
        this.similarItems = similarItems;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel has no field names, only position, so the write order here must match the read
     * order in the Parcel constructor exactly. Adding, removing or reordering a field on one side
     * alone shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, so the reading side must supply a
        // class loader able to find Background.
        dest.writeParcelable(this.background, flags);
        // Writes the element count and then each element. A null list is written as -1, which
        // createTypedArrayList reads back as null, so null survives the round trip.
        dest.writeTypedList(this.cast);
        dest.writeString(this.description);
        // This writes the model's flags field; the flags parameter is the Parcel write flags
        // passed on to the nested writeParcelable calls.
        dest.writeInt(this.flags);
        // Each boolean becomes one byte, 1 or 0, and the constructor turns it back with != 0.
        dest.writeByte(this.forKids ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.genres);
        dest.writeParcelable(this.horizontal, flags);
        dest.writeByte(this.inFavoritelist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inSubscription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inWatchlist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop250 ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.items);
        dest.writeInt(this.itemsTotal);
        dest.writeString(this.playbackOptions);
        dest.writeString(this.progress);
        dest.writeString(this.ratingAge);
        dest.writeDouble(this.ratingImdb);
        dest.writeString(this.ratingKp);
        dest.writeString(this.ratingStart);
        dest.writeByte(this.standard ? (byte) 1 : (byte) 0);
        dest.writeString(this.studio);
        dest.writeString(this.subtitle);
        dest.writeString(this.title);
        dest.writeString(this.titleOriginal);
        dest.writeString(this.trailerSrc);
        dest.writeString(this.uid);
        dest.writeString(this.url);
        dest.writeParcelable(this.vertical, flags);
        dest.writeInt(this.year);
        // Written last, so it must also be read last.
        dest.writeTypedList(this.similarItems);
    }

    /**
     * Gives Gson a no-argument constructor to call, so fields whose keys are missing in the JSON
     * keep their Java defaults (null, false, 0).
     */
    public StartVodInfo() {
    }

    /**
     * Reached only through CREATOR; it reads the fields in the same sequence writeToParcel wrote
     * them.
     */
    protected StartVodInfo(Parcel in) {
        this.background = in.readParcelable(Background.class.getClassLoader());
        // Uses Cast.CREATOR to rebuild each element; the result is an ArrayList, or null if a null
        // list was written.
        this.cast = in.createTypedArrayList(Cast.CREATOR);
        this.description = in.readString();
        this.flags = in.readInt();
        this.forKids = in.readByte() != 0;
        this.genres = in.createTypedArrayList(Genres.CREATOR);
        this.horizontal = in.readParcelable(Horizontal.class.getClassLoader());
        this.inFavoritelist = in.readByte() != 0;
        this.inSubscription = in.readByte() != 0;
        this.inWatchlist = in.readByte() != 0;
        this.isAvailable = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        this.isPreview = in.readByte() != 0;
        this.isTop250 = in.readByte() != 0;
        this.items = in.createTypedArrayList(StartVodItem.CREATOR);
        this.itemsTotal = in.readInt();
        this.playbackOptions = in.readString();
        this.progress = in.readString();
        this.ratingAge = in.readString();
        this.ratingImdb = in.readDouble();
        this.ratingKp = in.readString();
        this.ratingStart = in.readString();
        this.standard = in.readByte() != 0;
        this.studio = in.readString();
        this.subtitle = in.readString();
        this.title = in.readString();
        this.titleOriginal = in.readString();
        this.trailerSrc = in.readString();
        this.uid = in.readString();
        this.url = in.readString();
        // Like background and horizontal, this needs the class loader of the type that
        // writeParcelable recorded.
        this.vertical = in.readParcelable(Vertical.class.getClassLoader());
        this.year = in.readInt();
        this.similarItems = in.createTypedArrayList(StartVodItem.CREATOR);
    }

    /**
     * Holds a genre's title and url. There are no setters, so only Gson or the Parcel constructor
     * fills the fields.
     */
    public static class Genres implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.url);
        }

        public Genres() {
        }

        protected Genres(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
        }

        /**
         * Used by the outer Parcel constructor's createTypedArrayList to rebuild each genre.
         */
        public static final Parcelable.Creator<Genres> CREATOR = new Parcelable.Creator<Genres>() {
            @Override
            public Genres createFromParcel(Parcel source) {
                return new Genres(source);
            }

            @Override
            public Genres[] newArray(int size) {
                return new Genres[size];
            }
        };
    }

    /**
     * Holds a cast member's alias, filmography and name, filled only by Gson or by the Parcel
     * constructor.
     */
    public static class Cast implements Parcelable {
        @SerializedName("alias")
        private String alias;
        @SerializedName("filmography")
        private String filmography;
        @SerializedName("name")
        private String name;

        /**
         * Declared before the getters, but it still reads alias, filmography and name in the same
         * order writeToParcel writes them.
         */
        protected Cast(Parcel in) {
            this.alias = in.readString();
            this.filmography = in.readString();
            this.name = in.readString();
        }

        public String getAlias() {
            return alias;
        }

        public String getFilmography() {
            return filmography;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alias);
            dest.writeString(this.filmography);
            dest.writeString(this.name);
        }

        public Cast() {
        }

        /**
         * Used by the outer Parcel constructor to rebuild the cast list element by element.
         */
        public static final Creator<Cast> CREATOR = new Creator<Cast>() {
            @Override
            public Cast createFromParcel(Parcel in) {
                return new Cast(in);
            }

            @Override
            public Cast[] newArray(int size) {
                return new Cast[size];
            }
        };
    }
}
