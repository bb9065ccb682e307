/*
 * Holds one EPG episode, with its timing, texts, artwork, ratings, lists and playable Stream, and
 * carries it across a Parcel. writeToParcel and the private Parcel constructor must stay field for
 * field in the same order, because only position tells the reader which value is which. The nested
 * Stream is written inline at the end by its own writeToParcel and read back by its own
 * constructor. The archive and time-shift flags are mutable and are changed through
 * setArchiveAndTimeShift, which then calls enrich. hasId holds only when the base check passes and
 * the Stream is available.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.common.Command
import com.selnolix.model.playback.PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData

class EpgEpisodeAsset(
    private val id: String = "",
    val cmsId: String = "",
    override val channelId: String = "",
    override val channelType: ChannelType = ChannelType.Regular,
    override val startTime: Long = 0L,
    override val endTime: Long = 0L,
    override var isArchiveEnabled: Boolean = false,
    override var isTimeShiftEnabled: Boolean = false,
    override val episodeName: String = "",
    override val seriesName: String = "",
    override val episodePlot: String = "",
    override val seriesPlot: String = "",
    override val season: Int = 0,
    override val episode: Int = 0,
    override val part: Int = 0,
    override val thumbnail: String = "",
    override val thumbnailFallback: String = "",
    override val thumbnailBig: String = "",
    override val thumbnailBigFallback: String = "",
    override val pgRating: Int = 0,
    override val year: String = "",
    override val ratings: List<Parcelable> = emptyList(),
    private val countries: List<String> = emptyList(),
    override val categories: List<String> = emptyList(),
    override val genres: List<String> = emptyList(),
    private val productions: List<String> = emptyList(),
    override val extra: EpgAssetExtra = EpgAssetExtra.empty,
    val stream: Stream = Stream.empty
) : EpgBaseAsset() {

    override fun getId(): String = id

    private constructor(source: Parcel) : this(
        id = source.readString().orEmpty(),
        cmsId = source.readString().orEmpty(),
        channelId = source.readString().orEmpty(),
        channelType = ChannelType.valueOf(source.readString().orEmpty()),
        startTime = source.readLong(),
        endTime = source.readLong(),
        isArchiveEnabled = source.readInt() != 0,
        isTimeShiftEnabled = source.readInt() != 0,
        episodeName = source.readString().orEmpty(),
        seriesName = source.readString().orEmpty(),
        episodePlot = source.readString().orEmpty(),
        seriesPlot = source.readString().orEmpty(),
        season = source.readInt(),
        episode = source.readInt(),
        part = source.readInt(),
        thumbnail = source.readString().orEmpty(),
        thumbnailFallback = source.readString().orEmpty(),
        thumbnailBig = source.readString().orEmpty(),
        thumbnailBigFallback = source.readString().orEmpty(),
        pgRating = source.readInt(),
        year = source.readString().orEmpty(),
        ratings = source.run {
            val ratings = mutableListOf<Parcelable>()
            // The count written first says how many entries to consume; an entry that reads back
            // as null is dropped, so the list can come out shorter than the count.
            val ratingsCount = readInt()
            repeat(ratingsCount) {
                readParcelable<Parcelable>(EpgEpisodeAsset::class.java.classLoader)?.let {
                    ratings.add(it)
                }
            }
            ratings
        },
        countries = source.createStringArrayList().orEmpty(),
        categories = source.createStringArrayList().orEmpty(),
        genres = source.createStringArrayList().orEmpty(),
        productions = source.createStringArrayList().orEmpty(),
        extra = source.readParcelable(EpgEpisodeAsset::class.java.classLoader)
            ?: EpgAssetExtra.empty,
        stream = Stream(source)
    )

    /**
     * An episode counts as having an id only if the base check passes and its stream is available;
     * a stream with startTime 0, for example, makes this false even when the id is set.
     */
    override fun hasId(): Boolean = super.hasId() && stream.isAvailable

    fun setArchiveAndTimeShift(isArchiveEnabled: Boolean, isTimeShiftEnabled: Boolean) {
        this.isArchiveEnabled = isArchiveEnabled
        this.isTimeShiftEnabled = isTimeShiftEnabled

        // Called after both flags are assigned, so enrich runs with the new pair in place rather
        // than a half-updated one.
        this.enrich()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(cmsId)
        dest.writeString(channelId)
        dest.writeString(channelType.name)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(if (isArchiveEnabled) 1 else 0)
        dest.writeInt(if (isTimeShiftEnabled) 1 else 0)
        dest.writeString(episodeName)
        dest.writeString(seriesName)
        dest.writeString(episodePlot)
        dest.writeString(seriesPlot)
        dest.writeInt(season)
        dest.writeInt(episode)
        dest.writeInt(part)
        dest.writeString(thumbnail)
        dest.writeString(thumbnailFallback)
        dest.writeString(thumbnailBig)
        dest.writeString(thumbnailBigFallback)
        dest.writeInt(pgRating)
        dest.writeString(year)
        dest.run {
            // Count first, then each item, matching the read loop in the Parcel constructor.
            writeInt(ratings.size)
            ratings.forEach { writeParcelable(it, flags) }
        }
        dest.writeStringList(countries)
        dest.writeStringList(categories)
        dest.writeStringList(genres)
        dest.writeStringList(productions)
        dest.writeParcelable(extra, flags)
        // Written inline rather than through writeParcelable, so no class name precedes it; the
        // reader must call the Stream constructor at exactly this position.
        stream.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpgEpisodeAsset> {
            override fun createFromParcel(source: Parcel): EpgEpisodeAsset =
                EpgEpisodeAsset(source)

            override fun newArray(size: Int): Array<out EpgEpisodeAsset?> = arrayOfNulls(size)
        }

        private val EMPTY = EpgEpisodeAsset()

        /**
         * getEmpty and empty return the same shared instance built from all defaults.
         */
        fun getEmpty(): EpgEpisodeAsset = EMPTY

        fun empty(): EpgEpisodeAsset = EMPTY
    }

    /**
     * Describes how an episode can be played: stream id, start time, kind of stream, command and
     * analytics data. equals and hashCode cover all five fields.
     */
    class Stream(
        internal val id: String = "",
        private val startTime: Long = 0L,
        val type: StreamType = StreamType.Unknown,
        val command: Command = Command.empty,
        val assetData: EpgAssetAnalyticData = EpgAssetAnalyticData.defaultInstance
    ) : Parcelable {

        /**
         * Command and analytics data are read through their CREATORs directly, mirroring
         * writeToParcel, which writes them inline with no null marker.
         */
        internal constructor(source: Parcel) : this(
            id = source.readString().orEmpty(),
            startTime = source.readLong(),
            type = StreamType.valueOf(source.readString().orEmpty()),
            command = Command.CREATOR.createFromParcel(source),
            assetData = EpgAssetAnalyticData.CREATOR.createFromParcel(source)
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeLong(startTime)
            dest.writeString(type.name)
            command.writeToParcel(dest, flags)
            assetData.writeToParcel(dest, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stream) return false

            if (id != other.id) return false
            if (startTime != other.startTime) return false
            if (type != other.type) return false
            if (command != other.command) return false
            if (assetData != other.assetData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            // Combines the same five fields that equals compares with a multiplier of 31, so equal
            // streams hash alike.
            result = 31 * result + startTime.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + command.hashCode()
            result = 31 * result + assetData.hashCode()
            return result
        }

        override fun toString(): String =
            "Stream(id=$id, startTime=$startTime, type=$type, command=$command, assetData=$assetData)"

        val isAvailable: Boolean
            get() = id.isNotEmpty() && type != StreamType.Unknown && command.isValid && startTime > 0L

        enum class StreamType {
            Unknown,
            Archive,
            Teleteka
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Stream> {
                override fun createFromParcel(source: Parcel): Stream = Stream(source)

                override fun newArray(size: Int): Array<out Stream?> = arrayOfNulls(size)
            }

            /**
             * Default Stream with empty id, Unknown type and startTime 0, so isAvailable is false
             * for it.
             */
            private val EMPTY = Stream()

            val empty: Stream
                get() = EMPTY
        }

    }

}
