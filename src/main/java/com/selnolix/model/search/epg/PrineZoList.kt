/*
 * EPG search result that implements Asset and can be passed through an Android Parcel. Constructor
 * arguments are kept in read-only properties, and the image refs and isPlayable are recomputed
 * from them on every read. writeToParcel and Creator.createFromParcel go through the fields in one
 * fixed order, so any new field must be written and read at the same position. equals, hashCode
 * and toString each cover all twenty stored values.
 */
package com.selnolix.model.search.epg

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import com.selnolix.model.Asset
import com.selnolix.model.common.Command
import com.selnolix.utils.CompositeImageRef

/**
 * EPG search list item.
 */
class PrineZoList(
    private val id: String = "",
    override val name: String = "",
    plot: String = "",
    thumbnail: String = "",
    thumbnailFallback: String = "",
    thumbnailBig: String = "",
    thumbnailBigFallback: String = "",
    channelId: String = "",
    channelName: String = "",
    channelThumbnail: String = "",
    channelThumbnailFallback: String = "",
    pgRating: Int = 0,
    ratings: List<Parcelable> = emptyList(),
    year: String = "",
    duration: String = "",
    genres: List<String> = emptyList(),
    countries: List<String> = emptyList(),
    categories: List<String> = emptyList(),
    productions: List<String> = emptyList(),
    command: Command = Command.empty
) : Asset {

    /**
     * Returns AssetType.PrineZoList for every instance, whatever its field values.
     */
    override fun getAssetType(): AssetType = AssetType.PrineZoList

    override fun getId(): String = id

    override val subtitle: String
        get() = thumbnail

    override val description: String
        get() = plot

    /**
     * Channel thumbnail reference.
     */
    internal val channelThumbnailRef: CompositeImageRef
        get() = CompositeImageRef.createFromUrl(channelThumbnail, channelThumbnailFallback)

    /**
     * Big thumbnail reference.
     */
    internal val thumbnailBigRef: CompositeImageRef
        get() = CompositeImageRef.createFromUrl(thumbnailBig, thumbnailBigFallback)

    /**
     * True only if [id] and [channelId] are not empty and [command] is valid.
     */
    val isPlayable: Boolean
        get() = id.isNotEmpty() && channelId.isNotEmpty() && command.isValid

    /**
     * Constructor parameters are copied into properties declared after the getters above; that
     * order works because those getters read the properties only when called, after construction
     * has finished.
     */
    private val plot: String = plot

    private val thumbnail: String = thumbnail

    val thumbnailFallback: String = thumbnailFallback

    private val thumbnailBig: String = thumbnailBig

    private val thumbnailBigFallback: String = thumbnailBigFallback

    val channelId: String = channelId

    val channelName: String = channelName

    private val channelThumbnail: String = channelThumbnail

    private val channelThumbnailFallback: String = channelThumbnailFallback

    val pgRating: Int = pgRating

    /**
     * Ratings are held only as Parcelable; their concrete classes are resolved when read back
     * through the class loader in createFromParcel.
     */
    val ratings: List<Parcelable> = ratings

    val year: String = year

    val duration: String = duration

    val genres: List<String> = genres

    val countries: List<String> = countries

    val categories: List<String> = categories

    val productions: List<String> = productions

    val command: Command = command

    override fun describeContents(): Int = 0

    /**
     * Two items are equal only when all twenty stored values match, with lists compared element by
     * element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrineZoList) return false
        return id == other.id && name == other.name && plot == other.plot && thumbnail == other.thumbnail && thumbnailFallback == other.thumbnailFallback && thumbnailBig == other.thumbnailBig && thumbnailBigFallback == other.thumbnailBigFallback && channelId == other.channelId && channelName == other.channelName && channelThumbnail == other.channelThumbnail && channelThumbnailFallback == other.channelThumbnailFallback && pgRating == other.pgRating && ratings == other.ratings && year == other.year && duration == other.duration && genres == other.genres && countries == other.countries && categories == other.categories && productions == other.productions && command == other.command
    }

    /**
     * Folds the same twenty values as equals with the multiply-by-31 step, so equal items hash
     * alike; for example, when id and name are both empty, the value after the name step is 31 * 0
     * + 0 = 0, and overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + plot.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + thumbnailFallback.hashCode()
        result = 31 * result + thumbnailBig.hashCode()
        result = 31 * result + thumbnailBigFallback.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + channelName.hashCode()
        result = 31 * result + channelThumbnail.hashCode()
        result = 31 * result + channelThumbnailFallback.hashCode()
        result = 31 * result + pgRating
        result = 31 * result + ratings.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + genres.hashCode()
        result = 31 * result + countries.hashCode()
        result = 31 * result + categories.hashCode()
        result = 31 * result + productions.hashCode()
        result = 31 * result + command.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrineZoList(id=$id, name=$name, plot=$plot, thumbnail=$thumbnail, thumbnailFallback=$thumbnailFallback, thumbnailBig=$thumbnailBig, thumbnailBigFallback=$thumbnailBigFallback, channelId=$channelId, channelName=$channelName, channelThumbnail=$channelThumbnail, channelThumbnailFallback=$channelThumbnailFallback, pgRating=$pgRating, ratings=$ratings, year=$year, duration=$duration, genres=$genres, countries=$countries, categories=$categories, productions=$productions, command=$command)"
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back step for step; adding,
     * removing or moving one write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(plot)
        parcel.writeString(thumbnail)
        parcel.writeString(thumbnailFallback)
        parcel.writeString(thumbnailBig)
        parcel.writeString(thumbnailBigFallback)
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(channelThumbnail)
        parcel.writeString(channelThumbnailFallback)
        parcel.writeInt(pgRating)
        // The count goes first because each rating is then written singly, so the reader needs it
        // to know how many to read back.
        parcel.writeInt(ratings.size)
        ratings.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeString(year)
        parcel.writeString(duration)
        parcel.writeStringList(genres)
        parcel.writeStringList(countries)
        parcel.writeStringList(categories)
        parcel.writeStringList(productions)
        // Command writes itself into the same parcel, and Command.CREATOR reads it back at this
        // same position.
        command.writeToParcel(parcel, flags)
    }

    class Creator : Parcelable.Creator<PrineZoList> {
        /**
         * Each readString is asserted non-null because writeToParcel only writes non-null String
         * properties; a null here means the parcel came from elsewhere or the read order has
         * drifted.
         */
        override fun createFromParcel(parcel: Parcel): PrineZoList {
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val plot = parcel.readString()!!
            val thumbnail = parcel.readString()!!
            val thumbnailFallback = parcel.readString()!!
            val thumbnailBig = parcel.readString()!!
            val thumbnailBigFallback = parcel.readString()!!
            val channelId = parcel.readString()!!
            val channelName = parcel.readString()!!
            val channelThumbnail = parcel.readString()!!
            val channelThumbnailFallback = parcel.readString()!!
            val pgRating = parcel.readInt()
            // A count of 0 gives an empty ratings list; the map below reads exactly this many
            // entries.
            val ratingsSize = parcel.readInt()
            // readParcelable returns a nullable type, and the unchecked cast types the result as
            // List<Parcelable>. The class loader of PrineZoList is used to resolve the concrete
            // rating classes.
            @Suppress("UNCHECKED_CAST")
            val ratings = (0 until ratingsSize).map {
                parcel.readParcelable<Parcelable>(PrineZoList::class.java.classLoader)
            } as List<Parcelable>
            val year = parcel.readString()!!
            val duration = parcel.readString()!!
            // createStringArrayList rebuilds each list written by writeStringList, in the same
            // order; the !! holds because only non-null lists are written.
            val genres = parcel.createStringArrayList()!!
            val countries = parcel.createStringArrayList()!!
            val categories = parcel.createStringArrayList()!!
            val productions = parcel.createStringArrayList()!!
            val command = Command.CREATOR.createFromParcel(parcel)
            return PrineZoList(id, name, plot, thumbnail, thumbnailFallback, thumbnailBig, thumbnailBigFallback, channelId, channelName, channelThumbnail, channelThumbnailFallback, pgRating, ratings, year, duration, genres, countries, categories, productions, command)
        }

        override fun newArray(size: Int): Array<PrineZoList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * One shared instance with every default value; empty() returns this same object on every
         * call.
         */
        val EMPTY = PrineZoList()

        fun empty(): PrineZoList = EMPTY

        @JvmField
        val CREATOR: Parcelable.Creator<PrineZoList> = Creator()
    }
}
