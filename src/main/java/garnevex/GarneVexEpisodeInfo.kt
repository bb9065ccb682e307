/*
 * Holds one episode record read by kotlinx.serialization, with each JSON key bound to a private
 * nullable constructor value. Public getters replace null with a fixed default, so callers never
 * see null: empty text for strings, -1 for the number, 0 for duration and release date, and the
 * EMPTY thumbnail.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetEpisodeInfo")
class GarneVexEpisodeInfo(
    @SerialName("_id") private val rawId: String? = "",
    @SerialName("uid") private val _startId: String? = "",
    @SerialName("num") private val _number: Int? = -1,
    @SerialName("title") private val _name: String? = "",
    @SerialName("description") private val _plot: String? = "",
    @SerialName("duration") private val _durationMs: Int? = 0,
    @SerialName("start_release_date") private val _cmsReleaseDate: String? = "",
    @SerialName("release_date") private val _releaseDate: Long? = 0L,
    @SerialName("playback_options") private val _streamFetchPath: String? = "",
    @SerialName("packshot") private val _thumbnail: GarneVexThumbnailInfo? = GarneVexThumbnailInfo.EMPTY
) {
    private val rawIdOrEmpty get() = rawId.orEmpty()

    val cmsReleaseDate: String get() = _cmsReleaseDate.orEmpty()
    val durationMs: Int get() = _durationMs ?: 0
    val id: String get() = rawIdOrEmpty
    val name: String get() = _name.orEmpty()
    /**
     * Both a missing num and an explicit null end as -1, so -1 marks an unknown episode number.
     */
    val number: Int get() = _number ?: -1
    val plot: String get() = _plot.orEmpty()
    /**
     * A null or absent release_date reads as 0, the same as an explicit zero, so callers cannot
     * tell these apart.
     */
    val releaseDate: Long get() = _releaseDate ?: 0L

    // Same value as id, exposed under a second name
    val episodeId: String get() = rawIdOrEmpty
    val startId: String get() = _startId.orEmpty()
    val streamFetchPath: String get() = _streamFetchPath.orEmpty()
    val thumbnail: GarneVexThumbnailInfo get() = _thumbnail ?: GarneVexThumbnailInfo.EMPTY
}
