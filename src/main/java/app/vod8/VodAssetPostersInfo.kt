package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Backing fields stay nullable so an explicit JSON null is accepted; the getters fall back to "".
@Serializable
class VodAssetPostersInfo(
    @SerialName("16x9") private val _thumbnailBig: String? = "",
    @SerialName("4x3") private val _thumbnailFallback: String? = "",
    @SerialName("2x3") private val _thumbnail: String? = "",
) {
    val thumbnailBig: String
        get() = _thumbnailBig ?: ""

    val thumbnailFallback: String
        get() = _thumbnailFallback ?: ""

    val thumbnail: String
        get() = _thumbnail ?: ""

    companion object {

        /**
         * One shared instance with all three posters empty; sharing it works because every
         * property is read-only.
         */
        private val EMPTY = VodAssetPostersInfo()

        fun getEmpty(): VodAssetPostersInfo {
            return EMPTY
        }
    }
}
