/*
 * Holds one stream server choice, a value and a title, and moves it through an Android Parcel:
 * writeToParcel writes both strings, and the CREATOR reads them back in that same order.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class StreamServer(
    val value: String = "",
    val title: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamServer> = ParcelCreator()

        private val EMPTY = StreamServer()
    }

    private class ParcelCreator : Parcelable.Creator<StreamServer> {

        override fun createFromParcel(source: Parcel): StreamServer {
            // The read order must match writeToParcel, and a null string read here throws.
            return StreamServer(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<StreamServer?> {
            return arrayOfNulls(size)
        }

    }
}
