/*
 * Wraps a Boolean so it can travel in a Parcel, written as the int 1 for true and 0 for false.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable

data class ParcelableBoolean(val value: Boolean) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(if (value) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ParcelableBoolean> = ParcelableBooleanCreator()
  }

  class ParcelableBooleanCreator : Parcelable.Creator<ParcelableBoolean> {
    override fun createFromParcel(source: Parcel): ParcelableBoolean {
      // Any nonzero int reads back as true, so only 0 gives false.
      return ParcelableBoolean(source.readInt() != 0)
    }

    override fun newArray(size: Int): Array<ParcelableBoolean?> {
      return arrayOfNulls(size)
    }
  }
}
