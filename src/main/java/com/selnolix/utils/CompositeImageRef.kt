/*
 * Describes one image to show, built from a primary ImageRef, two fallback URL strings, optional
 * placeholder and error resource ids and two TTL values that default to -1. It is sent through a
 * Parcel by first letting the ImageRef write its own fields and then writing the rest in a fixed
 * order. The nested CompositeImageRefCreator reads them back in that same order, so a change to
 * one side must be made on the other. Equality and hashing cover all seven fields.
 */
package com.selnolix.utils

import android.os.Parcel
import android.os.Parcelable
import app.ext.getDrawable

class CompositeImageRef(
    val imageRef: ImageRef,
    val fallbackUrl1: String?,
    val fallbackUrl2: String?,
    val placeholderResId: Int?,
    val errorResId: Int?,
    val imageTTL: Long = -1,
    val fallbackImageTTL: Long = -1
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CompositeImageRef> = CompositeImageRefCreator()

        /**
         * Built from ImageRef.empty with every optional field null and both TTLs at -1, so
         * hasContent() returns false for it.
         */
        val empty: CompositeImageRef = CompositeImageRef(ImageRef.empty, null, null, null, null)
        /**
         * Returns the same shared instance as empty on every access.
         */
        val EMPTY: CompositeImageRef get() = empty

        fun create(
            imageRef: ImageRef,
            fallbackUrl1: String?,
            fallbackUrl2: String?,
            placeholderResId: Int?,
            errorResId: Int?,
            imageTTL: Long,
            fallbackImageTTL: Long
        ) =
            CompositeImageRef(
                imageRef,
                fallbackUrl1,
                fallbackUrl2,
                placeholderResId,
                errorResId,
                imageTTL,
                fallbackImageTTL
            )

        /**
         * Goes through ImageRef.fromUrl, so an android.resource URI with a numeric id becomes a
         * resource reference rather than a plain URL.
         */
        fun createFromUrl(
            url: String,
            fallbackUrl1: String? = null,
            fallbackUrl2: String? = null,
            placeholderResId: Int? = null,
            errorResId: Int? = null,
            imageTTL: Long = -1,
            fallbackImageTTL: Long = -1
        ) =
            create(
                ImageRef.fromUrl(url),
                fallbackUrl1,
                fallbackUrl2,
                placeholderResId,
                errorResId,
                imageTTL,
                fallbackImageTTL
            )

    }

    val url get() = imageRef.url
    /**
     * Computed again on each access, and null whenever errorResId is null.
     */
    val errorDrawable get() = errorResId?.let { getDrawable(it) }

    /**
     * A placeholderResId on its own does not count as content; a fallback URL counts only when it
     * is non-empty.
     */
    fun hasContent() = imageRef.hasContent()
            || !fallbackUrl1.isNullOrEmpty()
            || !fallbackUrl2.isNullOrEmpty()
            || errorResId != null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int is written as a 0 or 1 flag, followed by the value only when the flag is
     * 1. For example, placeholderResId null and errorResId 5 write 0, then 1, then 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        imageRef.writeToParcel(parcel, flags)
        parcel.writeString(fallbackUrl1)
        parcel.writeString(fallbackUrl2)
        if(placeholderResId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(placeholderResId)
        }
        if(errorResId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(errorResId)
        }
        parcel.writeLong(imageTTL)
        parcel.writeLong(fallbackImageTTL)
    }


    override fun toString(): String {
        return "CompositeImageRef(imageRef=$imageRef, fallbackUrl1=$fallbackUrl1, fallbackUrl2=$fallbackUrl2, placeholderResId=$placeholderResId, errorResId=$errorResId, imageTTL=$imageTTL, fallbackImageTTL=$fallbackImageTTL)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompositeImageRef) return false

        if (imageRef != other.imageRef) return false
        if (fallbackUrl1 != other.fallbackUrl1) return false
        if (fallbackUrl2 != other.fallbackUrl2) return false
        if (placeholderResId != other.placeholderResId) return false
        if (errorResId != other.errorResId) return false
        if (imageTTL != other.imageTTL) return false
        if (fallbackImageTTL != other.fallbackImageTTL) return false

        return true
    }

    /**
     * Nullable fields add 0 when null, and the fields are the same ones equals compares, so equal
     * objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = imageRef.hashCode()
        result = 31 * result + (fallbackUrl1?.hashCode() ?: 0)
        result = 31 * result + (fallbackUrl2?.hashCode() ?: 0)
        result = 31 * result + (placeholderResId?.hashCode() ?: 0)
        result = 31 * result + (errorResId?.hashCode() ?: 0)
        result = 31 * result + imageTTL.hashCode()
        result = 31 * result + fallbackImageTTL.hashCode()
        return result
    }

    class CompositeImageRefCreator : Parcelable.Creator<CompositeImageRef> {
        override fun createFromParcel(parcel: Parcel): CompositeImageRef {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order
            // exactly: a flag read as 0 means no Int follows it.
            return CompositeImageRef(
                ImageRef.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CompositeImageRef?> {
            return arrayOfNulls(size)
        }
    }
}
