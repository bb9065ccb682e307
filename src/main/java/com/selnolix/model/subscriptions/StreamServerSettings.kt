/*
 * Holds a selected value and the stream servers that can be chosen, and flattens both into an
 * Android Parcel. The value comes first, then a count, then each server's own parcel form, so the
 * CREATOR can rebuild the array.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class StreamServerSettings(
    val value: String = "",
    val values: Array<StreamServer> = arrayOf()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        // The count tells createFromParcel how large to make the array. For example, two servers
        // write 2 and then four strings.
        dest.writeInt(values.size)
        values.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamServerSettings> = ParcelCreator()

        private val EMPTY = StreamServerSettings()

        val empty: StreamServerSettings
            get() = EMPTY
    }

    private class ParcelCreator : Parcelable.Creator<StreamServerSettings> {

        override fun createFromParcel(source: Parcel): StreamServerSettings {
            val value = source.readString()!!
            val serversSize = source.readInt()
            // Servers are read one after another from the shared parcel position, in index order.
            val servers = Array(serversSize) { StreamServer.CREATOR.createFromParcel(source) }

            return StreamServerSettings(value, servers)
        }

        override fun newArray(size: Int): Array<StreamServerSettings?> {
            return arrayOfNulls(size)
        }
    }
}
