/*
 * Keeps the chosen time shift and the list of allowed shifts as Ints, and parcels them as one Int
 * followed by an Int array.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class TimeShiftSettings(
    val value: Int = 0,
    val values: IntArray = intArrayOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeShiftSettings> = ParcelCreator()

        private val EMPTY = TimeShiftSettings()

        /**
         * Returns one shared default with value 0 and no options.
         */
        val empty: TimeShiftSettings
            get() = EMPTY
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        // writeIntArray stores the length before the elements, and createIntArray uses that length
        // to rebuild the array.
        parcel.writeIntArray(values)
    }

    private class ParcelCreator : Parcelable.Creator<TimeShiftSettings> {

        override fun createFromParcel(parcel: Parcel): TimeShiftSettings {
            return TimeShiftSettings(parcel.readInt(), parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<TimeShiftSettings?> {
            return arrayOfNulls(size)
        }
    }
}
