/*
 * Models a subtitle language choice as one of three cases: none, automatic, or a named language.
 * Each case can travel through an Android Parcel. Null and Auto each write a single marker int,
 * which their creators read and discard before returning the same singleton. Regular writes only
 * its language string.
 */
package com.selnolix.model.subtitles

import android.os.Parcel
import android.os.Parcelable

sealed class SubtitlesLanguage : Parcelable {

    /**
     * Being a singleton, reading it back yields this same instance, so identity checks against
     * Null still hold after unparceling.
     */
    object Null : SubtitlesLanguage() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        @JvmField
        val CREATOR: Parcelable.Creator<Null> = object : Parcelable.Creator<Null> {
            // The marker int is read only to move the parcel position past what writeToParcel
            // wrote.
            override fun createFromParcel(source: Parcel): Null = source.readInt().let { Null }
            override fun newArray(size: Int): Array<Null?> = arrayOfNulls<Null?>(size)
        }
    }
    object Auto : SubtitlesLanguage() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        @JvmField
        val CREATOR: Parcelable.Creator<Auto> = object : Parcelable.Creator<Auto> {
            override fun createFromParcel(source: Parcel): Auto = source.readInt().let { Auto }
            override fun newArray(size: Int): Array<Auto?> = arrayOfNulls<Auto?>(size)
        }
    }
    class Regular(val language: String) : SubtitlesLanguage() {
        override fun describeContents(): Int = 0
        /**
         * Equality depends only on language, and hashCode below uses only language too, so two
         * instances with the same code compare and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Regular) return false
            if (language != other.language) return false
            return true
        }

        override fun hashCode(): Int = language.hashCode()

        override fun toString(): String = "Regular(language=$language)"
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.language)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Regular> = object : Parcelable.Creator<Regular> {
                // A null string in the parcel makes the cast throw; writeToParcel never writes
                // one, since language is non-null.
                override fun createFromParcel(source: Parcel): Regular = source.run { Regular(
                            readString() as String
                        ) }
                override fun newArray(size: Int): Array<Regular?> = arrayOfNulls<Regular?>(size)
            }
        }
    }
}
