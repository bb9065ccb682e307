/*
 * Wraps a single on/off flag, which defaults to true, and parcels it as an Int.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class TeletekaSettings(
    val value: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero Int as true.
        dest.writeInt(if (value) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeletekaSettings> = ParcelCreator()

        private val EMPTY = TeletekaSettings()

        /**
         * Returns the same shared default instance on every call. Its val field cannot be changed.
         */
        val empty: TeletekaSettings
            get() = EMPTY

    }

    private class ParcelCreator : Parcelable.Creator<TeletekaSettings> {

        override fun createFromParcel(source: Parcel): TeletekaSettings {
            return TeletekaSettings(source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<TeletekaSettings?> {
            return arrayOfNulls(size)
        }
    }
}
