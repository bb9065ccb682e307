package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class CatchupSettings(val value: Long = 0) : Parcelable {
    companion object {
        val empty: CatchupSettings = CatchupSettings()

        @JvmField
        val CREATOR: Parcelable.Creator<CatchupSettings> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The whole parcel form is one long. TorrovoSettings reads it inline right after the bitrate
     * block, so an added field shifts every block after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(value)

    }

    class ParcelCreator : Parcelable.Creator<CatchupSettings> {
        override fun createFromParcel(parcel: Parcel): CatchupSettings {
            return CatchupSettings(parcel.readLong())
        }

        override fun newArray(size: Int): Array<CatchupSettings?> {
            return arrayOfNulls<CatchupSettings>(size)
        }
    }
}
