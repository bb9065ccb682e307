/*
 * Groups the episodes of one listing under an id, title and channel id and carries them across a
 * Parcel. Equality and hashing use the id only. Each episode is written inline by its own
 * writeToParcel after a count, and createFromParcel reads the three strings and then that many
 * episodes, in the same order.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable

class EpgEpisodeList(
    val id: String = "",
    val title: String = "",
    val channelId: String = "",
    var episodes: List<EpgEpisodeAsset> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is EpgEpisodeList && id == other.id

    override fun hashCode(): Int = id.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(channelId)
        // The count tells createFromParcel how many episodes to read, since the episodes carry no
        // class marker.
        dest.writeInt(episodes.size)
        episodes.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpgEpisodeList> {
            override fun createFromParcel(source: Parcel): EpgEpisodeList {
                val id = source.readString().orEmpty()
                val title = source.readString().orEmpty()
                val channelId = source.readString().orEmpty()

                return EpgEpisodeList(
                    id = id,
                    title = title,
                    channelId = channelId,
                    episodes = source.run {
                        mutableListOf<EpgEpisodeAsset>().apply {
                            // readInt runs once before the loop; each pass consumes exactly one
                            // inline episode written by writeToParcel.
                            repeat(readInt()) {
                                add(EpgEpisodeAsset.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<out EpgEpisodeList?> = arrayOfNulls(size)
        }

        /**
         * Built from the defaults: empty id, title and channel id, and no episodes.
         */
        private val EMPTY = EpgEpisodeList()

        val empty: EpgEpisodeList
            get() = EMPTY
    }

}
