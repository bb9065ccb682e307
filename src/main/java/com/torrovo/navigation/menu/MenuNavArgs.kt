/*
 * Models the menu destinations as a sealed family in which each member is Parcelable through its
 * own CREATOR. Home, Vod and Search each write a single deep-link flag as one int. ChannelList
 * writes four flags, then its EpgListKind by name, then the epg id, and reads them back in that
 * order. Helpers on the companion tell Home apart from the other destinations and decide whether a
 * destination counts for tracking.
 */
package com.torrovo.navigation.menu

import android.os.Parcel
import android.os.Parcelable
import app.epg12.EpgListKind
import com.torrovo.navigation.NavArgs

/**
 * The private constructor limits subclasses to the ones nested here, and each of them implements
 * Parcelable itself.
 */
sealed class MenuNavArgs private constructor(): NavArgs
{
    // Because Null is a singleton, createFromParcel returns the same object, so checks such as
    // args is Null or == Null still hold after a round trip.
    object Null: MenuNavArgs()
    {
    // The object has no state; a placeholder value is written and read back
    override fun writeToParcel(parcel: Parcel, flags: Int) { parcel.writeInt(1) }
    override fun describeContents(): Int { return 0 }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Null>
        {
            // Reading the int keeps the parcel position in step with what was written, so any data
            // after this entry is read from the right offset.
            override fun createFromParcel(parcel: Parcel): Null { parcel.readInt(); return Null }
            override fun newArray(size: Int): Array<Null?> { return arrayOfNulls(size) }
        }
    }

    // Home is not a data class, so two Home values with the same flag compare by reference, and
    // the flag is read only by writeToParcel.
    class Home(private val deepLinkTriggered: Boolean): MenuNavArgs()
    {
        override fun writeToParcel(parcel: Parcel, flags: Int) { parcel.writeInt(if (deepLinkTriggered) 1 else 0) }
        override fun describeContents(): Int { return 0 }

        companion object
        {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Home>
            {
                // Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel
                // stores.
                override fun createFromParcel(parcel: Parcel): Home { return Home(parcel.readInt() != 0) }
                override fun newArray(size: Int): Array<Home?> { return arrayOfNulls(size) }
            }
        }
    }

    // Vod uses the same one-int layout as Home and also compares by reference.
    class Vod(private val deepLinkTriggered: Boolean): MenuNavArgs()
    {
        override fun writeToParcel(parcel: Parcel, flags: Int) { parcel.writeInt(if (deepLinkTriggered) 1 else 0) }
        override fun describeContents(): Int { return 0 }

        companion object
        {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Vod>
            {
                override fun createFromParcel(parcel: Parcel): Vod { return Vod(parcel.readInt() != 0) }
                override fun newArray(size: Int): Array<Vod?> { return arrayOfNulls(size) }
            }
        }
    }

    class Search(private val deepLinkTriggered: Boolean): MenuNavArgs()
    {
        override fun writeToParcel(parcel: Parcel, flags: Int) { parcel.writeInt(if (deepLinkTriggered) 1 else 0) }
        override fun describeContents(): Int { return 0 }

        companion object
        {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Search>
            {
                override fun createFromParcel(parcel: Parcel): Search { return Search(parcel.readInt() != 0) }
                override fun newArray(size: Int): Array<Search?> { return arrayOfNulls(size) }
            }
        }
    }

    // Unlike the other destinations, ChannelList has public fields and compares by value through
    // equals and hashCode below.
    class ChannelList(
        val deepLinkTriggered: Boolean = false,
        val translucent: Boolean = false,
        val infoMode: Boolean = false,
        val forceEpg: Boolean = false,
        val epgContentType: EpgListKind = EpgListKind.Ordinary,
        val epgId: String = ""
    ): MenuNavArgs()
    {
        override fun writeToParcel(parcel: Parcel, flags: Int)
        {
            parcel.writeInt(if (deepLinkTriggered) 1 else 0)
            parcel.writeInt(if (translucent) 1 else 0)
            parcel.writeInt(if (infoMode) 1 else 0)
            parcel.writeInt(if (forceEpg) 1 else 0)
            // The kind is stored by its constant name, so reading it back fails if that name no
            // longer matches an EpgListKind constant.
            parcel.writeString(epgContentType.name)
            parcel.writeString(epgId)
        }

        override fun describeContents(): Int { return 0 }

        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (other !is ChannelList) return false

            if (deepLinkTriggered != other.deepLinkTriggered) return false
            if (translucent != other.translucent) return false
            if (infoMode != other.infoMode) return false
            if (forceEpg != other.forceEpg) return false
            if (epgContentType != other.epgContentType) return false
            if (epgId != other.epgId) return false

            return true
        }

        override fun hashCode(): Int
        {
            // Builds the hash field by field with factor 31. With the first two flags false, the
            // steps run 1237, then 31*1237+1237 = 39584. The enum's hash is identity-based, so the
            // value can differ between runs but stays consistent with equals.
            var result = deepLinkTriggered.hashCode()
            result = 31 * result + translucent.hashCode()
            result = 31 * result + infoMode.hashCode()
            result = 31 * result + forceEpg.hashCode()
            result = 31 * result + epgContentType.hashCode()
            result = 31 * result + epgId.hashCode()
            return result
        }

        override fun toString(): String
        {
            return "ChannelList(deepLinkTriggered=$deepLinkTriggered, translucent=$translucent, infoMode=$infoMode, forceEpg=$forceEpg, epgContentType=$epgContentType, epgId=$epgId)"
        }

        companion object
        {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelList>
            {
                override fun createFromParcel(parcel: Parcel): ChannelList
                {
                    return ChannelList(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        EpgListKind.valueOf(parcel.readString()!!),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ChannelList?>
                {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object
    {
        // This extension form lets Kotlin callers write args.isHome() when the companion member is
        // in scope.
        fun MenuNavArgs.isHome(): Boolean = this is Home

        // Same JVM signature as the extension above, which Java callers reach under this name.
        @JvmName("isHomeArgs") fun isHome(args: MenuNavArgs): Boolean = args is Home

        /** Every menu destination counts as a launch; only Null does not. */
        fun isTrackable(args: MenuNavArgs): Boolean = args !is Null
    }
}
