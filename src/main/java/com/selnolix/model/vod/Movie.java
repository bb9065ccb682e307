package com.selnolix.model.vod;

import app.asset2.AssetType;

import app.common.NullUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A single film. Parcels the VodAsset fields first and then appends its extras; Episode extends it
 * and appends its own fields after these.
 */
public class Movie extends VodAsset {
    /**
     * Null object: every field at its default, so callers can hold a Movie where there would
     * otherwise be no value.
     */
    public static final Movie Null = new Movie();
    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel parcel) {
            return new Movie(parcel);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
    List extras;

    public List getExtras() {
        return NullUtils.orEmpty(this.extras);
    }

    /** The movie's streams, as the playback launcher reads and stores them; they travel as the extras. */
    public List getStreams() {
        return getExtras();
    }

    public void setStreams(List streams) {
        this.extras = streams;
    }

    /**
     * The cast names. VodAssetDbo.toParcelable puts the actors into labels.
     */
    public List<String> getCast() {
        return getLabels();
    }

    @Override
    public AssetType getAssetType() {
        return AssetType.Movie;
    }

    Movie() {
    }

    /**
     * The superclass reads its fields first; the extras follow, as writeToParcel appends them.
     */
    protected Movie(Parcel parcel) {
        super(parcel);
        this.extras = parcel.readArrayList(Movie.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeList(this.extras);
    }
}
