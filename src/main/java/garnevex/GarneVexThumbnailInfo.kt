/*
 * Decodes the two image URLs from image_15x and image_1x and returns an empty string for any null
 * value.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexThumbnailInfo")
class GarneVexThumbnailInfo(
    // May arrive as null; the getters fall back to empty strings
    @SerialName("image_15x")
    private var _thumbnailBig: String? = "",
    @SerialName("image_1x")
    private var _thumbnail: String? = "",
) {

    val thumbnailBig: String
        get() = _thumbnailBig ?: ""

    val thumbnail: String
        get() = _thumbnail ?: ""

    companion object {
        /**
         * A single instance with both images empty; getEmpty returns this same object, so every
         * fallback shares it.
         */
        val EMPTY: GarneVexThumbnailInfo =
            GarneVexThumbnailInfo()

        fun getEmpty(): GarneVexThumbnailInfo =
            EMPTY
    }

}
