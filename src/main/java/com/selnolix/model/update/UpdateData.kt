/*
 * Carries the details of an update offer and lets them travel through a Parcel. Those details are
 * a force flag, release notes, version name, release date and download URL. The fields are written
 * and read in one fixed order, with the Boolean encoded as an int.
 */
package com.selnolix.model.update

import android.os.Parcel
import android.os.Parcelable

data class UpdateData(val force: Boolean = false, val releaseNotes: String = "", val versionName: String = "", val releaseDate: String = "", val downloadUrl: String = "") : Parcelable {
    companion object {
        val empty: UpdateData = UpdateData()

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateData> = object : Parcelable.Creator<UpdateData> {
            // The field order here must match writeToParcel exactly; a null string in the parcel
            // makes its cast throw.
            override fun createFromParcel(source: Parcel): UpdateData = source.run { UpdateData(
                readInt() != 0,
                readString() as String,
                readString() as String,
                readString() as String,
                readString() as String
            ) }

            override fun newArray(size: Int): Array<UpdateData?> = arrayOfNulls<UpdateData?>(size)
        }
    }

    /**
     * With default values downloadUrl is empty, so empty reports no download URL and, through
     * isUpdateAvailable, no update.
     */
    fun hasDownloadUrl(): Boolean = downloadUrl.isNotEmpty()

    /** An update is offered exactly when it carries a download URL. */
    fun isUpdateAvailable(): Boolean = hasDownloadUrl()

    /** The release notes, as the settings update screen shows them. */
    val description: String get() = releaseNotes

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The flag is stored as 1 or 0, and the reader treats any nonzero value as true.
            writeInt((if (this@UpdateData.force) 1 else 0))
            writeString(this@UpdateData.releaseNotes)
            writeString(this@UpdateData.versionName)
            writeString(this@UpdateData.releaseDate)
            writeString(this@UpdateData.downloadUrl)
        }
    }
}
