/*
 * Holds one EPG programme entry as fixed constructor values and moves it between Android
 * components through Parcel. writeToParcel and AssetCreator.createFromParcel walk the fields in
 * the same fixed order, so the two must change together. Lists of Parcelable are written as a
 * count followed by the items. Display, equality hashing and time-shift logic come from
 * EpgBaseAsset, which reads the properties overridden here. The companion exposes one shared
 * default instance under three names.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable

/**
 * Every parameter has a default, so EpgAsset() builds the all-empty asset kept by the companion.
 */
class EpgAsset(
    override val isStubbed: Boolean = false,
    val enrichmentLevel: Int = 0,
    private val id: String = "",
    override val channelId: String = "",
    override val channelType: ChannelType = ChannelType.Regular,
    override val startTime: Long = 0,
    override val endTime: Long = 0,
    override val isArchiveEnabled: Boolean = false,
    override val isTimeShiftEnabled: Boolean = false,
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
    val isEpisodesEnabled: Boolean = false,
    val streams: List<Parcelable> = emptyList(),
) : EpgBaseAsset() {

    override fun getId(): String = id

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(if (isStubbed) 1 else 0)
        dest.writeInt(enrichmentLevel)
        dest.writeString(id)
        dest.writeString(channelId)
        // The enum goes by constant name and is rebuilt with valueOf, so a name missing from the
        // reader's ChannelType throws IllegalArgumentException.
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
        // The count goes first so the reader knows how many items follow; two ratings are written
        // as 2 and then two parcelables.
        dest.writeInt(ratings.size)
        ratings.forEach { rating ->
            dest.writeParcelable(rating, flags)
        }
        // The private countries and productions lists are still written, keeping their slots in
        // the order the creator expects.
        dest.writeStringList(countries)
        dest.writeStringList(categories)
        dest.writeStringList(genres)
        dest.writeStringList(productions)
        dest.writeParcelable(extra, flags)
        dest.writeInt(if (isEpisodesEnabled) 1 else 0)
        dest.writeInt(streams.size)
        streams.forEach { stream ->
            dest.writeParcelable(stream, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two assets are equal only when both id and enrichmentLevel match, so the same programme
        // at two enrichment levels counts as different. hashCode stays id-based from the base
        // class, so equal assets still hash alike.
        val asset = other as? EpgAsset
        return (asset != null && id == asset.id && enrichmentLevel == asset.enrichmentLevel)
    }

    class AssetCreator : Parcelable.Creator<EpgAsset> {
        override fun createFromParcel(parcel: Parcel): EpgAsset {
            // Reads in exactly the write order; each read is asserted with !!, so a null in the
            // parcel throws NullPointerException.
            return EpgAsset(
                isStubbed = parcel.readInt() != 0,
                enrichmentLevel = parcel.readInt(),
                id = parcel.readString()!!,
                channelId = parcel.readString()!!,
                channelType = ChannelType.valueOf(parcel.readString()!!),
                startTime = parcel.readLong(),
                endTime = parcel.readLong(),
                isArchiveEnabled = parcel.readInt() != 0,
                isTimeShiftEnabled = parcel.readInt() != 0,
                episodeName = parcel.readString()!!,
                seriesName = parcel.readString()!!,
                episodePlot = parcel.readString()!!,
                seriesPlot = parcel.readString()!!,
                season = parcel.readInt(),
                episode = parcel.readInt(),
                part = parcel.readInt(),
                thumbnail = parcel.readString()!!,
                thumbnailFallback = parcel.readString()!!,
                thumbnailBig = parcel.readString()!!,
                thumbnailBigFallback = parcel.readString()!!,
                pgRating = parcel.readInt(),
                year = parcel.readString()!!,
                ratings = buildList<Parcelable> {
                    // Uses the count written before the items; a count of zero gives an empty
                    // list.
                    repeat(parcel.readInt()) {
                        // Items are rebuilt with this class's class loader.
                        add(parcel.readParcelable<Parcelable>(EpgAsset::class.java.classLoader)!!)
                    }
                },
                countries = parcel.createStringArrayList()!!,
                categories = parcel.createStringArrayList()!!,
                genres = parcel.createStringArrayList()!!,
                productions = parcel.createStringArrayList()!!,
                extra = parcel.readParcelable<EpgAssetExtra>(EpgAsset::class.java.classLoader)!!,
                isEpisodesEnabled = parcel.readInt() != 0,
                streams = buildList<Parcelable> {
                    repeat(parcel.readInt()) {
                        add(parcel.readParcelable<Parcelable>(EpgAsset::class.java.classLoader)!!)
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<EpgAsset?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpgAsset> = AssetCreator()

        /**
         * getEmpty2, getEmpty and empty all return this one instance, so callers share its
         * base-class caches.
         */
        private val EMPTY2 = EpgAsset()

        fun getEmpty2(): EpgAsset {
            return EMPTY2
        }

        // The names callers use for the same instance.
        fun getEmpty(): EpgAsset = EMPTY2

        fun empty(): EpgAsset = EMPTY2
    }
}
