/*
 * Wraps a String for passing in a Parcel, written with writeString and read back with readString.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable

data class ParcelableString(val value: String) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(value)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ParcelableString> = ParcelableStringCreator()
  }

  class ParcelableStringCreator : Parcelable.Creator<ParcelableString> {
    override fun createFromParcel(source: Parcel): ParcelableString {
      // The cast throws if readString returns null, so only a parcel holding a non-null string, as
      // writeToParcel always writes, reads back without an exception.
      return ParcelableString(source.readString() as String)
    }

    override fun newArray(size: Int): Array<ParcelableString?> {
      return arrayOfNulls(size)
    }
  }
}
