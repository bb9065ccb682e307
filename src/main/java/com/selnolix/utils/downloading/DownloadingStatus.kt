/*
 * Carries a download's progress percent and byte counts between Android components as a
 * Parcelable, and the creator reads the fields back in the same int, long, long order that
 * writeToParcel writes them.
 */
package com.selnolix.utils.downloading

import android.os.Parcel
import android.os.Parcelable

data class DownloadingStatus(val progress: Int, val downloadedBytes: Long, val totalBytes: Long): Parcelable {
    class StatusCreator : Parcelable.Creator<DownloadingStatus> {
        override fun newArray(size: Int): Array<DownloadingStatus?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): DownloadingStatus {
            return DownloadingStatus(parcel.readInt(), parcel.readLong(), parcel.readLong())
        }
    }

    companion object {
        /**
         * All fields are -1, so neither complete nor sizeKnown holds for this value.
         */
        val Empty = DownloadingStatus(-1, -1L, -1L)

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<DownloadingStatus> = StatusCreator()
    }

    val complete get() = progress == 100
    /**
     * Example: 0 of 1000 bytes counts as known, but a total of 0 does not.
     */
    val sizeKnown get() = downloadedBytes >= 0 && totalBytes > 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(progress)
        out.writeLong(downloadedBytes)
        out.writeLong(totalBytes)
    }
}
