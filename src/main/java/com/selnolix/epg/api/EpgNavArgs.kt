/*
 * Defines the navigation arguments for EPG screens as a sealed hierarchy: program details for one
 * asset, or an episode view fed by either an episode playlist or a search result list. Each
 * concrete class writes its fields to a Parcel, and its nested creator reads them back in exactly
 * the same order, so any added field must be written and read at the same position. Enums travel
 * as their names and booleans as 0 or 1 ints. The base class defaults for contentType and
 * isBackgroundPlayback apply to any subclass that does not override them.
 */
package com.selnolix.epg.api

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.DetailsLevel
import app.epg12.EpgListKind
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.search.epg.PrineZoList
import com.torrovo.navigation.NavArgs

sealed class EpgNavArgs : NavArgs {

    class Info(
        val asset: EpgAsset,
        val infoMode: DetailsLevel = DetailsLevel.FULL,
        override val contentType: EpgListKind = EpgListKind.Ordinary,
        override val isBackgroundPlayback: Boolean = false,
    ) : EpgNavArgs() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeParcelable(asset, flags)
            // Enums are stored by name; on read, valueOf throws IllegalArgumentException if the
            // name matches no constant.
            writeString(infoMode.name)
            writeString(contentType.name)
            writeInt(if (isBackgroundPlayback) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Info> = InfoArgsCreator()
        }

        class InfoArgsCreator : Parcelable.Creator<Info> {
            override fun createFromParcel(parcel: Parcel): Info = with(parcel) {
                // The reads mirror writeToParcel's order exactly: asset, details level, list kind,
                // flag.
                val asset = readParcelable<EpgAsset>(Info::class.java.classLoader)!!
                val infoMode = DetailsLevel.valueOf(readString()!!)
                val listKind = EpgListKind.valueOf(readString()!!)
                val isBackgroundPlayback = readInt() != 0

                Info(
                    asset = asset,
                    infoMode = infoMode,
                    contentType = listKind,
                    isBackgroundPlayback = isBackgroundPlayback,
                )
            }

            override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
        }
    }

    sealed class Episodes: EpgNavArgs() {
        class Playlist(
            val playlist: EpgEpisodePlaylist,
            override val contentType: EpgListKind,
            override val isBackgroundPlayback: Boolean,
        ) : Episodes() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                // The playlist writes its fields inline rather than through writeParcelable, so no
                // class name precedes them and the creator must call EpgEpisodePlaylist.CREATOR
                // directly.
                playlist.writeToParcel(parcel, flags)
                writeString(contentType.name)
                writeInt(if (isBackgroundPlayback) 1 else 0)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Playlist> = PlaylistArgsCreator()
            }

            class PlaylistArgsCreator: Parcelable.Creator<Playlist> {

                override fun createFromParcel(parcel: Parcel): Playlist = with(parcel) {
                    val playlist = EpgEpisodePlaylist.CREATOR.createFromParcel(parcel)
                    val listKind = EpgListKind.valueOf(readString()!!)
                    val isBackgroundPlayback = readInt() != 0

                    Playlist(playlist, listKind, isBackgroundPlayback)
                }


                override fun newArray(size: Int): Array<Playlist?> = arrayOfNulls(size)
            }
        }

        class SearchList(
            val searchList: PrineZoList,
            val entryPoint: PlaybackEntryPoint?,
        ) : Episodes() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeParcelable(searchList, flags)
                // The entry point may be null; writeParcelable records that, and the matching read
                // returns null because it has no !! unlike the search list.
                writeParcelable(entryPoint, flags)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<SearchList> = SearchListArgsCreator()
            }

            class SearchListArgsCreator : Parcelable.Creator<SearchList> {

                override fun createFromParcel(parcel: Parcel): SearchList = with(parcel) {
                    val searchList = readParcelable<PrineZoList>(SearchList::class.java.classLoader)!!
                    val entryPoint = readParcelable<PlaybackEntryPoint>(SearchList::class.java.classLoader)

                    SearchList(searchList, entryPoint)
                }

                override fun newArray(size: Int): Array<SearchList?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * SearchList does not override these, so it always reports an Ordinary list kind and no
     * background playback.
     */
    open val contentType: EpgListKind = EpgListKind.Ordinary
    open val isBackgroundPlayback: Boolean = false
}
