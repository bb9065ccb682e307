/*
 * Describes a dashboard category by id, index, name and a Type, and moves it through a Parcel by
 * hand. writeToParcel writes the two strings, the int and the Type, and CategoryCreator reads them
 * back in exactly that order. Equality, hashing and toString all cover the same four fields, so
 * two categories with equal values compare equal.
 */
package com.selnolix.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.parcelize.Parcelize

class DashboardCategory (
    val id: String = "",
    val index: Int = -1,
    val name: String = "",
    val type: Type = Type.Ordinary,
) : Parcelable {

    /**
     * These are the layout kinds of a category. Every kind except ThirdPartyVod is a singleton
     * object; ThirdPartyVod is a data class, so its equality rests on its service tag.
     */
    sealed class Type : Parcelable {
        @Parcelize
        object History : Type()

        @Parcelize
        object Ordinary : Type()

        @Parcelize
        object List : Type()

        @Parcelize
        object Slider : Type()

        @Parcelize
        object SmallList : Type()

        @Parcelize
        data class ThirdPartyVod(
            val serviceTag: CmsVodServiceTag,
        ) : Type()
    }

    companion object {
        private val DEFAULT = DashboardCategory()

        @JvmField
        val CREATOR: Parcelable.Creator<DashboardCategory> = CategoryCreator()
    }

    class CategoryCreator : Parcelable.Creator<DashboardCategory> {
        /**
         * The !! calls throw NullPointerException when a string or the Type reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): DashboardCategory =
            DashboardCategory(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable<Type>(DashboardCategory::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<DashboardCategory?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DashboardCategory

        if (id != other.id) return false
        if (index != other.index) return false
        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with the usual 31 multiplier. For example, an id hash h and index 2
        // give 31*h + 2 before the name is folded in.
        var result = id.hashCode()
        result = 31 * result + index
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "DashboardCategory(id=$id, index=$index, name=$name, type=$type)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeInt(index)
            writeString(name)
            writeParcelable(type, flags)
        }
    }
}
