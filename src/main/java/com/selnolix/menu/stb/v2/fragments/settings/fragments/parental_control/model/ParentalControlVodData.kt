/*
 * Carries VOD parental-control settings through a Parcel: a current limit integer and a list of
 * parcelable limits. writeToParcel writes currentLimit, then the list size, then each entry, and
 * the creator reads them back in that order. A shared default instance holds a currentLimit of -1
 * and an empty list.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model

import android.os.Parcel
import android.os.Parcelable

/**
 * currentLimit is mutable and part of equals and hashCode, so changing it on an instance already
 * used as a hash key changes that instance's hash.
 */
class ParentalControlVodData(var currentLimit: Int = -1, val limits: List<Parcelable?> = emptyList()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currentLimit)
        dest.writeInt(limits.size)
        limits.forEach { dest.writeParcelable(it, flags) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalControlVodData) return false

        if (currentLimit != other.currentLimit) return false
        if (limits != other.limits) return false

        return true
    }

    override fun hashCode(): Int {
        // With currentLimit 3 and a limits hash h, the result is 31 * 3 + h = 93 + h.
        var result = currentLimit
        result = 31 * result + limits.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParentalControlVodData(currentLimit=$currentLimit, limits=$limits)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParentalControlVodData> = ParentalControlVodDataCreator()

        /**
         * Every getDefault caller shares this object, and its currentLimit is a var, so a change
         * made through one caller is seen by all of them.
         */
        private val defaultValue = ParentalControlVodData()

        fun getDefault() = defaultValue
    }

    class ParentalControlVodDataCreator : Parcelable.Creator<ParentalControlVodData> {

        override fun createFromParcel(source: Parcel): ParentalControlVodData {
            val currentLimit = source.readInt()
            // The size read must come after currentLimit, mirroring writeToParcel, or the limit
            // value would be taken as the list length.
            val limitsSize = source.readInt()
            val limits = ArrayList<Parcelable?>(limitsSize)
            repeat(limitsSize) {
                val limit = source.readParcelable<Parcelable>(ParentalControlVodData::class.java.classLoader)
                limits.add(limit)
            }
            return ParentalControlVodData(
                currentLimit = currentLimit,
                limits = limits
            )
        }

        override fun newArray(size: Int): Array<ParentalControlVodData?> {
            return arrayOfNulls(size)
        }
    }
}
