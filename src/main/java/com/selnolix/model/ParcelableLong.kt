/*
 * Wraps a Long for passing in a Parcel, written and read as one long; because the value is
 * private, outside code can pass the wrapper on, compare it through the data class equals, or
 * parcel it, but cannot read the number directly.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable

data class ParcelableLong(
  private val value: Long,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
    dest: Parcel,
    flags: Int,
  ) {
    dest.writeLong(value)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ParcelableLong> = ParcelableLongCreator()
  }

  class ParcelableLongCreator : Parcelable.Creator<ParcelableLong> {
    override fun createFromParcel(source: Parcel): ParcelableLong = ParcelableLong(source.readLong())

    override fun newArray(size: Int): Array<ParcelableLong?> = arrayOfNulls(size)
  }
}
