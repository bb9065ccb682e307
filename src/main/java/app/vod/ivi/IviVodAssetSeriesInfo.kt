/*
 * Kotlinx-serialization model of a series. Public non-null getters turn nullable JSON values into
 * -1 for the id or an empty string for either title.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.ivi.IviVodAssetSeriesInfo")
class IviVodAssetSeriesInfo {
    @SerialName("id")
    private var seriesId: Long? = -1L

    @SerialName("compilation_title")
    private var seriesName: String? = ""

    @SerialName("title")
    private var seriesNameFallback: String? = ""

    val id2: Long get() = this.seriesId ?: -1L
    val compilationTitle2: String get() = this.seriesName ?: ""
    /**
     * Reads the JSON key "title", which is a separate field from "compilation_title" read by
     * compilationTitle2.
     */
    val title2: String get() = this.seriesNameFallback ?: ""

    companion object {
        private val EMPTY = IviVodAssetSeriesInfo()
    }
}
