/*
 * Carries a session id, username, password, token and the account, parcelling the four strings in
 * order and then the Account's fields inline, which ParcelCreator reads back in that order.
 */
package com.selnolix.model.subscriptions

import android.os.Parcel
import android.os.Parcelable

data class TorrovoSession(val sessionId: String = "", val username: String = "", val password: String = "", val token: String = "", val account: Account = Account.empty) : Parcelable {

    companion object {
        private val empty = TorrovoSession()

        @JvmField
        val CREATOR: Parcelable.Creator<TorrovoSession> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun hasSessionId(): Boolean
    {
        // Returns true for any id of one or more characters, including an id that is only
        // whitespace.
        return sessionId.length > 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest)
        {
            writeString(sessionId)
            writeString(username)
            writeString(password)
            writeString(token)
            // Account is written inline with no marker of its own, so createFromParcel must call
            // Account.CREATOR immediately after reading the four strings.
            account.writeToParcel(this, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<TorrovoSession> {
        override fun createFromParcel(parcel: Parcel): TorrovoSession {
            return TorrovoSession(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), Account.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<TorrovoSession?> {
            return arrayOfNulls<TorrovoSession>(size)
        }
    }
}
