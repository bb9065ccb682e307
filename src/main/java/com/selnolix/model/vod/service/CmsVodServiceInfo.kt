/*
 * Holds one VOD service's display data (title, description, five image URL pairs and a branding
 * flag) together with its service tag and two status flags, and carries it across Android parcels.
 * writeToParcel and ServiceInfoCreator.createFromParcel must keep the same field order: the tag,
 * two flags as ints, two strings, five UrlInfo entries, then the branding flag. UrlInfo is a main
 * and fallback URL pair that parcels as two strings in its own fixed order.
 */
package com.selnolix.model.vod.service

import android.os.Parcel
import android.os.Parcelable

/**
 * The secondary constructor passes isLiveMode into isValid and isAutoPlay into isAvailable by
 * position, and moves isAssetBrandingEnabled to the last slot, assetBrandingEnabled.
 */
data class CmsVodServiceInfo(
  val serviceTag: CmsVodServiceTag,
  val isValid: Boolean = false,
  val isAvailable: Boolean = false,

  val title: String = "",
  val description: String = "",
  val iconUrl: UrlInfo = UrlInfo.EMPTY,
  val thumbnailUrl: UrlInfo = UrlInfo.EMPTY,
  val landscapeThumbnailUrl: UrlInfo = UrlInfo.EMPTY,
  val bigThumbnailUrl: UrlInfo = UrlInfo.EMPTY,
  val playbackSplashUrl: UrlInfo = UrlInfo.EMPTY,
  val assetBrandingEnabled: Boolean = false
) : Parcelable {

  // The names the service info api builds an entry with
  constructor(
    serviceTag: CmsVodServiceTag,
    isLiveMode: Boolean,
    isAutoPlay: Boolean,
    isAssetBrandingEnabled: Boolean,
    title: String,
    description: String,
    logoUrlInfo: UrlInfo,
    posterUrlInfo: UrlInfo,
    landscapeUrlInfo: UrlInfo,
    splashUrlInfo: UrlInfo,
    playbackSplashUrlInfo: UrlInfo,
  ) : this(serviceTag, isLiveMode, isAutoPlay, title, description, logoUrlInfo, posterUrlInfo, landscapeUrlInfo,
    splashUrlInfo, playbackSplashUrlInfo, isAssetBrandingEnabled)

  /**
   * Read-only alias that returns assetBrandingEnabled as it is.
   */
  val isAssetBrandingEnabled: Boolean get() = assetBrandingEnabled

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CmsVodServiceInfo> = ServiceInfoCreator()

    /**
     * An entry with the NULL tag and every other field at its default.
     */
    private val EMPTY = CmsVodServiceInfo(CmsVodServiceTag.NULL)
  }

  class ServiceInfoCreator : Parcelable.Creator<CmsVodServiceInfo> {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving one read shifts every
     * later field onto the wrong value.
     */
    override fun createFromParcel(parcel: Parcel): CmsVodServiceInfo {
      return CmsVodServiceInfo(
        serviceTag = CmsVodServiceTag.CREATOR.createFromParcel(parcel),

        isValid = parcel.readInt() != 0,
        isAvailable = parcel.readInt() != 0,

        title = parcel.readString(),
        description = parcel.readString(),
        iconUrl = UrlInfo.CREATOR.createFromParcel(parcel),
        thumbnailUrl = UrlInfo.CREATOR.createFromParcel(parcel),
        landscapeThumbnailUrl = UrlInfo.CREATOR.createFromParcel(parcel),
        bigThumbnailUrl = UrlInfo.CREATOR.createFromParcel(parcel),
        playbackSplashUrl = UrlInfo.CREATOR.createFromParcel(parcel),
        assetBrandingEnabled = parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<CmsVodServiceInfo?> {
      return arrayOfNulls(size)
    }
  }

  data class UrlInfo(
    val mainUrl: String = "",
    val fallbackUrl: String = ""
  ) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      with(out) {
        writeString(mainUrl)
        writeString(fallbackUrl)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<UrlInfo> = UrlInfoCreator()

      val EMPTY = UrlInfo()

      /**
       * Example: create(null, "b") gives mainUrl "b" and an empty fallbackUrl, while create("a",
       * null) gives mainUrl "a" and an empty fallbackUrl.
       */
      fun create(
        mainUrl: String? = "",
        fallbackUrl: String? = ""
      ) = if (mainUrl.isNullOrEmpty()) {
        // Without a main URL the fallback one is used as the main one
        UrlInfo(mainUrl = fallbackUrl.orEmpty())
      } else {
        UrlInfo(mainUrl = mainUrl, fallbackUrl = fallbackUrl.orEmpty())
      }
    }

    class UrlInfoCreator : Parcelable.Creator<UrlInfo> {

      /**
       * The first string read is mainUrl and the second is fallbackUrl, matching the write order
       * in writeToParcel.
       */
      override fun createFromParcel(parcel: Parcel) = UrlInfo(parcel.readString(), parcel.readString())

      override fun newArray(size: Int) = arrayOfNulls<UrlInfo>(size)

    }

  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      // The whole tag is written, isThirdParty included, so the tag's own creator restores it
      // exactly, even for values outside CmsVodServiceTag.VALUES.
      serviceTag.writeToParcel(this, flags)

      writeInt(if (isValid) 1 else 0)
      writeInt(if (isAvailable) 1 else 0)

      writeString(title)
      writeString(description)
      iconUrl.writeToParcel(this, flags)
      thumbnailUrl.writeToParcel(this, flags)
      landscapeThumbnailUrl.writeToParcel(this, flags)
      bigThumbnailUrl.writeToParcel(this, flags)
      playbackSplashUrl.writeToParcel(this, flags)
      // Written last, so it must stay the last read in createFromParcel.
      writeInt(if (assetBrandingEnabled) 1 else 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

}
