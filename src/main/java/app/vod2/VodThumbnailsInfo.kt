/*
 * Holds thumbnail URLs keyed by aspect ratio. Each URL is decoded into a nullable private field,
 * and a public getter turns null into an empty string. The companion keeps one default instance.
 */
package app.vod2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.vod.service.data.VodServiceThumbnailsInfo")
class VodThumbnailsInfo {
    /**
     * Serialization fills these private vals from the input; a key absent from the input leaves
     * the empty-string initializer.
     */
    @SerialName("1x1")
    private val _iconUrl: String? = ""

    @SerialName("2x3")
    private val _thumbnailUrl: String? = ""

    /**
     * Two keys share the 16x9 ratio: this logo variant feeds landscapeThumbnailUrl, while plain
     * 16x9 feeds bigThumbnailUrl.
     */
    @SerialName("16x9_logo")
    private val _landscapeThumbnailUrl: String? = ""

    @SerialName("16x9")
    private val _bigThumbnailUrl: String? = ""

    // The service may send nulls; callers always get a non-null URL.
    val iconUrl: String
        get() = _iconUrl ?: ""

    val thumbnailUrl: String
        get() = _thumbnailUrl ?: ""

    val landscapeThumbnailUrl: String
        get() = _landscapeThumbnailUrl ?: ""

    val bigThumbnailUrl: String
        get() = _bigThumbnailUrl ?: ""

    companion object {
        /**
         * Built from the defaults, so every getter on it returns an empty string; all callers
         * share this one instance.
         */
        val empty = VodThumbnailsInfo()
    }
}
