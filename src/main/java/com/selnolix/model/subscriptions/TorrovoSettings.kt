/*
 * Bundles seven settings groups into one Parcelable by writing each group's own parcel form back
 * to back in a fixed order, then reading them back in that same order. Nothing at this level tags
 * or length-prefixes a group. Each group's reader must therefore consume exactly what its writer
 * produced, or every later group reads shifted data.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to its type's shared empty instance, so TorrovoSettings() needs no
 * arguments.
 */
data class TorrovoSettings(
        val bitrate: BitrateSettings = BitrateSettings.empty,
        val catchup: CatchupSettings = CatchupSettings.empty,
        val teleteka: TeletekaSettings = TeletekaSettings.empty,
        val timeShift: TimeShiftSettings = TimeShiftSettings.empty,
        val httpCaching: HttpCachingSettings = HttpCachingSettings.empty,
        val streamServer: StreamServerSettings = StreamServerSettings.empty,
        val streamStandard: StreamStandardSettings = StreamStandardSettings.empty) : Parcelable {
    companion object {
        val empty: TorrovoSettings = TorrovoSettings()

        @JvmField
        val CREATOR: Parcelable.Creator<TorrovoSettings> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)
        {
            // These seven writes must follow the same order as the constructor arguments in
            // createFromParcel; swapping two here without swapping them there breaks restoration.
            bitrate.writeToParcel(this, flags)
            catchup.writeToParcel(this, flags)
            teleteka.writeToParcel(this, flags)
            timeShift.writeToParcel(this, flags)
            httpCaching.writeToParcel(this, flags)
            streamServer.writeToParcel(this, flags)
            streamStandard.writeToParcel(this, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<TorrovoSettings> {
        override fun createFromParcel(parcel: Parcel): TorrovoSettings {

            // Kotlin evaluates these arguments left to right, so the creators run in write order.
            // For example, a bitrate block with one Bitrate is read as an int, a count of 1, an
            // int and a string, and only then does the catchup long begin.
            return TorrovoSettings(
                    BitrateSettings.CREATOR.createFromParcel(parcel),
                    CatchupSettings.CREATOR.createFromParcel(parcel),
                    TeletekaSettings.CREATOR.createFromParcel(parcel),
                    TimeShiftSettings.CREATOR.createFromParcel(parcel),
                    HttpCachingSettings.CREATOR.createFromParcel(parcel),
                    StreamServerSettings.CREATOR.createFromParcel(parcel),
                    StreamStandardSettings.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<TorrovoSettings?> {
            return arrayOfNulls<TorrovoSettings>(size)
        }
    }
}
