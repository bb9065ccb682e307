/*
 * Carries stream metadata, namely a type tag, playback session id, actual duration and playback
 * markers, through Parcels. writeToParcel writes the three scalars, then the marker count, then
 * each marker inline, and CREATOR reads them back in that order.
 */
package com.selnolix.model.common

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.playback.PlaybackMarker

open class StreamExtra(
    val type: String = "default",

    val playbackSessionId: String = "",

    val actualDuration: Long = 0,

    val markers: List<PlaybackMarker> = emptyList()
) : Parcelable {

    /**
     * True only for the constructor's default type string; computed once and cached.
     */
    val isDefaultType: Boolean by lazy {
        type == "default"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(playbackSessionId)
        parcel.writeLong(actualDuration)
        parcel.writeInt(markers.size)

        for (marker in markers) {
            // Markers are written inline with no class name or null marker, so the reader must
            // call PlaybackMarker.CREATOR directly for each one.
            marker.writeToParcel(parcel, flags)
        }
    }

    companion object {

        val empty = StreamExtra()

        @JvmField
        val CREATOR: Parcelable.Creator<StreamExtra> = object : Parcelable.Creator<StreamExtra> {
            override fun createFromParcel(source: Parcel): StreamExtra {
                val type = source.readString()!!
                val playbackSessionId = source.readString()!!
                val actualDuration = source.readLong()
                val markersSize = source.readInt()
                val markers = mutableListOf<PlaybackMarker>()

                for (i in 0 until markersSize) {
                    markers.add(PlaybackMarker.CREATOR.createFromParcel(source))
                }

                return StreamExtra(type, playbackSessionId, actualDuration, markers)
            }

            override fun newArray(size: Int): Array<StreamExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
