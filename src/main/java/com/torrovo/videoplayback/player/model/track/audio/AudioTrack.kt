/*
 * Holds an audio track's id, language and title as a value that can be compared, hashed and passed
 * through a Parcel. The companion is also the Parcelable creator, and it keeps one shared default
 * instance whose fields are all empty.
 */
package com.torrovo.videoplayback.player.model.track.audio

import android.os.Parcel
import android.os.Parcelable

class AudioTrack(
	val id: String = "",
	val language: String = "",
	val title: String = "",
) : Parcelable {

	/**
	 * createFromParcel reads the three strings in the same order that writeToParcel writes them,
	 * and a null string read from the parcel throws.
	 */
	companion object CREATOR : Parcelable.Creator<AudioTrack> {
		private val EMPTY = AudioTrack()

		val empty
			get() = EMPTY

		override fun createFromParcel(parcel: Parcel) = AudioTrack(
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!
		)

		override fun newArray(size: Int) = arrayOfNulls<AudioTrack>(size)
	}

	/**
	 * Computed once at construction; it is false for the shared empty instance.
	 */
	val idPresent = id.isNotEmpty()

	override fun describeContents() = 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AudioTrack) return false
		if (id != other.id) return false
		if (language != other.language) return false
		if (title != other.title) return false
		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + language.hashCode()
		result = 31 * result + title.hashCode()
		return result
	}

	override fun toString() = "AudioTrack(id=$id, language=$language, title=$title)"

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(language)
		out.writeString(title)
	}
}
