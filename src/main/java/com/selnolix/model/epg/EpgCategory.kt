/*
 * Models an EPG category as an Asset that can cross a Parcel. Identity rests on the id alone, and
 * one shared empty instance stands in where no category is set. Fields go out and come back in the
 * order id, name, protected flag.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import com.selnolix.model.Asset

class EpgCategory(
    id: String = "",
    name: String = "",
    val isProtected: Boolean = false
) : Asset, Parcelable {

    private val id = id
    override fun getId(): String = id
    override val name = name
    override val subtitle: String = ""
    override val description: String = ""
    override fun getAssetType(): AssetType = AssetType.EpgCategory

    override fun describeContents() = 0

    /**
     * Only the id is compared, so categories with the same id but a different name or isProtected
     * are equal; hashCode uses the same id to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean = other is EpgCategory && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "EpgCategory{id='$id, name=$name}"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Written as an int, 1 for true and 0 for false; the Parcel constructor treats any
        // non-zero value as true.
        dest.writeInt(if (isProtected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpgCategory> {
            override fun createFromParcel(source: Parcel): EpgCategory = EpgCategory(source)
            override fun newArray(size: Int): Array<out EpgCategory?> = arrayOfNulls(size)
        }

        /**
         * Built from the defaults, so its id and name are empty; empty and getDefault both return
         * this same object.
         */
        private val EMPTY = EpgCategory()

        val empty: EpgCategory
            get() = EMPTY

        /** The empty category, under the name the stripe items use. */
        fun getDefault(): EpgCategory = EMPTY
    }

    private constructor(source: Parcel) : this(
        id = source.readString().orEmpty(),
        name = source.readString().orEmpty(),
        isProtected = source.readInt() != 0
    )

}
