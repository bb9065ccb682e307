/*
 * Holds the channels before and after the current one, each an AdjacentChannel, and parcels them
 * without per-field class headers. writeToParcel writes previous and then next through their own
 * writeToParcel. AdjacentChannelsCreator reads them back through AdjacentChannel.CREATOR in that
 * same order.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable

class AdjacentChannels(
    val previous: AdjacentChannel = AdjacentChannel.getDefault(),
    val next: AdjacentChannel = AdjacentChannel.getDefault()
) : Parcelable {
    companion object {

        private val DEFAULT = AdjacentChannels()

        fun getDefault(): AdjacentChannels = DEFAULT

        @JvmField
        val CREATOR: Parcelable.Creator<AdjacentChannels> = AdjacentChannelsCreator()
    }

    class AdjacentChannelsCreator : Parcelable.Creator<AdjacentChannels> {
        override fun createFromParcel(parcel: Parcel): AdjacentChannels =
            AdjacentChannel.CREATOR.run {
                // Kotlin evaluates arguments left to right, so the first createFromParcel call
                // consumes the previous channel's data and the second consumes the next channel's.
                // Swapping the write order would swap the two channels.
                AdjacentChannels(createFromParcel(parcel), createFromParcel(parcel))
            }

        override fun newArray(size: Int): Array<AdjacentChannels?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdjacentChannels

        if (previous != other.previous) return false
        if (next != other.next) return false

        return true
    }

    override fun hashCode(): Int {
        var result = previous.hashCode()
        result = 31 * result + next.hashCode()
        return result
    }

    override fun toString(): String =
        "AdjacentChannels(previous=$previous, next=$next)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        previous.writeToParcel(parcel, flags)
        next.writeToParcel(parcel, flags)
    }
}
