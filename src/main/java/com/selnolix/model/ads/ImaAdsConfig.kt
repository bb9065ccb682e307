/*
 * Holds ad settings, a timeline switch, cache size, language and volume, that can be parcelled;
 * only the timeline switch is readable outside the class. DEFAULT has the switch off, cache size
 * 0, an empty language and volume -1.
 */
package com.selnolix.model.ads

import android.os.Parcel
import android.os.Parcelable

data class ImaAdsConfig(
  private val timelineAdsEnabled: Boolean = false,
  private val cacheSizeMb: Int = 0,
  private val language: String = "",
  private val volume: Int = -1,
) : Parcelable {

  fun isTimelineAdsEnabled(): Boolean = timelineAdsEnabled

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The Boolean is written as 1 or 0, and the creator treats any nonzero int as true.
    dest.writeInt(if (timelineAdsEnabled) 1 else 0)
    dest.writeInt(cacheSizeMb)
    dest.writeString(language)
    dest.writeInt(volume)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ImaAdsConfig> = ImaAdsConfigCreator()

    val DEFAULT = ImaAdsConfig()

    /** DEFAULT under the name the players read. */
    fun getDefault() = DEFAULT

  }

  class ImaAdsConfigCreator : Parcelable.Creator<ImaAdsConfig> {
    override fun createFromParcel(parcel: Parcel): ImaAdsConfig {
      // Arguments are read left to right in the order writeToParcel wrote them; a null language
      // string fails the cast.
      return ImaAdsConfig(
        parcel.readInt() != 0, parcel.readInt(), parcel.readString() as String, parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<ImaAdsConfig?> {
      return arrayOfNulls(size)
    }
  }
}
