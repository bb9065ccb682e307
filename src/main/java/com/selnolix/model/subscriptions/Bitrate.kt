/*
 * Pairs an integer bitrate value with its display title, parcelled as an int followed by a string.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class Bitrate(val value: Int = 0, val title: String = "") : Parcelable {
    companion object {
        private val empty = Bitrate()

        @JvmField
        val CREATOR: Parcelable.Creator<Bitrate> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)
        {
            // ParcelCreator reads the int before the string, so these two writes must keep this
            // order.
            writeInt(value)
            writeString(title)
        }
    }

    class ParcelCreator : Parcelable.Creator<Bitrate> {
        override fun createFromParcel(parcel: Parcel): Bitrate {
            return Bitrate(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Bitrate?> {
            return arrayOfNulls<Bitrate>(size)
        }
    }
}
