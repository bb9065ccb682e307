/*
 * Wraps an Int for passing in a Parcel; the value is written as one int and read back unchanged,
 * and getRawValue returns the same value as the value property.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable

data class ParcelableInt(
  val value: Int,
) : Parcelable {
  fun getRawValue() = value

  override fun describeContents(): Int = 0

  override fun writeToParcel(
    dest: Parcel,
    flags: Int,
  ) {
    dest.writeInt(value)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ParcelableInt> = ParcelableIntCreator()
  }

  class ParcelableIntCreator : Parcelable.Creator<ParcelableInt> {
    override fun createFromParcel(source: Parcel): ParcelableInt = ParcelableInt(source.readInt())

    override fun newArray(size: Int): Array<ParcelableInt?> = arrayOfNulls(size)
  }
}
