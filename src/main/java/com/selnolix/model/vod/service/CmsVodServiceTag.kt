package com.selnolix.model.vod.service

import android.os.Parcel
import android.os.Parcelable

class CmsVodServiceTag(
  val value: String,
  val isThirdParty: Boolean = false
) : Parcelable {

  /**
   * False for NULL and for an empty value. Equality compares value and flag, so any
   * non-third-party tag with value "null" also counts as NULL.
   */
  val hasValue by lazy {
    this != NULL && value.isNotEmpty()
  }

  fun hasValue(): Boolean = hasValue

  /** A tag that names a service: the null tag and an empty one name none. */
  val isEnabled: Boolean get() = hasValue
  val isAvailable: Boolean get() = hasValue

  /** A partner service keeps its own playback session, renewed before a stream is opened again. */
  val isSessionRefreshRequired: Boolean get() = isThirdParty

  /** The operator's own services report a resumed playback as a stand-by entry. */
  val isStandByAvailable: Boolean get() = hasValue && !isThirdParty

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CmsVodServiceTag> = ServiceTagCreator()

    val NULL = CmsVodServiceTag("null")

    val KARTINATV = CmsVodServiceTag("kartinatv")
    val NATIVEMGG = CmsVodServiceTag("nativemgg", isThirdParty = true)
    val MEGOGOKTV = CmsVodServiceTag("megogoktv")
    val FILMUA = CmsVodServiceTag("filmua")
    val MORETV = CmsVodServiceTag("moretv")
    val OKKOTV = CmsVodServiceTag("okkotv")
    val PANARM = CmsVodServiceTag("panarm")
    val KINOPOISK = CmsVodServiceTag("kinopoisk")
    val TNT = CmsVodServiceTag("tnt")
    val GARNEVEX = CmsVodServiceTag("garnevex", isThirdParty = true)
    val IVI = CmsVodServiceTag("ivi", isThirdParty = true)
    val LAVAONLINETV = CmsVodServiceTag("lavaonlinetv")

    val SOUZMULTRU = CmsVodServiceTag("souzmultru")
    val OBRETRO = CmsVodServiceTag("obretro")

    // The spellings that callers use. The own CMS (kartinatv) is the default service.
    val nullTag get() = NULL
    val None get() = NULL
    fun getNull() = NULL
    val DEFAULT get() = KARTINATV
    val defaultTag get() = KARTINATV
    fun defaultTag() = KARTINATV
    fun default() = KARTINATV
    /**
     * The partners' tags, each of which one VOD router plays (PelleLixArgsMapper, vod10 VodNavRouter, playback18
     * PlaybackVodRouter); vod9 PelleLixRouter plays the operator's own (not third-party) services. getDefault is
     * garnevex as ProfileVodTag (GarneVex categories) reads it.
     */
    fun getDefault() = GARNEVEX
    fun getPartnerServiceTag() = NATIVEMGG
    fun getTag() = IVI
    val instance get() = KARTINATV
    fun current() = KARTINATV
    fun primary() = KARTINATV
    fun cms() = KARTINATV
    fun serviceTag() = KARTINATV
    fun obretro() = OBRETRO
    fun getObretro() = OBRETRO
    val subTagService get() = KARTINATV
    val kartinatv get() = KARTINATV
    val nativemgg get() = NATIVEMGG
    val megogoktv get() = MEGOGOKTV
    val filmua get() = FILMUA
    val moretv get() = MORETV
    val okkotv get() = OKKOTV
    val panarm get() = PANARM
    val kinopoisk get() = KINOPOISK
    val tnt get() = TNT
    val garnevex get() = GARNEVEX
    val ivi get() = IVI
    val lavaonlinetv get() = LAVAONLINETV
    val souzmultru get() = SOUZMULTRU
    val Torrovo get() = KARTINATV
    val TorrovoFilmUa get() = FILMUA
    @get:JvmName("getObretroTag") val Obretro get() = OBRETRO
    val Okko get() = OKKOTV
    @get:JvmName("getPanarmTag") val Panarm get() = PANARM
    @get:JvmName("getTntTag") val Tnt get() = TNT
    @get:JvmName("getKinopoiskTag") val Kinopoisk get() = KINOPOISK
    @get:JvmName("getNativemggTag") val Nativemgg get() = NATIVEMGG
    @get:JvmName("getIviTag") val Ivi get() = IVI
    @get:JvmName("getGarnevexTag") val Garnevex get() = GARNEVEX
    // The "Start" service that GarneVex serves (its favourites go through the Startru commands).
    val start get() = GARNEVEX

    val VALUES = arrayOf(
      NULL,

      KARTINATV,

      NATIVEMGG,
      MEGOGOKTV,
      FILMUA,
      MORETV,
      OKKOTV,
      PANARM,
      KINOPOISK,
      TNT,
      GARNEVEX,
      IVI,
      LAVAONLINETV,
    )

    /**
     * Blank input maps to NULL. A listed value returns its constant with that constant's
     * third-party flag. Any other value, including "souzmultru" since VALUES lacks it, yields a
     * new tag with isThirdParty false.
     */
    fun fromValue(value: String): CmsVodServiceTag {
      if (value.isNullOrBlank()) return NULL

      return VALUES.firstOrNull { it.value == value } ?: CmsVodServiceTag(value)
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(value)
      writeInt(if (isThirdParty) 1 else 0)
    }
  }

  class ServiceTagCreator : Parcelable.Creator<CmsVodServiceTag> {

    override fun createFromParcel(parcel: Parcel) = with(parcel) {
      CmsVodServiceTag(
        value = readString(),
        isThirdParty = readInt() != 0
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<CmsVodServiceTag>(size)

  }

  /**
   * Tags compare by value and flag, so parcelled copies and fromValue results equal the matching
   * constants.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CmsVodServiceTag) return false

    if (value != other.value) return false
    if (isThirdParty != other.isThirdParty) return false
    return true
  }

  override fun hashCode(): Int {
    var result = value.hashCode()
    result = 31 * result + isThirdParty.hashCode()
    return result
  }

  override fun toString(): String {
    return "CmsVodServiceTag(value=$value, isThirdParty=$isThirdParty)"
  }

}
