/*
 * Bundles a login, a password, two flags and an optional error into a data class, so equality and
 * copy are by value. Its values are flattened into a Parcel and rebuilt by the CREATOR companion
 * in the same field order.
 */
package com.torrovo.navigation.auth

import android.os.Parcel
import android.os.Parcelable
import com.torrovo.navigation.NavArgs

data class AuthorizationNavArgs
(
    val login: String = "",
    val password: String = "",
    val cancelable: Boolean = false,
    val onInitialization: Boolean = false,
    val error: Throwable? = null
) : NavArgs, Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(login)
        parcel.writeString(password)
        parcel.writeInt(if (cancelable) 1 else 0)
        parcel.writeInt(if (onInitialization) 1 else 0)
        // The error goes through Java serialization, so writing fails if the Throwable holds a
        // non-serializable field, and a null error is read back as null.
        parcel.writeSerializable(error)
    }

    // Naming the companion CREATOR makes it the static CREATOR field that Android looks up when
    // unparcelling.
    companion object CREATOR : Parcelable.Creator<AuthorizationNavArgs>
    {
        override fun createFromParcel(parcel: Parcel) = AuthorizationNavArgs(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readSerializable() as Throwable?)

        override fun newArray(size: Int) = arrayOfNulls<AuthorizationNavArgs>(size)

        // Shared instance with every field at its default value
        private val EMPTY = AuthorizationNavArgs()
        fun empty() = EMPTY
    }
}
