/*
 * Pairs a selected value with the available stream standards and can resolve that selection to a
 * StreamStandard. It parcels itself as the value, a count, then each standard's own parcel form,
 * and the CREATOR reverses those steps.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class StreamStandardSettings(
    val value: String = "",
    val values: Array<StreamStandard> = arrayOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StreamStandardSettings> = ParcelCreator()

        private val EMPTY = StreamStandardSettings()

        val empty: StreamStandardSettings
            get() = EMPTY
    }

    // Falls back to a standard named after the selected value when none matches it.
    fun findByValue(): StreamStandard =
        values.firstOrNull { it.value == value } ?: StreamStandard(value, value)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        val standardsArrayLength = values.size
        // Writing the length first lets createFromParcel know how many standards to read. For
        // example, three standards write 3 followed by three blocks of two strings and two longs.
        parcel.writeInt(standardsArrayLength)
        values.forEach { it.writeToParcel(parcel, flags) }
    }

    private class ParcelCreator : Parcelable.Creator<StreamStandardSettings> {

        override fun createFromParcel(parcel: Parcel): StreamStandardSettings {
            val value = parcel.readString()!!
            val standardsArrayLength = parcel.readInt()
            // Elements are built in index order, and each one consumes one standard's block from
            // the parcel.
            val standards: Array<StreamStandard> =
                Array(standardsArrayLength) { StreamStandard.CREATOR.createFromParcel(parcel) }
            return StreamStandardSettings(
                value,
                standards
            )
        }

        override fun newArray(size: Int): Array<StreamStandardSettings?> {
            return arrayOfNulls(size)
        }

    }
}
