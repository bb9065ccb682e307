/*
 * Parcelable record for one channel entry, holding a protection flag and a mutable show/hide
 * action. writeToParcel and Creator must keep the same field order: the boolean travels as an int
 * and the action as its enum name. Action.fromId maps string ids to constants.
 */
package com.selnolix.model.parental_control

import android.os.Parcel
import android.os.Parcelable

data class EpgChannelFilter(
    val id: String = "",
    val channelId: String = "",
    val channelGroup: String = "",
    val `protected`: Boolean = false,
    val name: String = "",
    val thumbnail: String = "",
    val thumbnailFallback: String = "",
    var action: Action = Action.Unknown,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpgChannelFilter> = Creator()

        private val DEFAULT = EpgChannelFilter()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(channelId)
        out.writeString(channelGroup)
        // On reading, any nonzero int becomes true.
        out.writeInt(if (`protected`) 1 else 0)
        out.writeString(name)
        out.writeString(thumbnail)
        out.writeString(thumbnailFallback)
        // Written by enum name, not id; createFromParcel rebuilds it with valueOf, which throws on
        // a name matching no constant.
        out.writeString(action.name)
    }

    class Creator : Parcelable.Creator<EpgChannelFilter> {
        override fun createFromParcel(parcel: Parcel): EpgChannelFilter = EpgChannelFilter(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Action.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<EpgChannelFilter?> = arrayOfNulls(size)
    }

    enum class Action(val id: String) {
        Unknown("-1"), Show("0"), Hide("1");

        /**
         * Only Show and Hide swap with each other; calling it on Unknown throws
         * UnsupportedOperationException.
         */
        fun toggle(): Action {
            return when (this) {
                Show -> Hide
                Hide -> Show
                else -> throw UnsupportedOperationException("Unknown action")
            }
        }

        companion object {
            /**
             * Cached once, since each values() call allocates a new array.
             */
            private val values = values()

            /**
             * An id matching no constant, such as "2", gives Unknown instead of throwing.
             */
            fun fromId(id: String): Action = values.firstOrNull { it.id == id } ?: Unknown
        }
    }
}
