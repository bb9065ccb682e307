/*
 * Extends VodServiceData for the GarneVex service, fixing the tag to GARNEVEX and adding apiKey
 * and torrovoId, which are parcelled after the three base fields.
 */
package com.selnolix.model.vod.service

import android.os.Parcel
import android.os.Parcelable

class GarneVexServiceData : VodServiceData {

  val apiKey: String
  val torrovoId: String

  constructor(
    isAvailable: Boolean = false,
    isValid: Boolean = false,

    apiKey: String = "",
    torrovoId: String = ""
  ) : super(
    serviceTag = CmsVodServiceTag.GARNEVEX,
    isValid = isValid,
    isAvailable = isAvailable
  ) {
    this.apiKey = apiKey
    this.torrovoId = torrovoId
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GarneVexServiceData> {

      // The base constructor rebuilds the tag from its value through fromValue, so "garnevex"
      // resolves to GARNEVEX with isThirdParty true.
      override fun createFromParcel(source: Parcel) = GarneVexServiceData(source)

      override fun newArray(size: Int) = arrayOfNulls<GarneVexServiceData>(size)

    }

    private val EMPTY = GarneVexServiceData()
  }

  /**
   * Base fields come first, then apiKey and torrovoId in the order writeToParcel writes them.
   * Nulls read back as empty strings.
   */
  private constructor(parcel: Parcel) : super(parcel) {
    apiKey = parcel.readString().orEmpty()
    torrovoId = parcel.readString().orEmpty()
  }

  /**
   * super goes first so the base fields lead, which the private parcel constructor relies on when
   * it calls super(parcel) before reading its own two strings.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    with(dest) {
      writeString(apiKey)
      writeString(torrovoId)
    }
  }

}
