package tv.evrodor.kartinatv.vod.obretro.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tv.evrodor.kartinatv.base.fragment.SeasonItem

// The obretro entities that ObretroVodInfo, ObretroConfigData, ObretroDigest, ObretroVideoEntity,
// the obretro view models and pickers name, with the fields they read, in the form the partner's
// API answers ({"result": "ok", "data": ...}).

/** A genre of the obretro catalogue. */
@Serializable
@Parcelize
data class ObretroGenre(val id: Int = 0, val title: String = "") : Parcelable

/** The images of an obretro title, one address per form. */
@Serializable
@Parcelize
data class ObretroImage(
    val fullscreen: String? = null,
    val small: String? = null,
    val original: String? = null,
    val medium: String? = null,
    val large: String? = null,
    val poster: String? = null,
    val background: String? = null,
    val thumbnail: String? = null,
) : Parcelable {
    /** Kotlin's defaults constructor as the Java callers write it: a set bit leaves that argument unset. */
    constructor(
        fullscreen: String?, small: String?, original: String?, medium: String?, large: String?,
        poster: String?, background: String?, thumbnail: String?, mask: Int,
    ) : this(
        if (mask and 1 != 0) null else fullscreen, if (mask and 2 != 0) null else small,
        if (mask and 4 != 0) null else original, if (mask and 8 != 0) null else medium,
        if (mask and 16 != 0) null else large, if (mask and 32 != 0) null else poster,
        if (mask and 64 != 0) null else background, if (mask and 128 != 0) null else thumbnail,
    )
}

/** A person of a title's cast or crew. */
@Serializable
@Parcelize
data class Person(val id: Int = 0, val name: String = "", val role: String = "") : Parcelable

/** An episode of a season. */
@Serializable
@Parcelize
data class ObretroEpisode(
    val id: String = "",
    val order: Int = 0,
    val title: String = "",
    val duration: Long = 0,
    val images: ObretroImage = ObretroImage(),
) : Parcelable

/** A season of a series; its episodes come with the season's own load. */
@Serializable
@Parcelize
data class ObretroSeason(
    @SerialName("order") val id: Int = 0,
    val title: String = "",
    val total: Int = 0,
    val episodes: List<ObretroEpisode> = emptyList(),
) : Parcelable, SeasonItem {
    /** Kotlin's defaults constructor as the Java callers write it: a set bit leaves that argument at its default. */
    constructor(id: Int, title: String?, total: Int, episodes: List<ObretroEpisode>?, mask: Int) : this(
        if (mask and 1 != 0) 0 else id,
        if (mask and 2 != 0 || title == null) "" else title,
        if (mask and 4 != 0) 0 else total,
        if (mask and 8 != 0 || episodes == null) emptyList() else episodes,
    )
}

/** A title as the partner's lists give it. */
@Serializable
@Parcelize
data class ObretroVodItem(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val year: String = "",
    @SerialName("is_series") val isSeries: Boolean = false,
    val image: ObretroImage = ObretroImage(),
    val categories: List<Int> = emptyList(),
) : Parcelable

/** A list of titles. */
@Serializable
@Parcelize
data class ObretroVideoData(@SerialName("video_list") val videoList: List<ObretroVodItem> = emptyList()) : Parcelable {
    /** Kotlin's defaults constructor as the Java callers write it: bit 1 of mask leaves the list empty. */
    constructor(videoList: List<ObretroVodItem>?, mask: Int) : this(if (mask and 1 != 0 || videoList == null) emptyList() else videoList)
}

/** The main screen: the recommended titles and one list per category (its id and titles). */
@Serializable
@Parcelize
data class ObretroDigestData(
    val recommended: List<ObretroVodItem> = emptyList(),
    val sections: List<ObretroSection> = emptyList(),
    val title: String = "",
) : Parcelable {
    /** Kotlin's defaults constructor as the Java callers write it: a set bit leaves that argument at its default. */
    constructor(recommended: List<ObretroVodItem>?, sections: List<ObretroSection>?, title: String?, mask: Int) : this(
        if (mask and 1 != 0 || recommended == null) emptyList() else recommended,
        if (mask and 2 != 0 || sections == null) emptyList() else sections,
        if (mask and 4 != 0 || title == null) "" else title,
    )
}

/** One category's list on the main screen. */
@Serializable
@Parcelize
data class ObretroSection(val id: Int = 0, @SerialName("video_list") val videoList: List<ObretroVodItem> = emptyList()) : Parcelable
