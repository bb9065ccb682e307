/*
 * Describes an entry point by URL, alias and an auto flag, parcelled as two strings and an int.
 * String conversion shows only the alias, not the URL.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class EntryPoint(val url: String = "", val alias: String = "", val auto: Boolean = false) : Parcelable {
    companion object {
        private val empty = EntryPoint()
        @JvmField
        val CREATOR: Parcelable.Creator<EntryPoint> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return alias
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)
        {
            writeString(url)
            writeString(alias)
            // The flag is stored as 1 or 0, and createFromParcel maps any nonzero int back to
            // true.
            writeInt(if (auto) 1 else 0)
        }
    }

    class ParcelCreator : Parcelable.Creator<EntryPoint> {
        override fun createFromParcel(parcel: Parcel): EntryPoint {
            return EntryPoint(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EntryPoint?> {
            return arrayOfNulls<EntryPoint>(size)
        }
    }
}
