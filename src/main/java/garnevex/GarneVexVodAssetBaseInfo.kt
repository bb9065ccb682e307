/*
 * Decodes a video-on-demand asset from JSON with kotlinx.serialization into nullable private
 * fields, then exposes them through public getters that never return null. A key missing from the
 * input takes the constructor default, but an explicit JSON null still decodes to null. The
 * getters cover that case by falling back to an empty string, zero, an empty list or an empty
 * thumbnail. Being open, the class can be extended.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name identifies this type when it is encoded or decoded polymorphically.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetBaseInfo")
open class GarneVexVodAssetBaseInfo(
    @SerialName("alias") private val _rawAlias: String? = "",
    @SerialName("_id") private val _rawId: String? = "",
    @SerialName("uid") private val _startId: String? = "",
    @SerialName("_cls") private val _assetType: String? = "",
    @SerialName("title") private val _name: String? = "",
    @SerialName("description") private val _plot: String? = "",
    @SerialName("year") private val _year: Int? = 0,
    @SerialName("duration") private val _durationMs: Long? = 0,
    @SerialName("rating_imdb") private val _imdbRating: Float? = 0f,
    @SerialName("rating_kp") private val _kinopoiskRating: Float? = 0f,
    @SerialName("rating_age") private val _pgRating: String? = "",
    @SerialName("vertical") private val _thumbnail: GarneVexThumbnailInfo? = GarneVexThumbnailInfo.getEmpty(),
    @SerialName("horizontal") private val _thumbnailLandscape: GarneVexThumbnailInfo? = GarneVexThumbnailInfo.getEmpty(),
    @SerialName("background") private val _thumbnailBig: GarneVexThumbnailInfo? = GarneVexThumbnailInfo.getEmpty(),
    @SerialName("genres") private val _genres: List<GarneVexGenreInfo>? = emptyList(),
    @SerialName("season_id") private val _seasonId: String? = "",
    @SerialName("season_num") private val _seasonNumber: Int? = 0,
    @SerialName("series_title") private val _seriesName: String? = "",
    @SerialName("series_description") private val _seriesPlot: String? = "",
    @SerialName("product_id") private val _seriesStartId: String? = "",
    @SerialName("series_id") private val _secondarySeriesStartId: String? = "",
    @SerialName("num") private val _episodeNumber: Int? = 0,
)
{
    val title get() = _name.orEmpty()

    val description get() = _plot.orEmpty()

    private val idOrEmpty get() = _rawId.orEmpty()

    // channelId and identifier both read the "_id" key, so they always hold the same value.
    val channelId get() = idOrEmpty

    val identifier get() = idOrEmpty

    val alias get() = _rawAlias.orEmpty()

    val uid get() = _startId.orEmpty()

    val assetType get() = _assetType.orEmpty()

    val vertical get() = _thumbnail ?: GarneVexThumbnailInfo.getEmpty()

    val horizontal get() = _thumbnailLandscape ?: GarneVexThumbnailInfo.getEmpty()

    val seriesTitle get() = _seriesName.orEmpty()

    val seriesDescription get() = _seriesPlot.orEmpty()

    val seasonId get() = _seasonId.orEmpty()

    // Returns 0 whether the key was absent, null or really 0; callers cannot tell these apart.
    val seasonNumber get() = _seasonNumber ?: 0

    val episodeNumber get() = _episodeNumber ?: 0

    val durationMs get() = _durationMs ?: 0L

    val year get() = _year ?: 0

    // seriesId reads the "series_id" key, while productId reads "product_id" through
    // _seriesStartId, despite that field's name.
    val seriesId get() = _secondarySeriesStartId.orEmpty()

    val productId get() = _seriesStartId.orEmpty()

    val background get() = _thumbnailBig ?: GarneVexThumbnailInfo.getEmpty()

    val genres get() = _genres ?: emptyList()

    val ageRating get() = _pgRating.orEmpty()

    // Both ratings fall back to 0f, so a missing rating looks the same as a real rating of zero.
    val imdbRating get() = _imdbRating ?: 0f

    val kinopoiskRating get() = _kinopoiskRating ?: 0f
}
