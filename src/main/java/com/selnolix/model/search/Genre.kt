/*
 * Search genre that can be put in a Parcel and pairs a query with a display name. equals and
 * hashCode look only at query, so genres with the same query but different names count as one in
 * sets and maps.
 */
package com.selnolix.model.search

import android.os.Parcel
import android.os.Parcelable

class Genre(val query: String = "", val name: String = "") : Parcelable {

    val hasQuery: Boolean
        get() = query.isNotBlank()

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        return other is Genre && other.query == query
    }

    override fun hashCode(): Int {
        return query.hashCode()
    }

    override fun toString(): String {
        return "Genre(query=$query, name=$name)"
    }

    /**
     * The two values are written in the order Creator reads them back; both are non-null
     * properties, which the !! reads rely on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(query)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<Genre> {
        override fun createFromParcel(parcel: Parcel): Genre {
            val query = parcel.readString()!!
            val name = parcel.readString()!!
            return Genre(query, name)
        }

        override fun newArray(size: Int): Array<Genre?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private val EMPTY = Genre()

        @JvmField
        val CREATOR: Parcelable.Creator<Genre> = Creator()
    }
}
