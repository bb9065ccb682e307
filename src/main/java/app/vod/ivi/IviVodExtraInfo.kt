/*
 * Serializable extra-data entry whose getters turn null JSON values into an empty string, or into
 * -1 for priority.
 */
package app.vod.ivi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.ivi.IviVodExtraInfo")
class IviVodExtraInfo {
    @SerialName("additional_data_id")
    private var id: String? = ""

    @SerialName("data_type")
    private var type: String? = ""

    private var priority: Int? = -1

    val additionalDataId2: String get() = this.id ?: ""
    val priority2: Int get() = this.priority ?: -1
    val dataType2: String get() = this.type ?: ""

    companion object {
        private val EMPTY = IviVodExtraInfo()
    }
}
