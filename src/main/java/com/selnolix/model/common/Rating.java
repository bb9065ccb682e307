/*
 * Wraps a numeric rating with its label and source, formats the value for display, and carries all
 * three through a Parcel.
 */
package com.selnolix.model.common;

import app.common.NullUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import app.dbo.RatingSource;

public class Rating implements Parcelable {

    /**
     * Filled on the first getFormattedValue call and returned unchanged on every later call.
     */
    private String cachedText;

    public Rating(float value, String label, RatingSource source) {
        this.value = value;
        this.label = label;
        this.source = source;
    }

    float value;
    String label;
    RatingSource source;

    private static final DecimalFormat decimalFormat;

    static {
        // Forces '.' as the decimal separator whatever the device locale, so 7.5 never shows as
        // "7,5".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');

        decimalFormat = new DecimalFormat("0.0", otherSymbols);
    }

    public RatingSource getSource() {
        // A null source reads as Unknown.
        return (RatingSource) NullUtils.firstNonNull(source, RatingSource.Unknown);
    }

    public String getFormattedValue() {
        if (cachedText != null) return cachedText;
        // Values above 9.9 are rounded to a whole number, e.g. 9.96 gives "10"; other values keep
        // one decimal, e.g. 8 gives "8.0".
        cachedText = value > 9.9f ? String.valueOf(Math.round(value)) : decimalFormat.format(value);
        return cachedText;
    }

    private Rating(Parcel i) {
        value = i.readFloat();
        label = i.readString();
        // Mirrors writeToParcel's order: float value, label string, then source ordinal.
        source = RatingSource.fromOrdinal(i.readInt());
    }

    Rating() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel o, int flags) {
        o.writeFloat(value);
        o.writeString(label);
        // Writes the ordinal through getSource, so a null source comes back from the parcel as
        // Unknown.
        o.writeInt(getSource().ordinal());
    }

    public static final Parcelable.Creator<Rating> CREATOR
            = new Parcelable.Creator<Rating>() {
        public Rating createFromParcel(Parcel i) {
            return new Rating(i);
        }

        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
}
