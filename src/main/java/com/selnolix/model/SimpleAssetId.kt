/*
 * Holds an id string with its AssetType as a parcelable AssetId that matches any AssetId with the
 * same type and id. It is parcelled as two strings, id then type name, and the creator reads them
 * in that same order.
 */
package com.selnolix.model

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import app.asset2.toRefString

internal class SimpleAssetId(private val id: String, private val assetType: AssetType) :
    AssetId, Parcelable {

  override fun getAssetType(): AssetType {
    return assetType
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Equality looks only at getAssetType and getId, so a SimpleAssetId also equals an Asset with
   * the same pair; hashCode uses only the id, which keeps equal values with equal hashes.
   */
  override fun equals(other: Any?): Boolean {
    if (other is AssetId) {
      if (other.getAssetType() == getAssetType() && other.getId() == getId()) {
        return true
      }
    }
    return false
  }

  override fun getId(): String {
    return id
  }

  override fun hashCode(): Int {
    return getId().hashCode()
  }

  override fun toString(): String {
    return toRefString()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(assetType.name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SimpleAssetId> = SimpleAssetIdCreator()
  }

  class SimpleAssetIdCreator : Parcelable.Creator<SimpleAssetId> {
    override fun createFromParcel(source: Parcel): SimpleAssetId {
      // Both strings are forced non-null, and valueOf throws for a name that is not an AssetType
      // constant.
      return SimpleAssetId(source.readString()!!, AssetType.valueOf(source.readString()!!))
    }

    override fun newArray(size: Int): Array<SimpleAssetId?> {
      return arrayOfNulls(size)
    }
  }
}
