/*
 * Serializable image reference whose url2 getter turns a null url into an empty string.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.ivi.IviVodImageInfo")
class IviVodImageInfo {
    private var url: String? = ""

    val url2: String get() = this.url ?: ""

    companion object {
        /**
         * Shared instance built from defaults; it is public, unlike EMPTY in the other models.
         */
        val EMPTY: IviVodImageInfo = IviVodImageInfo()
    }
}
