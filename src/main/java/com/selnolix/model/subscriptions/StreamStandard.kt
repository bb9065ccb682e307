/*
 * Describes one stream standard by value, name and two catch-up Long fields. It writes them to an
 * Android Parcel as two strings and then two longs, which the CREATOR reads back in the same
 * order.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class StreamStandard(
    val value: String = "",
    val name: String = "",
    val catchupDelay: Long = 0,
    val catchupLength: Long = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(name)
        dest.writeLong(catchupDelay)
        dest.writeLong(catchupLength)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamStandard> = ParcelCreator()

        private val EMPTY = StreamStandard()
    }

    private class ParcelCreator : Parcelable.Creator<StreamStandard> {

        override fun createFromParcel(source: Parcel): StreamStandard {
            // Arguments are read by position, so any reordering in writeToParcel must be mirrored
            // here. A null string throws.
            return StreamStandard(
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<StreamStandard?> {
            return arrayOfNulls(size)
        }

    }
}
