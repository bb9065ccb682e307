/*
 * Holds an auto-play stream plus a list of trailer streams and moves them through a Parcel.
 * writeToParcel emits the auto-play stream, the list size, then each stream. createFromParcel
 * reads them back in that same order.
 */
package com.selnolix.model.trailer

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.common.Stream

data class Trailers(val autoPlayTrailer: Stream = Stream.empty, val trailers: List<Stream> = emptyList()) : Parcelable {
    companion object {
        val empty: Trailers = Trailers()
        /**
         * Returns the same shared instance as empty, whose defaults are Stream.empty and an empty
         * list.
         */
        val EMPTY: Trailers get() = empty

        @JvmField
        val CREATOR: Parcelable.Creator<Trailers> = object : Parcelable.Creator<Trailers> {
            // List elements are taken as read, without a null check
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Trailers = source.run {
                Trailers(
                    autoPlayTrailer = readParcelable(Trailers::class.java.classLoader)!!,
                    trailers = readInt().let { size -> ArrayList<Stream?>(size).apply { repeat(size) {
                        add(readParcelable(Trailers::class.java.classLoader)) } } } as List<Stream>)
            }

            override fun newArray(size: Int): Array<Trailers?> = arrayOfNulls<Trailers?>(size)
        }
    }

    /**
     * Falls back to Stream.empty when the list is empty, so this never returns null.
     */
    val firstTrailer: Stream
        get() = trailers.firstOrNull() ?: Stream.empty


    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(this@Trailers.autoPlayTrailer, flags)
        // The count must come before the elements, because createFromParcel uses it to know how
        // many to read.
        writeInt(this@Trailers.trailers.size)
        this@Trailers.trailers.forEach { writeParcelable(it, flags) }
    }
}
