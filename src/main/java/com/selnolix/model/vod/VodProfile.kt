/*
 * Holds a profile's id, name and icon strings, each defaulting to empty, and passes them through a
 * Parcel in that fixed order.
 */
package com.selnolix.model.vod

import android.os.Parcel
import android.os.Parcelable

data class VodProfile(val id: String = "", val name: String = "", val icon: String = "") : Parcelable {
    companion object {
        /**
         * Shared instance with all three fields empty.
         */
        val empty: VodProfile = VodProfile()

        @JvmField
        val CREATOR: Parcelable.Creator<VodProfile> = object : Parcelable.Creator<VodProfile> {
            // Reads the three strings in the order writeToParcel writes them; changing either
            // order would put values into the wrong fields.
            override fun createFromParcel(source: Parcel): VodProfile = source.run { VodProfile(
                readString() as String,
                readString() as String,
                readString() as String
            ) }

            override fun newArray(size: Int): Array<VodProfile?> = arrayOfNulls<VodProfile?>(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(this@VodProfile.id)
            writeString(this@VodProfile.name)
            writeString(this@VodProfile.icon)
        }
    }
}
