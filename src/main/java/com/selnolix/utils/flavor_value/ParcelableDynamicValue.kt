/*
 * Wraps one optional Parcelable so it can travel through a Parcel; writeParcelable stores the
 * wrapped value, null included, and createFromParcel restores it with this class's class loader.
 */
package com.selnolix.utils.flavor_value

import android.os.Parcel
import android.os.Parcelable

class ParcelableDynamicValue(
    private var parcelable: Parcelable? = null
): Parcelable {

    companion object CREATOR : Parcelable.Creator<ParcelableDynamicValue> {
        override fun newArray(size: Int) = arrayOfNulls<ParcelableDynamicValue>(size)
        override fun createFromParcel(source: Parcel) = ParcelableDynamicValue().also {
            it.parcelable = source.readParcelable(ParcelableDynamicValue::class.java.classLoader)
        }
    }

    /**
     * Reports the wrapped value's content flags, or 0 when nothing is wrapped.
     */
    override fun describeContents() = parcelable?.describeContents() ?: 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(parcelable, flags)
    }
}
