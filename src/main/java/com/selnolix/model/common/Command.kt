/*
 * Carries a request path, method and string parameters through Android Parcels: writeToParcel
 * writes path, method, the entry count, then each key and value, and CREATOR reads them back in
 * that order, so both sides must change together.
 */
package com.selnolix.model.common

import android.os.Parcel
import android.os.Parcelable

data class Command(
    val path: String = "",
    val method: String = "GET",
    val params: Map<String, String> = mapOf()
) : Parcelable {

    /**
     * True only when both path and method are non-empty; params may be empty.
     */
    val isValid: Boolean
        get() = path.isNotEmpty() && method.isNotEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(method)
        parcel.writeInt(params.size)
        for ((key, value) in params) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    companion object {
        /**
         * Default instance; its empty path makes isValid false.
         */
        val empty = Command()

        @JvmField
        val CREATOR: Parcelable.Creator<Command> = object : Parcelable.Creator<Command> {
            override fun createFromParcel(source: Parcel): Command {
                return Command(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt().let {
                        val map = LinkedHashMap<String?, String?>(it)
                        // Each pass reads a key, then its value, matching the write order, and the
                        // LinkedHashMap keeps entries in written order.
                        for (i in 0 until it) {
                            map[source.readString()] = source.readString()
                        }
                        map as Map<String, String>
                    }
                )
            }

            override fun newArray(size: Int): Array<Command?> {
                return arrayOfNulls(size)
            }
        }
    }
}
