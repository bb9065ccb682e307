/*
 * Decodes one localization's duration and returns it with null mapped to 0.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.central.v2.utils.data.vod.ivi.IviVodAssetLocalizationInfo")
class IviVodAssetLocalizationInfo(@SerialName(value = "duration") private val _durationS: Long? = 0) {
    companion object {
        private val DEFAULT: IviVodAssetLocalizationInfo = IviVodAssetLocalizationInfo()
    }

    /**
     * An absent or null duration reads as 0, the same value DEFAULT holds.
     */
    fun getDuration(): Long = _durationS ?: 0
}
