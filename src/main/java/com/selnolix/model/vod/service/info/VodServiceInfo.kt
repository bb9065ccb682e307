/*
 * Holds the data for one service entry (tag, two flags, title, description, four image references,
 * splash URLs and a branding flag) and moves it across Android Parcels. writeToParcel lays the
 * fields out in a fixed order, and VodServiceInfoCreator reads them back in that same order, so
 * the two must change together. The tag and PlaybackSplashData are written inline through their
 * own writeToParcel and read by their own CREATOR. The image references go through
 * writeParcelable/readParcelable with this class's class loader. equals, hashCode and toString all
 * cover the same eleven constructor fields.
 */
package com.selnolix.model.vod.service.info

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.utils.CompositeImageRef
import java.util.concurrent.TimeUnit

class VodServiceInfo(
    val serviceTag: CmsVodServiceTag,
    private val isValid: Boolean,
    val isAvailable: Boolean,
    val title: String,
    val description: String,
    val icon: CompositeImageRef,
    private val thumbnail: CompositeImageRef,
    val landscapeThumbnail: CompositeImageRef,
    val bigThumbnail: CompositeImageRef,
    val playbackSplashData: PlaybackSplashData,
    val assetBrandingEnabled: Boolean
) : Parcelable {

    /**
     * Derived once at construction from serviceTag.value; it is left out of equals and hashCode,
     * which compare serviceTag itself.
     */
    val serviceTagCode: String = serviceTag.value

    companion object VodServiceInfoCompanion {
        @JvmField
        final val CREATOR: Parcelable.Creator<VodServiceInfo> = VodServiceInfoCreator()

        /**
         * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
         */
        final val cacheDurationMillis = TimeUnit.HOURS.toMillis(3)

        /** The companion under the name Java callers use, VodServiceInfo.companion. */
        @JvmField
        val companion: VodServiceInfoCompanion = this

        /**
         * Built once when the companion is initialised: the NULL tag, both flags false, empty
         * strings, empty image references and empty splash data.
         */
        private val empty = VodServiceInfo(
            serviceTag = CmsVodServiceTag.NULL,
            isValid = false,
            isAvailable = false,
            title = "",
            description = "",
            icon = CompositeImageRef.empty,
            thumbnail = CompositeImageRef.empty,
            landscapeThumbnail = CompositeImageRef.empty,
            bigThumbnail = CompositeImageRef.empty,
            playbackSplashData = PlaybackSplashData.empty,
            assetBrandingEnabled = false
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Value equality over all eleven constructor fields, private ones included; the type check
     * makes null and other classes unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodServiceInfo) return false

        if (serviceTag != other.serviceTag) return false
        if (isValid != other.isValid) return false
        if (isAvailable != other.isAvailable) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        if (thumbnail != other.thumbnail) return false
        if (landscapeThumbnail != other.landscapeThumbnail) return false
        if (bigThumbnail != other.bigThumbnail) return false
        if (playbackSplashData != other.playbackSplashData) return false
        if (assetBrandingEnabled != other.assetBrandingEnabled) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash equally; each step multiplies the
     * running value by 31 and adds the next field's hash, and Int overflow simply wraps. For two
     * fields hashing to 5 and 7 the result is 31 × 5 + 7 = 162.
     */
    override fun hashCode(): Int {
        var result = serviceTag.hashCode()
        result = 31 * result + isValid.hashCode()
        result = 31 * result + isAvailable.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + landscapeThumbnail.hashCode()
        result = 31 * result + bigThumbnail.hashCode()
        result = 31 * result + playbackSplashData.hashCode()
        result = 31 * result + assetBrandingEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "VodServiceInfo(" +
            "serviceTag=$serviceTag, " +
            "isValid=$isValid, " +
            "isAvailable=$isAvailable, " +
            "title=$title, " +
            "description=$description, " +
            "icon=$icon, " +
            "thumbnail=$thumbnail, " +
            "landscapeThumbnail=$landscapeThumbnail, " +
            "bigThumbnail=$bigThumbnail, " +
            "playbackSplashData=$playbackSplashData, " +
            "assetBrandingEnabled=$assetBrandingEnabled" +
        ")"
    }

    /**
     * This write order is the layout the creator depends on: tag, isValid, isAvailable, title,
     * description, icon, thumbnail, landscapeThumbnail, bigThumbnail, splash data,
     * assetBrandingEnabled. Booleans go out as Int 1 or 0 and are read back as readInt() != 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written inline with no class header, so the reader must call CmsVodServiceTag.CREATOR
        // directly rather than readParcelable.
        serviceTag.writeToParcel(out, flags)
        out.writeInt(if (isValid) 1 else 0)
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeString(title)
        out.writeString(description)
        // writeParcelable records the object's class name before its contents, which lets
        // readParcelable rebuild it later with a class loader.
        out.writeParcelable(icon, flags)
        out.writeParcelable(thumbnail, flags)
        out.writeParcelable(landscapeThumbnail, flags)
        out.writeParcelable(bigThumbnail, flags)
        playbackSplashData.writeToParcel(out, flags)
        out.writeInt(if (assetBrandingEnabled) 1 else 0)
    }

    class VodServiceInfoCreator : Parcelable.Creator<VodServiceInfo> {
        /**
         * Reads strictly in writeToParcel's order; the arguments are positional, so reordering
         * reads or same-typed constructor parameters would assign values to the wrong fields
         * without any error.
         */
        override fun createFromParcel(parcel: Parcel): VodServiceInfo {
            return VodServiceInfo(
                CmsVodServiceTag.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(VodServiceInfo::class.java.classLoader),
                parcel.readParcelable(VodServiceInfo::class.java.classLoader),
                parcel.readParcelable(VodServiceInfo::class.java.classLoader),
                parcel.readParcelable(VodServiceInfo::class.java.classLoader),
                PlaybackSplashData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VodServiceInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two URL strings, both empty by default, parcelled as consecutive strings: url first, then
     * fallbackUrl.
     */
    class PlaybackSplashData(
        val url: String = "",
        val fallbackUrl: String = ""
    ) : Parcelable {

        companion object PlaybackSplashDataCompanion {
            @JvmField
            final val CREATOR: Parcelable.Creator<PlaybackSplashData> = PlaybackSplashDataCreator()

            val empty = PlaybackSplashData()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaybackSplashData) return false

            if (url != other.url) return false
            if (fallbackUrl != other.fallbackUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + fallbackUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlaybackSplashData(" +
                   "url=${url}, " +
                   "fallbackUrl=${fallbackUrl}" +
                ")"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(fallbackUrl)
        }

        class PlaybackSplashDataCreator : Parcelable.Creator<PlaybackSplashData> {
            /**
             * Reads url, then fallbackUrl, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): PlaybackSplashData {
                return PlaybackSplashData(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PlaybackSplashData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
