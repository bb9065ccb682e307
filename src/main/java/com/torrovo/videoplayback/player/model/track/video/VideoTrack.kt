/*
 * Describes one selectable video track by id, auto flag, validity and Resolution, and lets it be
 * ordered, parcelled and labelled for display. findTrack picks a fallback track by following
 * Resolution's higher or lower links. compareTo places auto tracks first and otherwise orders by
 * resolution. Both labels are built from string resources once, at construction.
 */
package com.torrovo.videoplayback.player.model.track.video

import app.ext.getFormattedString
import app.ext.getString
import app.res.ids.StringIds.stringCaptions
import app.res.ids.StringIds.stringSeekForward
import app.res.ids.StringIds.stringSpeed
import app.res.ids.StringIds.stringVolume
import android.os.Parcel
import android.os.Parcelable

class VideoTrack(
	val id: String = "",
	val isAuto: Boolean = false,
	val isValid: Boolean = false,
	val resolution: Resolution = Resolution.Unknown
) : Comparable<VideoTrack>, Parcelable {

	companion object CREATOR : Parcelable.Creator<VideoTrack> {

		private val EMPTY = VideoTrack()

		val empty
			get() = EMPTY

		/**
		 * Fields are read in writeToParcel's order: booleans travel as ints and the resolution as
		 * its enum name, which valueOf turns back into a constant and throws on if no constant has
		 * that name.
		 */
		override fun createFromParcel(parcel: Parcel) = VideoTrack(
			parcel.readString()!!,
			parcel.readInt() != 0,
			parcel.readInt() != 0,
			Resolution.valueOf(parcel.readString()!!)
		)

		override fun newArray(size: Int) = arrayOfNulls<VideoTrack>(size)

		// Steps from the given resolution towards higher or lower ones until a valid, non-auto track matches.
		fun findTrack(resolution: Resolution?, tracks: List<VideoTrack>, higher: Boolean = false): VideoTrack? {
			if (tracks.isEmpty()) {
				return null
			}

			var current: Resolution? = resolution
			while (current != null) {
				val track = tracks.firstOrNull { it.isValid && !it.isAuto && it.resolution == current }
				if (track != null) {
					return track
				}

				// The loop ends when the neighbour is null, so the result is null when nothing
				// matches in that direction; a null starting resolution returns null at once.
				current = if (higher) current.higher else current.lower
			}

			return null
		}
	}

	/**
	 * An invalid track gets an empty label, and the text is fixed when the object is constructed
	 * rather than when it is read.
	 */
	val label =
		if (!isValid) {
			""
		} else if (isAuto) {
			getString(stringSeekForward)
		} else {
			getFormattedString(stringSpeed, resolution.title)
		}
	private val detailedLabel =
		if (!isValid) {
			""
		} else if (isAuto) {
			getFormattedString(stringVolume, "(${resolution.title})")
		} else {
			getFormattedString(stringCaptions, resolution.title)
		}

	/**
	 * If either track is auto, the Boolean comparison runs in reverse so the auto one sorts first:
	 * auto against 1080p gives -1, and two auto tracks compare equal.
	 */
	override fun compareTo(other: VideoTrack) =
		if (isAuto || other.isAuto) {
			other.isAuto.compareTo(isAuto)
		} else {
			resolution.compareTo(other.resolution)
		}

	override fun describeContents() = 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is VideoTrack) return false
		if (id != other.id) return false
		if (isAuto != other.isAuto) return false
		if (isValid != other.isValid) return false
		if (resolution != other.resolution) return false
		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + isAuto.hashCode()
		result = 31 * result + isValid.hashCode()
		result = 31 * result + resolution.hashCode()
		return result
	}

	override fun toString() = "VideoTrack(id=$id, isAuto=$isAuto, isValid=$isValid, resolution=$resolution)"

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeInt(if (isAuto) 1 else 0)
		out.writeInt(if (isValid) 1 else 0)
		out.writeString(resolution.name)
	}
}
