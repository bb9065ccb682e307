/*
 * Holds one search source's settings and flattens them into an Android Parcel and back.
 * writeToParcel writes id, name, the two flags, the service tags and then tag, and
 * createFromParcel reads them in exactly that order, so any field added or moved must change in
 * both places together.
 */
package com.selnolix.model.search.source

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.vod.service.CmsVodServiceTag

class SearchSource(
    val id: String = "",
    val name: String = "",
    val enabled: Boolean = false,
    val grid: Boolean = false,
    val vodServices: List<CmsVodServiceTag> = emptyList(),
    val tag: String = "general",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Booleans travel as ints: true is written as 1 and false as 0, and the reader treats any
        // non-zero int as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (grid) 1 else 0)
        // The count goes first so createFromParcel knows how many tag records to read; two tags
        // write 2 followed by two records.
        parcel.writeInt(vodServices.size)
        vodServices.forEach { service -> service.writeToParcel(parcel, flags) }
        parcel.writeString(tag)
    }

    companion object CREATOR : Parcelable.Creator<SearchSource> {
        private val EMPTY = SearchSource()

        override fun createFromParcel(parcel: Parcel): SearchSource {
            return SearchSource(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                buildList { repeat(parcel.readInt()) { this.add(CmsVodServiceTag.CREATOR.createFromParcel(parcel)) } },
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SearchSource?> {
            return arrayOfNulls(size)
        }

    }
}
