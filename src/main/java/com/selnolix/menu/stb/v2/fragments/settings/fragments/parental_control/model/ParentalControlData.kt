/*
 * Bundles a protected code string with the EPG and VOD parental-control objects and carries all
 * three through an Android Parcel. writeToParcel writes the string and then lets each nested
 * object write itself, and the creator reads them back in that same order through the nested
 * creators. equals and hashCode combine all three fields.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model

import android.os.Parcel
import android.os.Parcelable

class ParentalControlData(
    var protectedCode: String,
    var epg: ParentalControlEpgData,
    var vod: ParentalControlVodData
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParentalControlData> = ParentalControlDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(protectedCode)
        // The order here (string, EPG, VOD) must match the reads in createFromParcel; swapping two
        // writes would make each creator read the other's bytes.
        epg.writeToParcel(dest, flags)
        vod.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalControlData) return false

        if (protectedCode != other.protectedCode) return false
        if (epg != other.epg) return false
        if (vod != other.vod) return false

        return true
    }

    override fun hashCode(): Int {
        var result = protectedCode.hashCode()
        result = 31 * result + epg.hashCode()
        result = 31 * result + vod.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParentalControlData(protectedCode=$protectedCode, epg=$epg, vod=$vod)"
    }


    class ParentalControlDataCreator : Parcelable.Creator<ParentalControlData> {

        override fun createFromParcel(source: Parcel): ParentalControlData {
            // protectedCode is a non-null String, so writeString never writes null here, and the
            // non-null assertion holds for parcels written by this class.
            val protectedCode = source.readString()!!
            // Each nested creator reads exactly what its writeToParcel wrote, which leaves the
            // parcel positioned at the start of the VOD data.
            val epg = ParentalControlEpgData.CREATOR.createFromParcel(source)
            val vod = ParentalControlVodData.CREATOR.createFromParcel(source)
            return ParentalControlData(
                protectedCode = protectedCode,
                epg = epg,
                vod = vod
            )
        }

        override fun newArray(size: Int): Array<ParentalControlData?> {
            return arrayOfNulls(size)
        }
    }
}
