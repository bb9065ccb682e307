package tv.evrodor.kartinatv.vod.ivi.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tv.evrodor.kartinatv.base.fragment.SeasonEntry

// The ivi entities that IviVodItem, IviAdditionalData, FilmResult, the ivi view models and the
// pickers name, with the fields they read, in the form the partner's mobile API answers.

/** An image reference of an ivi item (poster, thumbnail, preview). */
@Serializable
@Parcelize
data class IviPosterItem(val url: String? = null) : Parcelable {
    /** Kotlin's defaults constructor as the Java callers write it: bit 1 of mask leaves url unset. */
    constructor(url: String?, mask: Int) : this(if (mask and 1 != 0) null else url)
}

/** A promotional image of an ivi item, with its width. */
@Serializable
@Parcelize
data class IviPromoImage(val url: String? = null, val width: Int = 0) : Parcelable

/** The compilation (series) an ivi episode belongs to. */
@Serializable
@Parcelize
data class IviCompilation(val id: Int = 0, val title: String? = null) : Parcelable

/** A season of an ivi compilation. */
@Serializable
@Parcelize
data class IviSeason(
    val id: Int = 0,
    val title: String = "",
    val number: Int = 0,
    @SerialName("episode_count") val episodeCount: Int = 0,
) : Parcelable, SeasonEntry {
    /** Kotlin's defaults constructor as the Java callers write it: a set bit leaves that argument at its default. */
    constructor(id: Int, title: String?, number: Int, episodeCount: Int, mask: Int) : this(
        if (mask and 1 != 0) 0 else id,
        if (mask and 2 != 0 || title == null) "" else title,
        if (mask and 4 != 0) 0 else number,
        if (mask and 8 != 0) 0 else episodeCount,
    )
}

/** One file of a film as ivi serves it: its format and address. */
@Serializable
@Parcelize
data class VideoEntity(@SerialName("content_format") val contentFormat: String = "", val url: String = "") : Parcelable

/** An item of ivi's promotional slider. */
@Serializable
@Parcelize
data class IviVodSliderItem(val id: Int = 0, val title: String? = null) : Parcelable

/** A genre within an ivi category. */
@Serializable
@Parcelize
data class IviGenre(val id: Int = 0, val title: String = "") : Parcelable

/** An ivi category, with its genres; genre is the genre picked within it (none: id 0). */
@Serializable
@Parcelize
data class IviCategory(
    val id: Int = 0,
    val title: String = "",
    val genres: List<IviGenre> = emptyList(),
    val genre: IviGenre = IviGenre(),
) : Parcelable {
    /** Kotlin's defaults constructor as the Java callers write it: a set bit leaves that argument at its default. */
    constructor(id: Int, title: String?, genres: List<IviGenre>?, genre: IviGenre?, mask: Int) : this(
        if (mask and 1 != 0) 0 else id,
        if (mask and 2 != 0 || title == null) "" else title,
        if (mask and 4 != 0 || genres == null) emptyList() else genres,
        if (mask and 8 != 0 || genre == null) IviGenre() else genre,
    )
}
