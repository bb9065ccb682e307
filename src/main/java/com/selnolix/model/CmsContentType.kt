/*
 * Models three kinds of content as a sealed Parcelable hierarchy with type checks: Vod, Epg
 * carrying a ProgramStatus, and Unknown. Vod and Unknown are singletons that write one marker int,
 * which their creators read back before returning the same object. Epg writes its status by enum
 * name and rebuilds it with valueOf.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable
import app.epg12.ProgramStatus

sealed class CmsContentType : Parcelable {

  fun isEpg() = this is Epg

  fun isVod() = this is Vod

  object Vod : CmsContentType() {
    @JvmField
    val CREATOR: Parcelable.Creator<Vod> = VodCreator()

    override fun describeContents(): Int = 0

    // Singleton: only a marker value is written.
    override fun writeToParcel(
      parcel: Parcel,
      flags: Int,
    ) {
      parcel.writeInt(1)
    }

    class VodCreator : Parcelable.Creator<Vod> {
      override fun createFromParcel(source: Parcel): Vod {
        source.readInt()
        return Vod
      }

      override fun newArray(size: Int): Array<Vod?> = arrayOfNulls(size)
    }
  }

  /**
   * Unlike the singletons, each unparcelled Epg is a new instance, and as a plain class it
   * compares by identity, not by status.
   */
  class Epg(
    val type: ProgramStatus,
  ) : CmsContentType() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
      parcel: Parcel,
      flags: Int,
    ) {
      parcel.writeString(type.name)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Epg> = EpgCreator()
    }

    class EpgCreator : Parcelable.Creator<Epg> {
      /**
       * A null string fails the !! check, and a name that is not a ProgramStatus constant makes
       * valueOf throw, so the written and read enum names must match.
       */
      override fun createFromParcel(source: Parcel): Epg = Epg(ProgramStatus.valueOf(source.readString()!!))

      override fun newArray(size: Int): Array<Epg?> = arrayOfNulls(size)
    }
  }

  object Unknown : CmsContentType() {
    @JvmField
    val CREATOR: Parcelable.Creator<Unknown> = UnknownCreator()

    override fun describeContents(): Int = 0

    // Singleton: only a marker value is written.
    override fun writeToParcel(
      parcel: Parcel,
      flags: Int,
    ) {
      parcel.writeInt(1)
    }

    class UnknownCreator : Parcelable.Creator<Unknown> {
      override fun createFromParcel(source: Parcel): Unknown {
        source.readInt()
        return Unknown
      }

      override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)
    }
  }
}
