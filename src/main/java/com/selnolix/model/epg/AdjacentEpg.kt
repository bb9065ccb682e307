/*
 * Holds the EPG items before and after the current one, both defaulting to
 * EpgBaseAsset.getEmpty(). It parcels them as two nested Parcelables, written and read in
 * previous-then-next order. Equality and hashing compare both items.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable

class AdjacentEpg(
    val previous: EpgBaseAsset = EpgBaseAsset.getEmpty(),
    val next: EpgBaseAsset = EpgBaseAsset.getEmpty()
) : Parcelable {
    companion object {

        private val DEFAULT = AdjacentEpg()

        fun getDefault(): AdjacentEpg = DEFAULT

        @JvmField
        val CREATOR: Parcelable.Creator<AdjacentEpg> = AdjacentEpgCreator()
    }

    class AdjacentEpgCreator : Parcelable.Creator<AdjacentEpg> {
        override fun createFromParcel(parcel: Parcel): AdjacentEpg =
            AdjacentEpg(
                parcel.readParcelable<EpgBaseAsset>(AdjacentEpg::class.java.classLoader)!!,
                parcel.readParcelable<EpgBaseAsset>(AdjacentEpg::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<AdjacentEpg?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdjacentEpg

        if (previous != other.previous) return false
        if (next != other.next) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, if previous hashes to p and next hashes to n, the result is 31*p + n.
        var result = previous.hashCode()
        result = 31 * result + next.hashCode()
        return result
    }

    override fun toString(): String =
        "AdjacentEpg(previous=$previous, next=$next)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(previous, flags)
        parcel.writeParcelable(next, flags)
    }
}
