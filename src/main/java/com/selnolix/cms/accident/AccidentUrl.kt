/*
 * Carries a page URL and an image URL across Parcel boundaries. Both strings are written in order
 * and read back in that same order through the nested Creator exposed as CREATOR.
 */
package com.selnolix.cms.accident

import android.os.Parcel
import android.os.Parcelable

open class AccidentUrl(val pageUrl: String, val imageUrl: String) : Parcelable {

    /**
     * True when at least one URL is non-empty, e.g. ("", "x") gives true.
     */
    private val hasAnyUrl: Boolean = pageUrl.isNotEmpty() || imageUrl.isNotEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(pageUrl)
        writeString(imageUrl)
    }

    class Creator : Parcelable.Creator<AccidentUrl> {

        /**
         * The !! requires both strings in the parcel; a null entry throws while reading.
         */
        override fun createFromParcel(parcel: Parcel) = AccidentUrl(
            pageUrl = parcel.readString()!!,
            imageUrl = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AccidentUrl>(size)

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<AccidentUrl> = Creator()

        private val EMPTY = AccidentUrl("", "")

    }

}
