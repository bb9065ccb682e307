/*
 * Decodes one additional content item from the uid, video_src, title and packshot keys, any of
 * which may be null. The getters swap null for an empty string or the shared empty thumbnail, so
 * callers never see null.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetAdditionalContentInfo")
class GarneVexAdditionalContentInfo(
    // May arrive as null; the getters fall back to the defaults
    @SerialName("uid")
    private var _contentId: String? = "",
    @SerialName("video_src")
    private var _contentUrl: String? = "",
    @SerialName("title")
    private var _name: String? = "",
    @SerialName("packshot")
    private var _thumbnails: GarneVexThumbnailInfo? = GarneVexThumbnailInfo.getEmpty(),
) {

    // region * <-- Getters -->
    val contentId: String
        get() = _contentId ?: ""

    val contentUrl: String
        get() = _contentUrl ?: ""

    val name: String
        get() = _name ?: ""

    val thumbnails: GarneVexThumbnailInfo
        get() = _thumbnails ?: GarneVexThumbnailInfo.getEmpty()

    /**
     * Name and thumbnails are not checked here; a null or empty uid or video_src alone makes this
     * false.
     */
    fun isPlayable(): Boolean =
        contentId.isNotEmpty() && contentUrl.isNotEmpty()
    // endregion * <-- Getters -->

}
