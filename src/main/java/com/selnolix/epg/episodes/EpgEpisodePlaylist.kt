/*
 * Holds an ordered list of EPG episodes for one channel, plus the index of the current episode,
 * and carries it across a Parcel. The current item, the episode-id-to-index map and the playable
 * flag are computed lazily, once per instance, from the constructor values, so copies made by
 * withCurrentIndex compute their own. Equality and hash use only the id, so two playlists with
 * different positions compare equal.
 */
package com.selnolix.epg.episodes

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.epg.EpgEpisodeList

data class EpgEpisodePlaylist(
    val id: String = "",
    val currentIndex: Int = -1,
    val channelId: String = "",
    val title: String = "",
    val items: List<EpgEpisodePlaylistItem> = emptyList(),
) : Parcelable {

    private val playableLazy = lazy {
        // The playlist is playable only with a non-empty id and channel id and a current item
        // whose episode has an id; an out-of-range index gives false.
        id.isNotEmpty() && channelId.isNotEmpty() && currentItem?.isAvailable == true
    }

    private val currentItemLazy = lazy {
        items.getOrNull(currentIndex)
    }

    private val indexByIdLazy = lazy {
        // If two items share an episode id, toMap keeps the last index.
        items.mapIndexed { index, item -> item.episodeId to index }
            .toMap()
    }

    val currentItem: EpgEpisodePlaylistItem?
        get() = currentItemLazy.value

    val indexById: Map<String, Int>
        get() = indexByIdLazy.value

    val isPlayable: Boolean
        get() = playableLazy.value

    /**
     * Возвращает элемент списка по индексу.
     */
    fun getItemAt(index: Int): EpgEpisodePlaylistItem? = items.getOrNull(index)

    /**
     * Возвращает элемент списка по id.
     */
    fun getItemById(id: String): EpgEpisodePlaylistItem? = getItemAt(
        indexById[id] ?: -1
    )

    /**
     * Устанавливает настройки:
     * - работа с архивом
     * - работа с таймшифтом
     * для всех эпизодов.
     */
    fun applyPlaybackOptions(
        isArchiveEnabled: Boolean,
        isTimeShiftEnabled: Boolean,
    ) {
        // The options are applied per episode rather than stored on the playlist, and copies made
        // with withCurrentIndex share this items list, so they reach the same episode objects.
        for (item in items) {
            item.episode.setArchiveAndTimeShift(isArchiveEnabled, isTimeShiftEnabled)
        }
    }

    fun withCurrentIndex(index: Int): EpgEpisodePlaylist = copy(currentIndex = index)

    // Playlists are identified by their id only.
    override fun equals(other: Any?): Boolean = other is EpgEpisodePlaylist && id == other.id

    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeInt(currentIndex)
        writeString(channelId)
        writeString(title)

        // The count precedes the items so the creator knows how many to read; each item is written
        // inline, without a class name.
        writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EpgEpisodePlaylist> = EpgEpisodePlaylistCreator()

        private val EMPTY = EpgEpisodePlaylist()

        /**
         * Starts at index 0, so the first episode of a non-empty list becomes current.
         */
        fun fromEpisodeList(episodeList: EpgEpisodeList): EpgEpisodePlaylist = EpgEpisodePlaylist(
            id = episodeList.id,
            currentIndex = 0,
            channelId = episodeList.channelId,
            title = episodeList.title,
            items = episodeList.episodes.map(::EpgEpisodePlaylistItem),
        )

        /**
         * Every call returns the same shared instance rather than a new one.
         */
        fun getEmpty(): EpgEpisodePlaylist = EMPTY
    }

    class EpgEpisodePlaylistCreator internal constructor() : Parcelable.Creator<EpgEpisodePlaylist> {

        override fun createFromParcel(parcel: Parcel): EpgEpisodePlaylist = with(parcel) {
            val playlistId = readString()!!
            val currentIndex = readInt()
            val channelId = readString()!!
            val title = readString()!!

            val count = readInt()
            val items = ArrayList<EpgEpisodePlaylistItem>(count)
            for (i in 0 until count) {
                items.add(EpgEpisodePlaylistItem.CREATOR.createFromParcel(parcel))
            }

            EpgEpisodePlaylist(
                id = playlistId,
                currentIndex = currentIndex,
                channelId = channelId,
                title = title,
                items = items
            )
        }

        override fun newArray(size: Int): Array<EpgEpisodePlaylist?> = arrayOfNulls(size)
    }
}
