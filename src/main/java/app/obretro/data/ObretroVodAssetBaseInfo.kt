/*
 * Decodes the fields shared by asset records with kotlinx.serialization, mapping snake_case JSON
 * keys onto nullable private properties. Each public getter replaces a null with the same fallback
 * the constructor uses as its default. Callers therefore get a non-null value whether a key is
 * missing or explicitly null. The class is open, so subclasses inherit these fields and getters.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class ObretroVodAssetBaseInfo (
    @SerialName("id")
    private var _id: Long? = -1,
    @SerialName("is_series")
    private var _isSeries: Boolean? = false,
    @SerialName("title")
    private var _name: String? = "",
    @SerialName("description")
    private var _plot: String? = "",
    @SerialName("year")
    private var _year: String? = "",
    @SerialName("duration")
    private var _durationS: Int? = 0,
    @SerialName("rating_imdb")
    private var _imdbRating: String? = "0.0",
    @SerialName("rating_kinopoisk")
    private var _kinopoiskRating: String? = "0.0",
    @SerialName("age_limit")
    private var _pgRating: String? = "0",
    @SerialName("image")
    private var _image: ObretroItemImageInfo? = ObretroItemImageInfo.EMPTY,
    @SerialName("categories")
    private var _categoryIds: List<Long>? = emptyList(),
    @SerialName("genres")
    private var _genreIds: List<Long>? = emptyList()
) {
    /**
     * A missing or null id reads as -1.
     */
    val id: Long
        get() = _id ?: -1

    val isSeries: Boolean
        get() = _isSeries ?: false

    val name: String
        get() = _name ?: ""

    val plot: String
        get() = _plot ?: ""

    val year: String
        get() = _year ?: ""

    val durationS: Int
        get() = _durationS ?: 0

    /**
     * Ratings stay strings, such as "7.5"; a null rating reads as "0.0".
     */
    val imdbRating: String
        get() = _imdbRating ?: "0.0"

    val kinopoiskRating: String
        get() = _kinopoiskRating ?: "0.0"

    val pgRating: String
        get() = _pgRating ?: "0"

    val image: ObretroItemImageInfo
        get() = _image ?: ObretroItemImageInfo.EMPTY

    /**
     * A null "categories" or "genres" array reads as an empty list.
     */
    val categoryIds: List<Long>
        get() = _categoryIds ?: emptyList()

    val genreIds: List<Long>
        get() = _genreIds ?: emptyList()
}
