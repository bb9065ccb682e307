/*
 * Describes one season by number, position index, id, title, subtitle and episode count, and moves
 * it across Android parcels. writeToParcel and the parcel constructor handle the six fields in the
 * same order. Identity is the season id alone, read through getId, which equals and hashCode both
 * use.
 */
package com.selnolix.model.vod;

import app.asset2.AssetType;
import app.common.NullUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnolix.model.Asset;

public class Season implements Asset {
    /**
     * Built from the empty constructor, so its numbers are 0 and all its strings are null.
     */
    public static final Season EMPTY = new Season();
    public static final Parcelable.Creator<Season> CREATOR = new Parcelable.Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel parcel) {
            return new Season(parcel);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
    int episodeCount;
    int index;
    int number;
    String seasonId;
    String subtitle;
    String title;

    @Override
    public AssetType getAssetType() {
        return AssetType.Season;
    }

    public int getEpisodeCount() {
        return this.episodeCount;
    }

    public int getIndex() {
        return this.index;
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public String getDescription() {
        // The description comes from the title field; SeasonBuilder fills that field from its own
        // subtitle.
        return NullUtils.orEmpty(this.title);
    }

    Season() {
    }

    protected Season(Parcel parcel) {
        this.number = parcel.readInt();
        this.index = parcel.readInt();
        this.seasonId = parcel.readString();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.episodeCount = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Seasons with the same id are equal even when their number, index or episode count
        // differ.
        return (other instanceof Season) && ((Season) other).getId().equals(getId());
    }

    @Override
    public String getId() {
        return NullUtils.orEmpty(this.seasonId);
    }

    @Override
    public String getName() {
        // The Asset name is always the empty string for a season; the title is reached through
        // getDescription.
        return "";
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        // Prints the raw seasonId field, so a missing id shows as null.
        return "Season{id='" + this.seasonId + "', number=" + this.number + "', index=" + this.index + ", episodes=" + this.episodeCount + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.number);
        parcel.writeInt(this.index);
        parcel.writeString(this.seasonId);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.episodeCount);
    }
}
