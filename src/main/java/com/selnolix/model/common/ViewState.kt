/*
 * Records which asset a view showed, namely its id, its AssetType and a free tag, and moves it
 * through Parcels. writeToParcel and the private Parcel constructor keep the order id, type, tag,
 * with the type going through the shared asset-type helpers; CREATOR only calls that constructor.
 */
package com.selnolix.model.common

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import app.asset2.ParcelAssetTypeKt.readAssetType
import app.asset2.ParcelAssetTypeKt.writeAssetType
import com.selnolix.utils.KParcelable

class ViewState : KParcelable {

    val assetId: String
    val assetType: AssetType
    val tag: String

    constructor(
        assetId: String = "",
        assetType: AssetType = AssetType.Unknown,
        tag: String = ""
    ) {
        this.assetId = assetId
        this.assetType = assetType
        this.tag = tag
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetId)
        writeAssetType(dest, assetType)
        dest.writeString(tag)
    }

    override fun toString(): String {
        return "ViewState(assetId='$assetId', assetType=$assetType, tag=$tag)"
    }

    private constructor(parcel: Parcel) {
        // Null strings read back as empty, matching the constructor defaults that empty uses.
        assetId = parcel.readString() ?: ""
        assetType = readAssetType(parcel)
        tag = parcel.readString() ?: ""
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ViewState> {
            override fun createFromParcel(parcel: Parcel): ViewState {
                return ViewState(parcel)
            }

            override fun newArray(size: Int): Array<ViewState?> {
                return arrayOfNulls(size)
            }
        }

        val empty = ViewState()
    }
}
