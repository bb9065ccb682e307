/*
 * Holds the arguments for opening one playable item: an id, a pin code, a playback entry point, an
 * autoplay flag and a start position. These are flattened into a Parcel and rebuilt by CREATOR,
 * and both sides must keep the same field order because a Parcel stores no names.
 */
package com.torrovo.navigation.asset

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.playback.PlaybackEntryPoint
import com.torrovo.navigation.NavArgs

class VodItemNavArgs
(
    val id: String = "",
    val pinCode: String = "",
    val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null,
    val play: Boolean = false,
    val playPosition: Long = -1L
) : NavArgs, Parcelable
{
    /** The names the VOD item screen reads. */
    val itemId: String get() = id
    val isAutoPlay: Boolean get() = play

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // Write order is id, pinCode, entryPoint, play as 1 or 0, then playPosition, and CREATOR
        // reads the values back in exactly this sequence.
        parcel.writeString(id)
        parcel.writeString(pinCode)
        parcel.writeParcelable(entryPoint, flags)
        parcel.writeInt(if (play) 1 else 0)
        parcel.writeLong(playPosition)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VodItemNavArgs>
        {
            // The !! calls throw if a string reads back as null, which cannot happen for values
            // written by writeToParcel above.
            override fun createFromParcel(parcel: Parcel) = VodItemNavArgs(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<PlaybackEntryPoint>(VodItemNavArgs::class.java.classLoader) as PlaybackEntryPoint,
                parcel.readInt() != 0,
                parcel.readLong()
            )
            override fun newArray(size: Int) = arrayOfNulls<VodItemNavArgs>(size)
        }

        // Shared instance with every field at its default value
        private val EMPTY = VodItemNavArgs()
        // Hands out one shared default instance instead of allocating a new one on each call.
        fun empty() = EMPTY
    }
}
