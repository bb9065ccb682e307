/*
 * Holds a list of parcelable filters that travel through a Parcel, plus an enabled flag that the
 * object does not store. The flag is read from and written to the app preferences on every access.
 * Because of this, isEnabled is left out of parceling, equals, hashCode and toString, so two
 * instances with equal filters compare equal whatever the flag says.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model

import android.os.Parcel
import android.os.Parcelable
import app.prefs.AppSettings
import app.prefs.PreferenceHelper

class ParentalControlEpgData(val filters: List<Parcelable?> = ArrayList()) : Parcelable {

    /**
     * The getter casts whatever the preference holds to Boolean, so the stored value must be a
     * non-null Boolean or the cast throws.
     */
    var isEnabled: Boolean
        get() = PreferenceHelper.instance.getValue(AppSettings.instance.maturePref) as Boolean
        set(value) = PreferenceHelper.instance.writeValue(AppSettings.instance.maturePref, value)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the creator knows how many readParcelable calls to make; two
        // filters write the int 2 followed by two parcelables.
        dest.writeInt(filters.size)
        filters.forEach { dest.writeParcelable(it, flags) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalControlEpgData) return false

        if (filters != other.filters) return false

        return true
    }

    override fun hashCode(): Int {
        return filters.hashCode()
    }

    override fun toString(): String {
        return "ParentalControlEpgData(filters=$filters)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParentalControlEpgData> = ParentalControlEpgDataCreator()

        /**
         * getDefault hands every caller this same instance with an empty filter list.
         */
        private val defaultValue = ParentalControlEpgData()

        fun getDefault() = defaultValue
    }

    class ParentalControlEpgDataCreator : Parcelable.Creator<ParentalControlEpgData> {

        override fun createFromParcel(source: Parcel): ParentalControlEpgData {
            val filtersSize = source.readInt()
            val filters = ArrayList<Parcelable?>(filtersSize)
            repeat(filtersSize) {
                // Filter classes are resolved with this class's loader. A null entry written by
                // writeParcelable comes back as null, so null slots in the list survive the round
                // trip.
                val filter = source.readParcelable<Parcelable>(ParentalControlEpgData::class.java.classLoader)
                filters.add(filter)
            }
            return ParentalControlEpgData(
                filters = filters
            )
        }

        override fun newArray(size: Int): Array<ParentalControlEpgData?> {
            return arrayOfNulls(size)
        }
    }
}
