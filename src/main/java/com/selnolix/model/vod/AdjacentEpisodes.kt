/*
 * Holds a previous and a next Episode, each defaulting to Episode.Null, and parcels them in that
 * order.
 */
package com.selnolix.model.vod

import android.os.Parcel
import android.os.Parcelable

data class AdjacentEpisodes(val previous: Episode = Episode.Null, val next: Episode = Episode.Null) : Parcelable{
    companion object {
        val empty: AdjacentEpisodes = AdjacentEpisodes()

        @JvmField
        val CREATOR: Parcelable.Creator<AdjacentEpisodes> = object : Parcelable.Creator<AdjacentEpisodes> {
            // Reads previous, then next, matching the write order; the !! throws if either entry
            // comes back null.
            override fun createFromParcel(source: Parcel): AdjacentEpisodes = source.run { AdjacentEpisodes(
                readParcelable(AdjacentEpisodes::class.java.classLoader)!!,
                readParcelable(AdjacentEpisodes::class.java.classLoader)!!
            ) }

            override fun newArray(size: Int): Array<AdjacentEpisodes?> = arrayOfNulls<AdjacentEpisodes?>(size)
        }
    }
    override fun describeContents(): Int = 0
    /**
     * writeParcelable records each entry's class, so readParcelable can pick the matching Episode
     * creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(this@AdjacentEpisodes.previous, flags)
        writeParcelable(this@AdjacentEpisodes.next, flags)
    }
}
