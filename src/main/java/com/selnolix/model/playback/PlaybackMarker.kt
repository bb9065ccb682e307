package com.selnolix.model.playback

import android.os.Parcel
import android.os.Parcelable

/**
 * A marked span of the content (intro, recap, closing credits, "next"), from start to end in
 * milliseconds. Built by PlaybackMarkerBuilder, whose "duration" is the end position; parcelled
 * inline (no class tag) inside PlaybackData and StreamExtra.
 */
class PlaybackMarker(val type: Type, val start: Long, val end: Long) : Parcelable {

    /** Where in the content a marker stands: the skip buttons use it to pick theirs. */
    enum class Type(val position: Position?) {
        Unknown(null),
        SkipIntro(Position.Start),
        SkipRecap(Position.Start),
        SkipClosingCredits(Position.End),
        Next(Position.End);

        enum class Position { Start, End }
    }

    /** A marker with a known type and a non-empty span can be skipped through. */
    val isSkippable: Boolean
        get() = type != Type.Unknown && start >= 0 && end > start

    override fun describeContents(): Int = 0

    // Read back in the same order by CREATOR: type name, start, end.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeLong(start)
        parcel.writeLong(end)
    }

    override fun equals(other: Any?): Boolean =
        other is PlaybackMarker && other.type == type && other.start == start && other.end == end

    override fun hashCode(): Int = (type.hashCode() * 31 + start.hashCode()) * 31 + end.hashCode()

    override fun toString(): String = "PlaybackMarker(type=$type, start=$start, end=$end)"

    companion object {
        private val EMPTY = PlaybackMarker(Type.Unknown, -1L, -1L)

        fun empty(): PlaybackMarker = EMPTY

        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackMarker> = object : Parcelable.Creator<PlaybackMarker> {
            override fun createFromParcel(source: Parcel): PlaybackMarker =
                PlaybackMarker(Type.valueOf(source.readString()!!), source.readLong(), source.readLong())

            override fun newArray(size: Int): Array<PlaybackMarker?> = arrayOfNulls(size)
        }
    }
}
