/*
 * Extends VodServiceData for the ivi service with one extra field, iviId, which is written after
 * the base fields and read back in that order.
 */
package com.selnolix.model.vod.service

import android.os.Parcel
import android.os.Parcelable

class IviServiceData : VodServiceData {

  val iviId: String

  constructor(
    isAvailable: Boolean = false,
    isValid: Boolean = false,

    iviId: String = ""
  ) : super(
    serviceTag = CmsVodServiceTag.IVI,
    isValid = isValid,
    isAvailable = isAvailable
  ) {
    this.iviId = iviId
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<IviServiceData> {

      override fun createFromParcel(source: Parcel) = IviServiceData(source)

      override fun newArray(size: Int) = arrayOfNulls<IviServiceData>(size)

    }

    private val EMPTY = IviServiceData()
  }

  private constructor(parcel: Parcel) : super(parcel) {
    // A null string reads back as "", so iviId is never null.
    iviId = parcel.readString().orEmpty()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Written after the base fields, matching the read order in the private parcel constructor.
    dest.writeString(iviId)
  }

}
