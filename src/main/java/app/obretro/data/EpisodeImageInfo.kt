/*
 * Decodes an episode's four size-keyed image strings into nullable private fields. Each public
 * getter maps null to an empty string, so a key that is missing or sent as null reads as empty.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodEpisodeImageInfo")
class EpisodeImageInfo (
    @SerialName("image_original")
    private val _thumbnailBig: String? = "",
    @SerialName("image_800x450")
    private val _thumbnailBigFallback: String? = "",
    @SerialName("image_640x360")
    private val _thumbnail: String? = "",
    @SerialName("image_162x100")
    private val _thumbnailFallback: String? = ""
){
    val thumbnailBig: String
        get() = _thumbnailBig ?: ""

    val thumbnailBigFallback: String
        get() = _thumbnailBigFallback ?: ""

    val thumbnail: String
        get() = _thumbnail ?: ""

    val thumbnailFallback: String
        get() = _thumbnailFallback ?: ""

    companion object{
        /**
         * A shared instance whose four images are all empty.
         */
        val EMPTY = EpisodeImageInfo()
    }

}
