/*
 * Holds the fields shared by video-on-demand assets and moves them across Android parcels. The
 * fields are package-private, so the builders in this package fill them directly. Subclasses add
 * their own data after this class's parcel constructor and writeToParcel have run. Most string and
 * list getters pass their field through NullUtils.orEmpty, while getFooter, getHistoryId,
 * getSourceId and getOriginalTitle return the raw field.
 */
package com.selnolix.model.vod;

import app.asset2.AssetType;
import app.clock.TimeSync;
import app.common.NullUtils;


import android.os.Parcel;

import com.selnolix.model.Asset;
import com.selnolix.model.common.Rating;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.List;

public abstract class VodAsset implements Asset {
    /**
     * A shared placeholder whose only override reports AssetType.Unknown. Its fields keep Java
     * defaults: null references, zeros and false.
     */
    public static final VodAsset EMPTY = new VodAsset() {
        @Override
        public AssetType getAssetType() {
            return AssetType.Unknown;
        }
    };
    String assetId;
    String backdropUrl;
    long availableFrom;
    long availableUntil;
    String bannerUrl;
    int contentType;
    String coverUrl;
    String credits;
    String description;
    String extraInfo;
    List genres;
    List labels;
    String logoUrl;
    String originalTitle;
    String playUrl;
    List ratings;
    String ratingLabel;
    float rating;
    int ageRating;
    int year;
    boolean premium;
    String posterUrl;
    String summary;
    String trailerUrl;
    String seasonLabel;
    String sourceId;
    String title;
    int runtime;
    /**
     * May be null: getServiceTag substitutes the null tag, and writeToParcel writes an empty
     * string in its place.
     */
    CmsVodServiceTag serviceTag;
    List sources;

    /** The extra line a card shows under the description. */
    public String getFooter() {
        return this.extraInfo;
    }

    public String getSummary() {
        return NullUtils.orEmpty(this.summary);
    }

    public String getCredits() {
        return NullUtils.orEmpty(this.credits);
    }

    public String getTrailerUrl() {
        return NullUtils.orEmpty(this.trailerUrl);
    }

    public List getLabels() {
        return NullUtils.orEmpty(this.labels);
    }

    public int getYear() {
        return this.year;
    }

    // The running time in minutes.
    public int getRuntime() {
        return this.runtime;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getCoverUrl() {
        return NullUtils.orEmpty(this.coverUrl);
    }

    public String getBackdropUrl() {
        return NullUtils.orEmpty(this.backdropUrl);
    }

    @Override
    public String getSubtitle() {
        // The Asset subtitle is backed by the posterUrl field.
        return NullUtils.orEmpty(this.posterUrl);
    }

    public List getGenres() {
        return NullUtils.orEmpty(this.genres);
    }

    /** The history id: VodAssetDbo.toParcelable carries the row's history_id in bannerUrl. */
    public String getHistoryId() {
        // Returns the same field as getBannerUrl but without NullUtils.orEmpty, so a missing value
        // comes back as null.
        return bannerUrl;
    }

    public String getBannerUrl() {
        return NullUtils.orEmpty(this.bannerUrl);
    }

    @Override
    public String getDescription() {
        return NullUtils.orEmpty(this.description);
    }

    public String getRatingLabel() {
        return NullUtils.orEmpty(this.ratingLabel);
    }

    public String getPlayUrl() {
        return NullUtils.orEmpty(this.playUrl);
    }

    public int getAgeRating() {
        return this.ageRating;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getLogoUrl() {
        return NullUtils.orEmpty(this.logoUrl);
    }

    public String getSeasonLabel() {
        return NullUtils.orEmpty(this.seasonLabel);
    }

    public List getRatings() {
        return NullUtils.orEmpty(this.ratings);
    }

    public long getAvailableFrom() {
        return this.availableFrom;
    }

    public CmsVodServiceTag getServiceTag() {
        return (CmsVodServiceTag) NullUtils.firstNonNull(this.serviceTag, CmsVodServiceTag.Companion.getNullTag());
    }

    public String getOriginalTitle() {
        return this.originalTitle;
    }

    // Available once the synced clock has reached the availability start.
    public boolean isAvailable() {
        // Compares in the clock's own units, so availableFrom must use the same unit as TimeSync's
        // current time. The default availableFrom of 0 makes an asset available whenever that time
        // is zero or more.
        return getAvailableFrom() <= TimeSync.Companion.getInstance().getCurrentTime();
    }

    VodAsset() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int, long, float and flag
     * values first, then the strings, the service tag value and the four lists. A change to one
     * method must be mirrored in the other, and subclasses read their fields after this point.
     */
    protected VodAsset(Parcel parcel) {
        this.contentType = parcel.readInt();
        this.originalTitle = parcel.readString();
        this.year = parcel.readInt();
        this.ageRating = parcel.readInt();
        this.runtime = parcel.readInt();
        this.availableFrom = parcel.readLong();
        this.availableUntil = parcel.readLong();
        this.rating = parcel.readFloat();
        // premium travels as an int, 1 for true and 0 for false, matching the encoding on the
        // write side.
        this.premium = parcel.readInt() != 0;
        this.assetId = parcel.readString();
        this.bannerUrl = parcel.readString();
        this.title = parcel.readString();
        this.coverUrl = parcel.readString();
        this.description = parcel.readString();
        this.backdropUrl = parcel.readString();
        this.posterUrl = parcel.readString();
        this.trailerUrl = parcel.readString();
        this.summary = parcel.readString();
        this.credits = parcel.readString();
        this.ratingLabel = parcel.readString();
        this.playUrl = parcel.readString();
        this.logoUrl = parcel.readString();
        this.seasonLabel = parcel.readString();
        this.extraInfo = parcel.readString();
        this.sourceId = parcel.readString();
        // The tag is rebuilt from its string value; when the tag was null, writeToParcel sent an
        // empty string, so fromValue receives "".
        this.serviceTag = CmsVodServiceTag.Companion.fromValue(parcel.readString());
        this.sources = parcel.createStringArrayList();
        this.genres = parcel.createStringArrayList();
        // Ratings are rebuilt through Rating.CREATOR, matching writeTypedList on the write side;
        // the other three lists are plain string lists.
        this.ratings = parcel.createTypedArrayList(Rating.CREATOR);
        this.labels = parcel.createStringArrayList();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof VodAsset) {
            VodAsset vodAsset = (VodAsset) other;
            // Content type is part of identity: ids "42" with content types 1 and 2 are not equal,
            // though hashCode gives them the same value, which equals allows.
            if (vodAsset.getId().equals(getId()) && vodAsset.getContentType() == getContentType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getId() {
        return NullUtils.orEmpty(this.assetId);
    }

    @Override
    public String getName() {
        return NullUtils.orEmpty(this.title);
    }

    @Override
    public int hashCode() {
        // Hashes the id only; equal assets always share an id, so this stays consistent with
        // equals.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        // Uses the raw fields, so a missing id or title prints as "null".
        return "VodAsset{id=" + this.assetId + ", name=" + this.title + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.contentType);
        parcel.writeString(this.originalTitle);
        parcel.writeInt(this.year);
        parcel.writeInt(this.ageRating);
        parcel.writeInt(this.runtime);
        parcel.writeLong(this.availableFrom);
        parcel.writeLong(this.availableUntil);
        parcel.writeFloat(this.rating);
        parcel.writeInt(this.premium ? 1 : 0);
        parcel.writeString(this.assetId);
        parcel.writeString(this.bannerUrl);
        parcel.writeString(this.title);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.description);
        parcel.writeString(this.backdropUrl);
        parcel.writeString(this.posterUrl);
        parcel.writeString(this.trailerUrl);
        parcel.writeString(this.summary);
        parcel.writeString(this.credits);
        parcel.writeString(this.ratingLabel);
        parcel.writeString(this.playUrl);
        parcel.writeString(this.logoUrl);
        parcel.writeString(this.seasonLabel);
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.sourceId);
        CmsVodServiceTag cmsVodServiceTag = this.serviceTag;
        // A null tag is written as an empty string, so this field is never written as null.
        parcel.writeString(cmsVodServiceTag != null ? cmsVodServiceTag.getValue() : "");
        parcel.writeStringList(this.sources);
        parcel.writeStringList(this.genres);
        parcel.writeTypedList(this.ratings);
        parcel.writeStringList(this.labels);
    }
}
