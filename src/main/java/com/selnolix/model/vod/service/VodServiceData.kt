/*
 * Base parcelable holding a service tag and two flags, which subclasses extend by writing their
 * own fields after these three.
 */
package com.selnolix.model.vod.service

import android.os.Parcel
import android.os.Parcelable

open class VodServiceData(
  val serviceTag: CmsVodServiceTag = CmsVodServiceTag.NULL,
  val isValid: Boolean = false,
  val isAvailable: Boolean = false
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VodServiceData> {

      override fun createFromParcel(source: Parcel) = VodServiceData(source)

      override fun newArray(size: Int) = arrayOfNulls<VodServiceData>(size)

    }

    private val EMPTY = VodServiceData()
  }

  /**
   * The tag is rebuilt from its value alone: "ivi" becomes IVI with isThirdParty true, a blank
   * value becomes NULL, and an unlisted value such as "x" becomes a new tag with isThirdParty
   * false.
   */
  protected constructor(parcel: Parcel) : this(
    serviceTag = CmsVodServiceTag.fromValue(parcel.readString().orEmpty()),
    isValid = parcel.readInt() != 0,
    isAvailable = parcel.readInt() != 0
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      // Only the tag's value is written, not isThirdParty, so that flag is recovered only for tags
      // listed in CmsVodServiceTag.VALUES.
      writeString(serviceTag.value)
      writeInt(if (isValid) 1 else 0)
      writeInt(if (isAvailable) 1 else 0)
    }
  }

}
