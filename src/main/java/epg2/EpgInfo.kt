/*
 * Holds one programme-guide entry decoded with kotlinx.serialization, with each wire key mapped
 * through @SerialName to a private nullable backing field. Each public property reads its field
 * and substitutes zero, an empty string, an empty list, EpgRatings.default or EpgLinksInfo.empty
 * when the field is null, so callers never handle nulls. Nested ratings and links are decoded as
 * their own serializable types. The companion exposes one shared empty instance, which Java can
 * also reach through emptyInfo().
 */
package epg2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name names this type in its serial descriptor, for example as a
 * polymorphic type tag, and does not change the JSON keys of the fields.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.data.epg.EpgInfo")
class EpgInfo {
    @SerialName("start")
    private var _startTime: Long? = 0

    @SerialName("end")
    private var _endTime: Long? = 0

    @SerialName("title")
    private var _seriesName: String? = ""

    @SerialName("subtitle")
    private var _name: String? = ""

    @SerialName("general_description")
    private var _seriesPlot: String? = ""

    @SerialName("description")
    private var _plot: String? = ""

    @SerialName("season")
    private var _season: Int? = 0

    @SerialName("episode")
    private var _episode: Int? = 0

    @SerialName("part")
    private var _part: Int? = 0

    @SerialName("countries")
    private var _countries: List<String>? = emptyList()

    @SerialName("category")
    private var _category: String? = ""

    @SerialName("genres")
    private var _genres: List<String>? = emptyList()

    @SerialName("productions")
    private var _productions: List<String>? = emptyList()

    @SerialName("year")
    private var _year: String? = ""

    @SerialName("teleteka")
    private var _teletekaDuration: Long? = 0

    @SerialName("rating")
    private var _ratings: EpgRatings? = EpgRatings.default

    @SerialName("age_limit")
    private var _pgRating: Int? = 0

    @SerialName("background")
    private var _thumbnail: String? = ""

    /**
     * The wire key itself starts with an underscore, and its value is decoded into the command
     * links of EpgLinksInfo.
     */
    @SerialName("_links")
    private var _links: EpgLinksInfo? = EpgLinksInfo.empty

    // Decoded values may be null; the public accessors fall back to the defaults.
    val startTime: Long
        get() = _startTime ?: 0

    val endTime: Long
        get() = _endTime ?: 0

    val seriesName: String
        get() = _seriesName ?: ""

    val name: String
        get() = _name ?: ""

    val seriesPlot: String
        get() = _seriesPlot ?: ""

    val plot: String
        get() = _plot ?: ""

    val season: Int
        get() = _season ?: 0

    val episode: Int
        get() = _episode ?: 0

    val part: Int
        get() = _part ?: 0

    val countries: List<String>
        get() = _countries ?: emptyList()

    val category: String
        get() = _category ?: ""

    val genres: List<String>
        get() = _genres ?: emptyList()

    val productions: List<String>
        get() = _productions ?: emptyList()

    val year: String
        get() = _year ?: ""

    val teletekaDuration: Long
        get() = _teletekaDuration ?: 0

    val ratings: EpgRatings
        get() = _ratings ?: EpgRatings.default

    val pgRating: Int
        get() = _pgRating ?: 0

    val thumbnail: String
        get() = _thumbnail ?: ""

    val links: EpgLinksInfo
        get() = _links ?: EpgLinksInfo.empty

    companion object {
        /**
         * Built with every initializer, so each accessor on it returns its fallback value.
         */
        val empty = EpgInfo()

        /**
         * The empty property already compiles to a JVM getter named getEmpty, so this explicit
         * name avoids a clashing method signature and gives Java callers emptyInfo().
         */
        @JvmName("emptyInfo")
        fun getEmpty() = empty
    }
}
