/*
 * Holds one catalog asset decoded by kotlinx.serialization from a JSON object whose keys are set
 * by the @SerialName annotations, and exposes it through getters. Every property is nullable with
 * a default, so a missing key decodes to that default, and a null that reaches a property is
 * replaced by the same default in its getter. The companion object lists dotted field paths that
 * match these keys.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name is the type name kotlinx.serialization records for this class, not a
 * JSON key.
 */
@Serializable
@SerialName("com.example.central.v2.utils.data.vod.ivi.IviVodAssetInfo")
open class IviVodAssetInfo(
    @SerialName(value = "id") private val _id: Long? = -1,
    @SerialName(value = "object_type") private val _assetType: String? = "",
    @SerialName(value = "title") private val _name: String? = "",
    @SerialName(value = "description") private val _plot: String? = "",
    @SerialName(value = "year") private val _year: Int? = 0,
    @SerialName(value = "years") private val _years: List<Int>? = emptyList(),
    @SerialName(value = "posters") private val _posters: List<IviVodImageInfo>? = emptyList(),
    @SerialName(value = "background") private val _thumbnailFallback: IviVodImageInfo? = IviVodImageInfo.EMPTY,
    @SerialName(value = "thumbs") private val _thumbnails: List<IviVodImageInfo>? = emptyList(),
    @SerialName(value = "promo_images") private val _thumbnailSecondaryFallbacks: List<IviVodImageInfo>? = emptyList(),
    @SerialName(value = "genres") private val _genres: List<Long>? = emptyList(),
    @SerialName(value = "kp_rating") private val _kinopoiskRating: String? = "0.0",
    @SerialName(value = "imdb_rating") private val _imdbRating: String? = "0.0",
    @SerialName(value = "restrict") private val _pgRating: Int? = 0,
    @SerialName(value = "localizations") private val _localizations: List<IviVodAssetLocalizationInfo>? = emptyList(),
    @SerialName(value = "additional_data") private val _extra: List<IviVodExtraInfo>? = emptyList(),
    @SerialName(value = "seasons") private val _seasons: List<IviVodAssetSeasonInfo>? = emptyList(),
    @SerialName(value = "episode_count") private val _episodeCount: Int? = 0,
    @SerialName(value = "compilation") private val seriesInfo: IviVodAssetSeriesInfo? = null,
    @SerialName(value = "episode") private val _episodeNumber: Int? = -1,
    @SerialName(value = "season") private val _seasonNumber: Int? = 0
) {
    // Nested values are written as parent.child, so posters.url selects only the url of each
    // poster; SEASONS_FIELDS is the subset covering the id and season counts.
    companion object {
        // Field paths of the full asset data
        val FIELDS: List<String> = listOf(
            "id", "object_type", "title", "description", "year", "years", "posters.url",
            "background.url", "thumbs.url", "genres", "kp_rating", "imdb_rating", "restrict",
            "localizations.duration", "additional_data.additional_data_id", "additional_data.data_type",
            "additional_data.priority", "compilation.id", "compilation.compilation_title", "compilation.title",
            "season", "episode", "seasons.number", "seasons.title", "seasons.episode_count", "episode_count",
            "promo_images.url"
        )

        // The field paths under the names the loaders ask for them by
        fun fieldPaths(): List<String> = FIELDS
        /**
         * Returns the same read-only list object as fieldPaths and FIELDS, not a copy.
         */
        fun requestFields(): List<String> = FIELDS
        fun requestedFields(): List<String> = FIELDS

        // Field paths of the season data
        val SEASONS_FIELDS: List<String> = listOf(
            "id", "seasons.number", "seasons.title", "seasons.episode_count", "episode_count"
        )
    }

    fun getAdditionalData(): List<IviVodExtraInfo> = _extra ?: listOf()

    fun getAssetId(): Long = _id ?: -1

    fun getDescription(): String = _plot ?: ""

    fun getEpisodeCount(): Int = _episodeCount ?: 0

    // A missing or null episode gives -1, while a missing season gives 0 and a missing id gives
    // -1.
    fun getEpisodeNumber(): Int = _episodeNumber ?: -1

    fun getGenres(): List<Long> = _genres ?: listOf()

    // Ratings stay as the raw strings from the response, and a missing value gives the text 0.0
    // rather than a number.
    fun getImdbRating(): String = _imdbRating ?: "0.0"

    fun getKinopoiskRating(): String = _kinopoiskRating ?: "0.0"

    fun getLocalizations(): List<IviVodAssetLocalizationInfo> = _localizations ?: listOf()

    fun getObjectType(): String = _assetType ?: ""

    fun getPgRating(): Int = _pgRating ?: 0

    fun getPosters(): List<IviVodImageInfo> = _posters ?: listOf()

    fun getSeasonNumber(): Int = _seasonNumber ?: 0

    // Formats the fallback as well, so an asset without a season value gives the text 0.
    fun getSeasonNumberText(): String = getSeasonNumber().toString()

    fun getSeasons(): List<IviVodAssetSeasonInfo> = _seasons ?: listOf()

    // Unlike the other getters this passes null through, so the caller must handle a missing
    // compilation object.
    fun getSeriesInfo(): IviVodAssetSeriesInfo? = seriesInfo

    // Falls back to the shared IviVodImageInfo.EMPTY instance rather than null, both when the key
    // is absent and when it decodes to null.
    fun getThumbnailFallback(): IviVodImageInfo = _thumbnailFallback ?: IviVodImageInfo.EMPTY

    fun getThumbnailSecondaryFallbacks(): List<IviVodImageInfo> = _thumbnailSecondaryFallbacks ?: listOf()

    fun getThumbs(): List<IviVodImageInfo> = _thumbnails ?: listOf()

    fun getTitle(): String = _name ?: ""

    fun getYear(): Int = _year ?: 0

    fun getYears(): List<Int> = _years ?: listOf()
}
