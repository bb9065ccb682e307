/*
 * Pairs an EPG channel with its list kind and carries the pair through a Parcel. The channel is
 * written as a nested Parcelable and the kind as its name. getDefault hands out one shared
 * instance built from EpgChannel.empty and EpgListKind.Ordinary.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable
import app.epg12.EpgListKind

class AdjacentChannel(
    val channel: EpgChannel = EpgChannel.empty,
    val contentType: EpgListKind = EpgListKind.Ordinary
) : Parcelable {
    companion object {

        private val DEFAULT = AdjacentChannel()

        fun getDefault(): AdjacentChannel = DEFAULT

        @JvmField
        val CREATOR: Parcelable.Creator<AdjacentChannel> = AdjacentChannelCreator()
    }

    class AdjacentChannelCreator : Parcelable.Creator<AdjacentChannel> {
        override fun createFromParcel(parcel: Parcel): AdjacentChannel =
            AdjacentChannel(
                parcel.readParcelable<EpgChannel>(AdjacentChannel::class.java.classLoader)!!,
                EpgListKind.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int): Array<AdjacentChannel?> = arrayOfNulls(size)
    }

    /**
     * True when the wrapped channel reports an asset id.
     */
    val isAvailable: Boolean get() = channel.hasAssetId()

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdjacentChannel

        if (channel != other.channel) return false
        if (contentType != other.contentType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun toString(): String =
        "AdjacentChannel(channel=$channel, contentType=$contentType)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(channel, flags)
        parcel.writeString(contentType.name)
    }
}
