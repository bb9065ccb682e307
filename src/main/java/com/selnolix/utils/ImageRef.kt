/*
 * Describes an image as a URL string, a color, a resource id inside a named package, or a Drawable
 * held in memory. url gives a string form: either the stored URL or a rebuilt android.resource
 * URI. resolveDrawable turns the reference into a Drawable. The held Drawable is left out of
 * parceling, toString, equals and hashCode, so a reference made by fromDrawable loses it once it
 * passes through a Parcel.
 */
package com.selnolix.utils

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.common.DeviceInfo
import app.ext.getApp
import app.ext.getDrawable

class ImageRef(
    private val packageName: String = DeviceInfo.instance.packageName,
    private val internalUrl: String = "",
    private val internalColor: Int? = null,
    private val internalResourceId: Int = 0
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImageRef> = ImageRefCreator()

        /**
         * Has no URL, color, resource id or Drawable, so hasContent() returns false for it.
         */
        val empty: ImageRef = ImageRef("")

        fun fromDrawable(drawable: Drawable) = ImageRef().also { it.drawable = drawable }

        fun fromResourceId(resourceId: Int) = ImageRef(internalResourceId = resourceId)

        fun fromUrl(url: String): ImageRef {
            val uri = Uri.parse(url)
            return if(uri.scheme=="android.resource"){
                val packageName = uri.authority
                val resourceId = uri.lastPathSegment?.toIntOrNull()
                if(packageName != null && resourceId != null)
                    ImageRef(packageName, internalResourceId =  resourceId)
                else ImageRef("", url)
            } else ImageRef("", url)
        }
    }

    /**
     * A stored URL takes priority over a resource id. A reference that holds only a color or a
     * Drawable yields null.
     */
    val url
        get() = when {
            internalUrl.isNotEmpty() -> internalUrl
            internalResourceId != 0 -> "android.resource://$packageName/$internalResourceId"
            else -> null
        }

    /**
     * Set only through fromDrawable, and checked ahead of every other source in resolveDrawable.
     */
    private var drawable: Drawable? = null

    /**
     * A reference that holds only a URL resolves to null here. For a resource in another package,
     * createPackageContext throws NameNotFoundException when that package is not installed. A
     * color produces a new ColorDrawable on each call.
     */
    fun resolveDrawable(): Drawable? = when {
        drawable != null -> drawable
        internalColor != null -> ColorDrawable(internalColor)
        internalResourceId != 0 -> getDrawable(internalResourceId, if(DeviceInfo.instance.packageName == packageName) getApp() else getApp().createPackageContext(packageName, 0))
        else -> null
    }

    fun hasContent() = internalUrl.isNotEmpty()
                        || internalColor != null
                        || internalResourceId != 0
                        || drawable != null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * internalColor uses a 0 or 1 presence flag followed by its value. internalResourceId is
     * always written, with 0 meaning none.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(internalUrl)
        if(internalColor == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(internalColor)
        }
        parcel.writeInt(internalResourceId)
    }


    override fun toString(): String {
        return "ImageRef(packageName=$packageName, internalUrl=$internalUrl, internalColor=$internalColor, internalResourceId=$internalResourceId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageRef) return false

        if (packageName != other.packageName) return false
        if (internalUrl != other.internalUrl) return false
        if (internalColor != other.internalColor) return false
        if (internalResourceId != other.internalResourceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + internalUrl.hashCode()
        result = 31 * result + (internalColor?.hashCode() ?: 0)
        result = 31 * result + internalResourceId
        return result
    }

    class ImageRefCreator : Parcelable.Creator<ImageRef> {
        /**
         * The !! assertions hold only for parcels that writeToParcel produced, since both strings
         * are always written as non-null.
         */
        override fun createFromParcel(parcel: Parcel): ImageRef {
            return ImageRef(
                parcel.readString()!!,
                parcel.readString()!!,
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageRef?> {
            return arrayOfNulls(size)
        }

    }
}
