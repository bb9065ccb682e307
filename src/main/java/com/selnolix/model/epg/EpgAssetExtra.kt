/*
 * Carries the Teleteka id and duration attached to an EPG asset and parcels them as a string then
 * a long, which ExtraCreator reads back in that order.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable

open class EpgAssetExtra(
    private val teletekaId: String = "",
    val teletekaDuration: Long = 0,
) : Parcelable {
    /**
     * An empty id, as in the shared default, means none is set.
     */
    fun hasTeletekaId(): Boolean {
        return teletekaId.isNotEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(teletekaId)
        dest.writeLong(teletekaDuration)
    }

    class ExtraCreator : Parcelable.Creator<EpgAssetExtra> {
        override fun createFromParcel(parcel: Parcel): EpgAssetExtra {
            return EpgAssetExtra(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<EpgAssetExtra?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpgAssetExtra> = ExtraCreator()

        /**
         * Shared default that EpgAsset uses when no extra is given.
         */
        private val EMPTY = EpgAssetExtra()

        val empty: EpgAssetExtra
            get() = EMPTY
    }
}
