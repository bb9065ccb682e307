/*
 * Defines a named, described asset that is identified through AssetId and can be passed in a
 * Parcel, plus a Null singleton whose text is all empty and whose type is Unknown. Null writes one
 * marker int, and its creator reads that int back and returns the same object, so unparcelling
 * never makes a second Null.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType

interface Asset : AssetId, Parcelable {

  val name: String

  /** Empty unless the asset has one (seasons and categories do not). */
  val subtitle: String get() = ""

  val description: String

  object Null : Asset {
    private val contentType: AssetType = AssetType.Unknown
    private val id: String = ""
    override val name: String = ""
    private val data: String = ""
    private val label: String = ""

    override fun getAssetType(): AssetType = contentType

    override val description: String get() = data

    override val subtitle: String get() = ""

    @JvmField
    val CREATOR: Parcelable.Creator<Null> = NullAssetCreator()

    override fun describeContents(): Int = 0

    override fun getId(): String = id

    // Singleton: only a marker value is written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // NullAssetCreator reads exactly one int, so this write must stay in step with it.
      parcel.writeInt(1)
    }

    class NullAssetCreator : Parcelable.Creator<Null> {
      override fun createFromParcel(parcel: Parcel): Null {
        parcel.readInt()
        return Null
      }

      override fun newArray(size: Int): Array<Null?> {
        return arrayOfNulls(size)
      }
    }

  }

}
