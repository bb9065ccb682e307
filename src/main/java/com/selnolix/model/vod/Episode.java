/*
 * Extends Movie with series, season and episode placement, and keeps that subtype across parcels.
 * CREATOR rebuilds an Episode, whose parcel constructor lets the superclass read the shared fields
 * first. It then reads the six episode fields in exactly the order writeToParcel writes them after
 * the superclass. The getters return the raw fields, so the string ones can be null.
 */
package com.selnolix.model.vod;

import app.asset2.AssetType;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode extends Movie {
    /**
     * Built at class load through the package-private constructor, so its numbers are 0 and its
     * ids and names are null.
     */
    public static final Episode EMPTY = new Episode();
    // The name callers use for the empty episode; it hides Movie.Null.
    public static final Episode Null = EMPTY;
    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel parcel) {
            return new Episode(parcel);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
    int episodeNumber;
    int seasonNumber;
    String seasonId;
    String seasonName;
    String seriesId;
    int sortIndex;

    public int getSeasonNumber() {
        return this.seasonNumber;
    }

    public int getEpisodeNumber() {
        return this.episodeNumber;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getSeasonName() {
        return this.seasonName;
    }

    public String getSeasonId() {
        return this.seasonId;
    }

    @Override
    public AssetType getAssetType() {
        return AssetType.Episode;
    }

    Episode() {
    }

    protected Episode(Parcel parcel) {
        // Must come first: the superclass consumes its part of the parcel, leaving the read
        // position at the episode fields.
        super(parcel);
        this.episodeNumber = parcel.readInt();
        this.seasonNumber = parcel.readInt();
        this.sortIndex = parcel.readInt();
        this.seriesId = parcel.readString();
        this.seasonId = parcel.readString();
        this.seasonName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.episodeNumber);
        parcel.writeInt(this.seasonNumber);
        parcel.writeInt(this.sortIndex);
        parcel.writeString(this.seriesId);
        parcel.writeString(this.seasonId);
        parcel.writeString(this.seasonName);
    }
}
