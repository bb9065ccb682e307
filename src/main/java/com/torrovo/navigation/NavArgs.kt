/*
 * Marker type letting any navigation argument travel as an Android Parcelable.
 */
package com.torrovo.navigation

import android.os.Parcelable

interface NavArgs : Parcelable
