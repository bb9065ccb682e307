package com.selnolix.utils

import android.os.Parcelable

/**
 * Returning 0 declares no file descriptors in the contents; override this if any are written.
 */
interface KParcelable : Parcelable {
    /**
     * Describes the contents of the Parcelable; defaults to 0.
     */
    override fun describeContents(): Int = 0
}
