/*
 * Carries ad popup timing, an id plus delay, duration, interval and expiration time, parcelled as
 * one string and four longs in field order. DEFAULT has an empty id, so hasId is false for it, and
 * all of its times are 0.
 */
package com.selnolix.model.ads

import android.os.Parcel
import android.os.Parcelable

data class AdsPopupPolicy(
  private val id: String = "",
  val delay: Long = 0,
  val duration: Long = 0,
  val interval: Long = 0,
  val expirationTime: Long = 0,
) : Parcelable {

  /**
   * Set once from the id at construction; the property and hasId() always return the same value.
   */
  val hasId: Boolean = id.isNotEmpty()

  fun hasId(): Boolean = hasId

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeLong(delay)
    dest.writeLong(duration)
    dest.writeLong(interval)
    dest.writeLong(expirationTime)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AdsPopupPolicy> = AdsPopupPolicyCreator()

    val DEFAULT = AdsPopupPolicy()

    /** DEFAULT under the name the ad popup timer reads. */
    fun getDefault() = DEFAULT
  }

  class AdsPopupPolicyCreator : Parcelable.Creator<AdsPopupPolicy> {
    override fun createFromParcel(parcel: Parcel): AdsPopupPolicy {
      // Kotlin evaluates these arguments left to right, so the reads match the write order id,
      // delay, duration, interval, expirationTime.
      return AdsPopupPolicy(
        parcel.readString()!!, parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong()
      )
    }

    override fun newArray(size: Int): Array<AdsPopupPolicy?> {
      return arrayOfNulls(size)
    }
  }
}
