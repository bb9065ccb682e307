/*
 * Carries a time window for EPG data as a Parcelable, writing and reading its two bounds in the
 * same order.
 */
package com.selnolix.model.epg;

import android.os.Parcel;
import android.os.Parcelable;

public class EpgConfig implements Parcelable {

    public static final Creator<EpgConfig> CREATOR = new Creator<EpgConfig>() {
        @Override
        public EpgConfig createFromParcel(Parcel in) {
            return new EpgConfig(in);
        }

        @Override
        public EpgConfig[] newArray(int size) {
            return new EpgConfig[size];
        }
    };

    public long startTime = 0L;
    /**
     * With start 0 and end Long.MAX_VALUE, a new config spans every timestamp until a caller
     * narrows either bound.
     */
    public long endTime = Long.MAX_VALUE;

    public EpgConfig() {
    }

    private EpgConfig(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
