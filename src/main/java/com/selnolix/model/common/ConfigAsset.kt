/*
 * Holds one private key and value string pair and moves it through Parcels.
 */
package com.selnolix.model.common

import android.os.Parcel
import android.os.Parcelable

data class ConfigAsset(
    private val key: String,
    private val value: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAsset> = object : Parcelable.Creator<ConfigAsset> {
            override fun createFromParcel(source: Parcel): ConfigAsset {
                // Reads in write order, key first and then value; the !! makes a missing string
                // throw instead of yielding an empty one.
                return ConfigAsset(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<ConfigAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
