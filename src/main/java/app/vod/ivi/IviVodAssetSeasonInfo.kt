/*
 * Kotlinx-serialization model of one season. The JSON fills nullable private fields, and public
 * non-null getters read them, turning null into 0 or an empty string.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.ivi.IviVodAssetSeasonInfo")
class IviVodAssetSeasonInfo {
    private var number: Int? = 0

    @SerialName("title")
    private var name: String? = ""

    @SerialName("episode_count")
    private var episodeCount: Int? = 0

    val episodeCount2: Int get() = this.episodeCount ?: 0
    /**
     * Formats number2 rather than the raw field, so a null number gives the text "0".
     */
    val numberText: String get() = this.number2.toString()
    val title2: String get() = this.name ?: ""
    val number2: Int get() = this.number ?: 0

    companion object {
        private val EMPTY = IviVodAssetSeasonInfo()
    }
}
