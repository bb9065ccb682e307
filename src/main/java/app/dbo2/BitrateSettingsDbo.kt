/*
 * Serializable bitrate setting: a selected Int value plus the list of available bitrate entries.
 */
package app.dbo2

import com.selnolix.model.subscriptions.BitrateSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.BitrateSettingsDbo")
class BitrateSettingsDbo(
    var value: Int = 0,
    var values: List<BitrateDbo> = emptyList()
) {

    companion object {
        val default = BitrateSettingsDbo()
    }

    /**
     * Maps each entry to a Bitrate and copies them into an array; an empty list gives an empty
     * array.
     */
    fun toBitrateSettings() = BitrateSettings(
        value,
        values.map(BitrateDbo::toBitrate).toTypedArray()
    )
}
