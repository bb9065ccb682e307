/*
 * Holds a chosen caching value and an IntArray of allowed values, parcelled as an int followed by
 * the array.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class HttpCachingSettings(val value: Int = 0, val values: IntArray = intArrayOf()) : Parcelable {
    companion object {
        val empty: HttpCachingSettings = HttpCachingSettings()

        @JvmField
        val CREATOR: Parcelable.Creator<HttpCachingSettings> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
        // writeIntArray stores the array length before the elements, and createIntArray reads that
        // same length-prefixed form, so these two calls must stay paired.
        dest.writeIntArray(values)
    }

    class ParcelCreator : Parcelable.Creator<HttpCachingSettings> {
        override fun createFromParcel(parcel: Parcel): HttpCachingSettings {
            return HttpCachingSettings(parcel.readInt(), parcel.createIntArray())
        }

        override fun newArray(size: Int): Array<HttpCachingSettings?> {
            return arrayOfNulls<HttpCachingSettings>(size)
        }
    }
}
