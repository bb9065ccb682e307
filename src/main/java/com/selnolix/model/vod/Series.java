package com.selnolix.model.vod;

import app.asset2.AssetType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A series; its seasons and episodes are loaded separately. Parcels only the VodAsset fields.
 */
public class Series extends VodAsset {
    /**
     * Null object: every field at its default. EMPTY is the same instance.
     */
    public static final Series Null = new Series();
    public static final Series EMPTY = Null;
    public static final Parcelable.Creator<Series> CREATOR = new Parcelable.Creator<Series>() {
        @Override
        public Series createFromParcel(Parcel parcel) {
            return new Series(parcel);
        }

        @Override
        public Series[] newArray(int size) {
            return new Series[size];
        }
    };

    /**
     * The cast names. VodAssetDbo.toParcelable puts the actors into labels.
     */
    public List<String> getCast() {
        return getLabels();
    }

    @Override
    public AssetType getAssetType() {
        return AssetType.Series;
    }

    Series() {
    }

    protected Series(Parcel parcel) {
        super(parcel);
    }
}
