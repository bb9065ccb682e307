/*
 * Holds a popup thumbnail reference that is parcelled as one string; EMPTY, built with the default
 * empty thumbnail, is never showable.
 */
package com.selnolix.model.ads

import android.os.Parcel
import android.os.Parcelable

data class AdPopup(val thumbnail: String = "") : Parcelable {

  /**
   * Computed once from the immutable thumbnail at construction, so "" gives false and any nonempty
   * string gives true.
   */
  val hasThumbnail: Boolean = thumbnail.isNotEmpty()

  /** A popup without a picture has nothing to show. */
  fun isShowable(): Boolean = hasThumbnail

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(thumbnail)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AdPopup> = AdPopupCreator()

    val EMPTY = AdPopup()

  }

  class AdPopupCreator : Parcelable.Creator<AdPopup> {
    override fun createFromParcel(parcel: Parcel): AdPopup {
      return AdPopup(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<AdPopup?> {
      return arrayOfNulls(size)
    }
  }

}
