/*
 * Carries one dashboard entry (content type, version flag, asset and position) through a Parcel
 * field by field. The protected constructor reads the fields back in the same order that
 * writeToParcel writes them.
 */
package com.selnolix.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.Asset
import com.selnolix.model.CmsContentType

open class DashboardAsset(
	val contentType: CmsContentType,
	val isV2: Boolean,
	val asset: Asset,
	val position: Long
) : Parcelable {
	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<DashboardAsset> = object : Parcelable.Creator<DashboardAsset> {
			override fun createFromParcel(source: Parcel): DashboardAsset {
				return DashboardAsset(source)
			}

			override fun newArray(size: Int): Array<DashboardAsset?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeParcelable(contentType, flags)
			// The flag is stored as an int, and the reading constructor treats any nonzero value
			// as true.
			writeInt(if (isV2) 1 else 0)
			writeParcelable(asset, flags)
			writeLong(position)
		}
	}

	/**
	 * If a parcelable reads back as null, it falls back to CmsContentType.Unknown or Asset.Null,
	 * so the properties stay non-null.
	 */
	protected constructor(parcel: Parcel) : this(
		contentType = parcel.readParcelable(CmsContentType::class.java.classLoader) ?: CmsContentType.Unknown,
		isV2 = parcel.readInt() != 0,
		asset = parcel.readParcelable(Asset::class.java.classLoader) ?: Asset.Null,
		position = parcel.readLong()
	)
}
