/*
 * Pairs an EPG episode with its viewed status, forming the unit stored in an episode playlist, and
 * writes both to a Parcel as nested parcelables. The episode id is copied into a field once at
 * construction, while availability is checked again on the episode at each access.
 */
package com.selnolix.epg.episodes

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.epg.EpgEpisodeAsset

data class EpgEpisodePlaylistItem(
    val episode: EpgEpisodeAsset = EpgEpisodeAsset.getEmpty(),
    var viewedStatus: AssetViewedStatus = AssetViewedStatus.Null,
) : Parcelable {

    /**
     * The playlist's id-to-index map is built from this value.
     */
    val episodeId: String = episode.id

    val isAvailable: Boolean get() = episode.hasId()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(episode, flags)
        writeParcelable(viewedStatus, flags)
    }

    class EpgEpisodePlaylistItemCreator internal constructor() : Parcelable.Creator<EpgEpisodePlaylistItem> {

        override fun createFromParcel(parcel: Parcel): EpgEpisodePlaylistItem = with(parcel) {
            // Reads the episode first, then the viewed status, matching the order writeToParcel
            // uses.
            EpgEpisodePlaylistItem(
                episode = readParcelable(EpgEpisodePlaylistItem::class.java.classLoader)!!,
                viewedStatus = readParcelable(EpgEpisodePlaylistItem::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<EpgEpisodePlaylistItem?> = arrayOfNulls(size)
    }

    companion object EpgEpisodePlaylistItemFactory {

        @JvmField
        val CREATOR: Parcelable.Creator<EpgEpisodePlaylistItem> = EpgEpisodePlaylistItemCreator()

        private val EMPTY = EpgEpisodePlaylistItem()
    }
}
