/*
 * Holds an account's login, packet name and packet expiry, and flattens them into an Android
 * Parcel as two strings and a long that ParcelCreator reads back in the same order.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class Account(val login: String = "", val packetName: String = "", val packetExpiry: Long = 0) : Parcelable {
    companion object {
        /**
         * Shared default instance, which TorrovoSession uses as its default account.
         */
        val empty: Account = Account()

        @JvmField val CREATOR: Parcelable.Creator<Account> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)
        {
            writeString(login)
            writeString(packetName)
            writeLong(packetExpiry)
        }
    }

    class ParcelCreator : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            // The parcel stores no field names, so the reads must follow the write order exactly.
            return Account(parcel.readString(), parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls<Account>(size)
        }
    }
}
