/*
 * Parcelable value pairing an integer limit with a title taken from a string resource; the
 * companion builds one default instance on first use and getDefault returns that same object each
 * time.
 */
package com.selnolix.model.parental_control

import android.os.Parcel
import android.os.Parcelable
import app.ext.getString3
import app.res2.StringIds

data class AgeLimit(
    val limit: Int = -1,
    val title: String = getString3(StringIds.stringFourth),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgeLimit> = Creator()

        private val DEFAULT = AgeLimit()

        fun getDefault() = DEFAULT
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(limit)
        out.writeString(title)
    }

    class Creator : Parcelable.Creator<AgeLimit> {
        /**
         * Reads limit then title, the same order writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): AgeLimit = AgeLimit(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int): Array<AgeLimit?> = arrayOfNulls(size)
    }
}
