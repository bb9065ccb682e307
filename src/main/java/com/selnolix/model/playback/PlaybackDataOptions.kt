/*
 * Parcelable set of playback options: start time, PIN code and entry point. The with* methods
 * change this instance and return it, so calls can be chained, but every holder of the same
 * reference sees the change. equals and hashCode both use all three fields, and writeToParcel and
 * Creator share one order: long, string, then parcelable.
 */
package com.selnolix.model.playback

import android.os.Parcel
import android.os.Parcelable

class PlaybackDataOptions(
    startTime: Long = 0L,
    pinCode: String = "",
    entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackDataOptions> = Creator()
    }

    var startTime: Long = startTime
        private set

    var pinCode: String = pinCode
        private set

    var entryPoint: PlaybackEntryPoint = entryPoint
        private set

    /**
     * Changes this object in place rather than copying it, so its hashCode changes too. An
     * instance already used as a hash key can then no longer be found.
     */
    fun withEntryPoint(entryPoint: PlaybackEntryPoint): PlaybackDataOptions {
        this.entryPoint = entryPoint
        return this
    }

    fun withPinCode(pinCode: String): PlaybackDataOptions {
        this.pinCode = pinCode
        return this
    }

    fun withStartTime(startTime: Long): PlaybackDataOptions {
        this.startTime = startTime
        return this
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(startTime)
        out.writeString(pinCode)
        // writeParcelable stores the class name with the entry point, so readParcelable can
        // rebuild it through this class's loader.
        out.writeParcelable(entryPoint, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackDataOptions) return false

        if (startTime != other.startTime) return false
        if (pinCode != other.pinCode) return false
        if (entryPoint != other.entryPoint) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination over startTime, pinCode and entryPoint, matching the
        // fields equals compares.
        var result = startTime.hashCode()
        result = 31 * result + pinCode.hashCode()
        result = 31 * result + entryPoint.hashCode()
        return result
    }

    override fun toString(): String =
        "PlaybackDataOptions(startTime=$startTime, pinCode=$pinCode, entryPoint=$entryPoint)"

    class Creator : Parcelable.Creator<PlaybackDataOptions> {
        override fun createFromParcel(parcel: Parcel): PlaybackDataOptions =
            PlaybackDataOptions(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readParcelable<PlaybackEntryPoint>(PlaybackDataOptions::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<PlaybackDataOptions?> = arrayOfNulls(size)
    }
}
