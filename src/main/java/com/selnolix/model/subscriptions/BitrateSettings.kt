/*
 * Holds a selected integer value and a list of Bitrate choices, parcelled as that int, an element
 * count, then each Bitrate's fields inline; ParcelCreator reads the same sequence back.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class BitrateSettings(val value: Int = 0, val values: Array<Bitrate> = arrayOf()) : Parcelable {
    companion object {
        val empty: BitrateSettings = BitrateSettings()

        @JvmField
        val CREATOR: Parcelable.Creator<BitrateSettings> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)

        val arraySize = values.size
        dest.writeInt(arraySize)
        // With an empty array the range 0..-1 is empty, so only the value and a count of 0 are
        // written.
        for (index in 0..arraySize - 1)
            values[index].writeToParcel(dest, flags)
    }

    class ParcelCreator : Parcelable.Creator<BitrateSettings> {
        override fun createFromParcel(parcel: Parcel): BitrateSettings {
            val value = parcel.readInt()
            val arraySize = parcel.readInt()

            // The Array constructor runs the lambda for indices 0 to arraySize-1 in order, so the
            // Bitrates come back in the order they were written.
            val newValues = Array<Bitrate>(arraySize, { _ -> Bitrate.CREATOR.createFromParcel(parcel) })

            return BitrateSettings(value, newValues)
        }

        override fun newArray(size: Int): Array<BitrateSettings?> {
            return arrayOfNulls<BitrateSettings>(size)
        }
    }
}
