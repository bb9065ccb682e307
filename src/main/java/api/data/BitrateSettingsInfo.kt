/*
 * Deserializes a selected bitrate value plus the allowed BitrateInfo options; toProto builds a
 * BitrateSettingsDbo, converting each option with BitrateInfo.toProto.
 */
package api.data

import app.dbo2.BitrateSettingsDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BitrateSettingsInfo {
    @SerialName("value")
    private var _value: Int? = 0

    @SerialName("allowed")
    private var _values: List<BitrateInfo>? = emptyList()

    val value: Int
        get() = _value ?: 0

    /**
     * A missing or null "allowed" list reads as empty, so toProto maps nothing.
     */
    val allowed: List<BitrateInfo>
        get() = _values ?: emptyList()

    companion object {
        private val DEFAULT_INSTANCE = BitrateSettingsInfo()
    }

    fun toProto() = BitrateSettingsDbo().apply {
        this.value = this@BitrateSettingsInfo.value
        this.values = allowed.map { it.toProto() }
    }
}
